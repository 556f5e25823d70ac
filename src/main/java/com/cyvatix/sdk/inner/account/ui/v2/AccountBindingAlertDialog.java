/*
 * Shows a fixed-size alert with a single binding view. Tapping that view asks the shared
 * V2DialogController to replace this alert with the ACCOUNT_BINDING dialog, passing
 * ACCOUNT_BINDING_ALERT as both sourceDialog and extension so the binding dialog knows where it
 * came from. The layout is inflated in onCreate before setContentView, and the window is sized to
 * 300 by 190 dp only when an owner activity is set.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.account.ui.v2.V2DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountBindingAlertDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private View bindingView;

    private Handler handler = new Handler(Looper.getMainLooper());

    public AccountBindingAlertDialog(@NonNull Context context) {
        super(context);
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int viewId = ResourceUtils.getLayoutId(context, "sdk_dialog_v2_account_binding_alert");
        rootView = LayoutInflater.from(getContext()).inflate(viewId, null);
        bindingView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_view_binding"));

        bindingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bindingView) {
            Map<String, Object> params = new HashMap<>();
            params.put("sourceDialog", V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING_ALERT.toString());
            // AccountBindingDialog acts on this extension. Its close button turns it back into a
            // type with DIALOG_TYPE.valueOf and reopens this alert. A successful bind closes that
            // dialog instead of reloading its list.
            params.put("extension", V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING_ALERT.toString());
            V2DialogController.getInstance().showDialogOfType(getOwnerActivity(), DIALOG_TYPE.ACCOUNT_BINDING, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        // Without an owner activity the window keeps its default size. The controller sets the
        // owner before show(), so dialogs it opens reach the sizing step.
        if (activity == null) {
            return;
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity,300), DisplayUtils.dpToPx(activity,190));
        }
    }
}
