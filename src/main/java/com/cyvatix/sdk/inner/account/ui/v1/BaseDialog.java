/*
 * Base class for the account dialogs. The constructor makes each one non-cancelable, without a
 * title bar and with a transparent background, and a params map carries values between dialogs for
 * subclasses to read after a caller sets it.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.Map;

public class BaseDialog extends Dialog {

    /** 窗口间传递的参数 */
    private Map<String, Object> params;

    /**
     * showToast posts through this main-looper handler, so it can be called from any thread; it
     * shows the toast with the application context rather than the dialog.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public BaseDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false); // 禁止点击外部取消弹窗

        // requestFeature has to come before any content is set, which is why it runs in the
        // constructor.
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    protected void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
