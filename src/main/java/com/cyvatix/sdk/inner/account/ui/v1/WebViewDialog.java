/*
 * Abstract base for dialogs that show a web page, exposing back and close buttons, a title view, a
 * progress bar and the WebView to subclasses, which also implement onClick. onCreate sets pan mode
 * for the soft keyboard, builds the views by resource name and sets them as content. show then
 * sizes the window by screen orientation. Of the url, title and content fields that callers set,
 * only title is used here.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvatix.sdk.inner.utils.ResourceUtils;

/**
 * 加载网页的 dialog
 */
public abstract class WebViewDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    protected WebView webView;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView titleView;
    public ProgressBar progressBar;

    public String url;
    /**
     * Must be set before the first show, because initViews copies it into titleView only once,
     * during onCreate.
     */
    public String title;
    public String content;

    public WebViewDialog(Context context) {
        super(context);
    }

    /**
     * Both buttons register this dialog as their listener, so the subclass's onClick handles back
     * and close.
     */
    private void initViews() {
        Context context = getContext();
        int layout = ResourceUtils.getLayoutId(context, "sdk_dialog_webview");
        rootView = LayoutInflater.from(context).inflate(layout, null);
        backButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_back"));
        closeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_close"));
        closeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_close"));
        titleView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_title"));
        progressBar = rootView.findViewById(ResourceUtils.getViewId(context, "hg_progress_bar"));
        webView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_webview"));
        titleView.setText(title);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 弹出虚拟键盘时，平移弹窗保证 input 可见
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        initViews();
        setContentView(rootView);
    }

    /**
     * Sizing runs after super.show(), once the window exists and onCreate has run. The decor
     * padding values are raw pixels, not dp.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        Resources resources = getContext().getResources();
        Configuration config = resources.getConfiguration();
        // 判断是横屏或者竖屏
        int orientation = config.orientation;
        // Portrait fills the screen inset by 50 px at the sides and 100 px at top and bottom.
        // Landscape uses a fixed width of 1500 px, full height and 10 px vertical padding, so the
        // width does not scale with screen density.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            dialogWindow.getDecorView().setPadding(50, 100, 50, 100);
        } else {
            wlp.width = 1500;
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            dialogWindow.getDecorView().setPadding(0, 10, 0, 10);
        }
        // Editing wlp alone does not change the window; setAttributes applies the new width,
        // height and gravity.
        dialogWindow.setAttributes(wlp);
    }
}
