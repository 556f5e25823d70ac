/*
 * Shows a fixed-size alert offering three choices: go to account binding, go to account switching,
 * or close. initViews inflates the layout by resource name, finds the three views and registers
 * this dialog as their single click listener. onClick compares the clicked view with the stored
 * references and asks the V2DialogController singleton to show the binding or switch dialog with
 * no parameters, while close only dismisses. onCreate must build the views before setting them as
 * content, and it sizes the window to 300 by 190 dp only when an owner activity is set.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

public class AccountSwitchAlertDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private View switchAccountButton;
    private View bindingButton;
    private View closeButton;
    private final Handler handler = new Handler(Looper.getMainLooper());


    public AccountSwitchAlertDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Fills rootView and the three button fields; they stay null until onCreate calls this, so
     * onClick can only match after creation.
     */
    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int layoutId = ResourceUtils.getLayoutId(context, "sdk_dialog_v2_switch_account_alert");
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        closeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_close"));
        switchAccountButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_switch_account"));
        bindingButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_binding"));
        closeButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        bindingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching is by reference against the views found in initViews. The binding and switch
        // branches do not dismiss this dialog themselves.
        if (v == bindingButton) {
            V2DialogController.getInstance()
                    .showDialogOfType(getOwnerActivity(),
                            V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING, null);
        } else if (v == switchAccountButton) {
            V2DialogController.getInstance()
                    .showDialogOfType(getOwnerActivity(),
                            V2DialogController.DIALOG_TYPE.SWITCH_ACCOUNT, null);
        } else if (v == closeButton) {
            dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since rootView is null until initViews assigns it.
        initViews();
        setContentView(rootView);

        Activity activity = getOwnerActivity();
        // With no owner activity the window keeps its default size, because dpToPx needs the
        // activity.
        if (activity == null) return;

        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 300.0F), DisplayUtils.dpToPx(activity, 190.0F));
        }
    }
}
