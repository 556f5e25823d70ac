/*
 * Shows a loading dialog that cannot be cancelled, with an endlessly spinning icon and an optional
 * message taken from the "content" dialog param. onCreate builds the view through initView before
 * installing it, then blocks dismissal by back press and outside touch.
 */
package lorrolio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import java.util.Map;

public class LoadingDialog extends BaseDialog {

    private View loadingView;
    private TextView messageView;
    private ImageView loadingIcon;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * This must run before setContentView in onCreate, because loadingView stays null until it is
     * inflated here.
     */
    private void initView() {
        Context context = getContext();
        loadingView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "dialog_loading"), null);
        messageView = (TextView) loadingView.findViewById(ResourceUtils.getViewId(context, "hg_tv_content"));
        loadingIcon = (ImageView) loadingView.findViewById(ResourceUtils.getViewId(context, "hg_iv_loading"));

        // The spinner starts before the params check, so it still spins when no params were given;
        // the message view then keeps its layout default.
        startSpinner();

        Map<String, Object> params = getParams();
        if (params == null) {
            return;
        }
        String message = (String) params.get("content");
        // An empty or missing message hides the text view completely rather than leaving a blank
        // line.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
    }

    private void startSpinner() {
        // Pivots at 0.5 of the view's own size rotate the icon about its centre. Each full turn
        // takes 2000 ms at constant speed and repeats forever.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingIcon.startAnimation(rotateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setContentView(loadingView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
