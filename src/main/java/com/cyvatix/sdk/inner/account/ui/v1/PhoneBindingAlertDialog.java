/*
 * Prompts the current user to bind a phone number, with the choices of binding now, skipping once
 * or skipping always. onCreate first checks the user, and a user with a non-empty login nickname,
 * the guest flag or the pwd-reset flag skips the prompt entirely. Both skip choices, and the skip
 * in onCreate, end in checkRealNameOrFinish. That method opens real-name authentication for a user
 * where isRegister() is true and getEmail() equals "4"; otherwise it closes the dialog and reports
 * the user to the registered provider.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.base.AccountEntity;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import lorrolio.ProviderRegistry;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class PhoneBindingAlertDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private Button ignoreOnceButton;
    private Button ignoreAlwaysButton;
    private TextView bindingTextView;

    public PhoneBindingAlertDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int layout = ResourceUtils.getLayoutId(context, "sdk_dialog_phone_binding_alert");
        rootView = LayoutInflater.from(getContext()).inflate(layout, null);
        bindingTextView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_binding"));
        ignoreOnceButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_ignore_once"));
        ignoreAlwaysButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_ignore_always"));
        bindingTextView.setOnClickListener(this);
        ignoreOnceButton.setOnClickListener(this);
        ignoreAlwaysButton.setOnClickListener(this);
    }

    private void checkRealNameOrFinish() {
        AccountInfo userInfo = SdkConfig.getInstance().getUserInfo();
        if (userInfo.isRegister() &&
                TextUtils.equals(userInfo.getEmail(), "4")) {
            Map<String, Object> params = new HashMap<>();
            params.put("invokeSource", "1");
            DialogController.getInstance()
                    .showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.REAL_NAME_AUTHENTICATION, params);
        } else {
            finishBinding();
        }
    }

    /**
     * Dismissal is posted with a 1 ms delay, while the provider callback runs right away, so the
     * callback fires before the dialog closes.
     */
    private void finishBinding() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissCurrentDialog();
            }
        }, 1);
        // 回调
        if (ProviderRegistry.getUserInfoProvider() != null) {
            ProviderRegistry.getUserInfoProvider().onSuccess(SdkConfig.getInstance().getUserInfo());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bindingTextView) {
            DialogController.getInstance()
                    .showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.PHONE_BINDING);
        } else if (v == ignoreOnceButton) {
            // Skipping once only sets the pwd-reset flag on the current user info. It neither
            // calls setUserInfo nor saves an account entry, unlike skipping always.
            SdkConfig.getInstance().getUserInfo().setPwdReset(true);
            checkRealNameOrFinish();
        } else if (v == ignoreAlwaysButton) {
            // Writes the modified user back to SdkConfig and records the account, source tag and
            // guest flag in the saved account list through DeviceUtils.addAccount.
            AccountInfo userInfo = SdkConfig.getInstance().getUserInfo();
            userInfo.setGuest(true);
            SdkConfig.getInstance().setUserInfo(userInfo);
            // 游客信息更改保存在本地
            AccountEntity entity = new AccountEntity(userInfo.getAccount(), userInfo.getSourceTag(), userInfo.isGuest());
            DeviceUtils.addAccount(getContext(), SdkConfig.getInstance().getAccounts(), entity);
            checkRealNameOrFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountInfo userInfo = SdkConfig.getInstance().getUserInfo();
        // getLoginNickName() must not be null, since isEmpty is called on it directly. When any of
        // the three conditions holds, no views are built and no content is set.
        if (!userInfo.getLoginNickName().isEmpty()
                || userInfo.isGuest()
                || userInfo.isPwdReset()) {
            // Posting rather than calling directly lets onCreate return before DialogController
            // dismisses or replaces this dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRealNameOrFinish();
                }
            }, 1);
            return;
        }
        initViews();
        setContentView(rootView);

        // 设置宽高
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (getWindow() != null) {
            // The 280×180 dp size is applied only when an owner activity is set.
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 280F),
                    DisplayUtils.dpToPx(activity, 180F));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
