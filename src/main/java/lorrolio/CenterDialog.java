/*
 * Provides a base for centered, dimmed modal dialogs whose content and close control come from
 * subclasses. show displays the AlertDialog, then replaces its window content with
 * createContentView. It sizes the window to the full screen width with a half-strength dim and
 * wires the view from getDismissView to onClick, which cancels the dialog.
 */
package lorrolio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvatix.sdk.R;

public abstract class CenterDialog implements View.OnClickListener {

    private final Context context;
    private final AlertDialog dialog;

    public CenterDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
    }

    /**
     * 返回对话框的内容view
     */
    public abstract View createContentView();

    /**
     * 返回关闭对话框的view，点击后关闭对话框
     */
    public abstract View getDismissView();

    /**
     * 对外暴露的调出popup弹窗方法
     */
    public final void show() {
        // The window is filled only after show, so the subclass content replaces the AlertDialog's
        // own layout. A null content view throws before the dismiss listener is attached.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            if (createContentView() != null) {
                window.setContentView(createContentView());//设置填充内容
            } else {
                throw new ClassCastException("type of setLayout() must be int or View!");
            }
            window.setGravity(Gravity.CENTER);//居中
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);//窗口动画
            window.setBackgroundDrawable(new ColorDrawable(0));//去除圆角边框颜色
            // 模拟padding效果
            window.getDecorView().setPadding(100, 100, 100, 100);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = context.getResources().getDisplayMetrics().widthPixels;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
            getDismissView().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The match is by reference, so getDismissView must return the same instance that received
        // the listener in show.
        if (v == getDismissView()) dialog.cancel();
    }
}
