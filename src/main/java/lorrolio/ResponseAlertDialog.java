/*
 * Fixed-size alert for server response codes, configured entirely from the dialog params.
 * "dialogType" selects the buttons, "title" and "content" fill the text, and "backCallback" and
 * "confirmCallback" receive the presses. Pressing a button only invokes its callback, so
 * dismissing is up to the callback, as PaymentManager's callbacks do with dismissPopup.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import java.util.Map;

public class ResponseAlertDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The response code as a string, for example "303", matching what PaymentManager stores under
     * "dialogType".
     */
    private String dialogType;

    private TextView titleView, contentView;
    private Button confirmButton;
    private ImageView backButton;

    private ResultCallback<Void> backCallback;
    private ResultCallback<Void> confirmCallback;

    public ResponseAlertDialog(Context context) {
        super(context);
    }

    /**
     * Listeners are attached before the params check, so the buttons still respond, doing nothing,
     * when no params were given.
     */
    private void bindData() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Map<String, Object> params = getParams();
        if (params == null)
            return;

        String title = (String) params.get("title");
        String content = (String) params.get("content");
        String invokeSource = (String) params.get("invokeSource");

        dialogType = (String) params.get("dialogType");
        // Types 301 and 303 offer the real-name action, while 302 and 304 only close. Only 303
        // keeps the back button visible. Any other type keeps the layout's default button state.
        if (TextUtils.equals(dialogType, String.valueOf(301))) {
            backButton.setVisibility(View.GONE);
            confirmButton.setText("我要实名");
        } else if (TextUtils.equals(dialogType, String.valueOf(302))) {
            backButton.setVisibility(View.GONE);
            confirmButton.setText("关闭");
        } else if (TextUtils.equals(dialogType, String.valueOf(303))) {
            backButton.setVisibility(View.VISIBLE);
            confirmButton.setText("我要实名");
        } else if (TextUtils.equals(dialogType, String.valueOf(304))) {
            backButton.setVisibility(View.GONE);
            confirmButton.setText("关闭");
        }

        titleView.setText(title);
        contentView.setText(content);

        backCallback = (ResultCallback<Void>) params.get("backCallback");
        confirmCallback = (ResultCallback<Void>) params.get("confirmCallback");
    }

    @Override
    public void onClick(View v) {
        // A null callback makes its button do nothing. The callback receives null as its Void
        // result.
        if (v == backButton) {
            if (backCallback != null) {
                backCallback.onResult(null);
            }
        } else if (v == confirmButton) {
            if (confirmCallback != null) {
                confirmCallback.onResult(null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        setContentView(ResourceUtils.getLayoutId(context, "sdk_dialog_api_response_alert"));

        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        // Without an owner activity the method returns here. No views are bound, bindData never
        // runs and setCancelable(false) is skipped.
        if (activity == null) {
            return;
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getWindow() != null) {
            // Fixed 320 by 230 dp window, converted to pixels for the activity's screen density.
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 320.0F), DisplayUtils.dpToPx(activity, 230.0F));
        }

        titleView = (TextView) findViewById(ResourceUtils.getViewId(context, "hg_iv_title"));
        contentView = (TextView) findViewById(ResourceUtils.getViewId(context, "hg_iv_content"));
        confirmButton = (Button) findViewById(ResourceUtils.getViewId(context, "hg_btn_confirm"));
        backButton = (ImageView) findViewById(ResourceUtils.getViewId(context, "hg_iv_back"));

        // Back press cannot dismiss the dialog, so the user must use one of its buttons.
        setCancelable(false);

        bindData();
    }

}
