/*
 * Lets the user pick a sign-in channel when switching account. The phone button either starts
 * PhoneAuthAccount's switch flow or opens PhoneSignInDialog with action "switch_account" and this
 * dialog's type as its source, so closing that form comes back here. The Wx and Qq buttons call
 * ChannelDispatcher.login with channels 4 and 3 and the shared loginCallback field. Results follow
 * the same pattern as the phone form: the layout is hidden during the request, shown again after
 * an error or alert, and the dialog is dismissed on success. Qq is hidden in every case, and Wx
 * shows only in test mode.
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.channel.PhoneAuthAccount;
import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.ChannelDispatcher;
import lorrolio.SdkConfig;
import lorrolio.ResultCallback;
import lorrolio.ProviderRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回上级页面的弹框均由Controller进行控制
 */
public class SwitchAccountDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private ImageView closeButton;
    private ImageView signInPhoneButton;
    private ImageView signInWxButton;
    private ImageView signInQqButton;
    /**
     * Main-looper handler used to run view changes and provider calls from login callbacks on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public SwitchAccountDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int layoutId = ResourceUtils.getLayoutId(context, "sdk_dialog_v2_switch_account");
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        closeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_close"));
        signInPhoneButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in_phone"));
        signInWxButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in_wx"));
        signInQqButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in_qq"));
        closeButton.setOnClickListener(this);
        signInPhoneButton.setOnClickListener(this);
        signInWxButton.setOnClickListener(this);
        signInQqButton.setOnClickListener(this);
        // 默认隐藏QQ登录
        signInWxButton.setVisibility(SdkConfig.getInstance().isTestMode()
                ? View.VISIBLE
                : View.GONE);
        signInQqButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            V2DialogController.getInstance().dismissCurrentDialog();
        } else if (v == signInPhoneButton) {
            // 切换手机号时，判断账号类型
            AccountInfo acct = SdkConfig.getInstance().getUserInfo();
            // With no stored user the click does nothing.
            if (acct == null) return;
            // Account type 5 always goes to the manual form; other types use PhoneAuthAccount when
            // its environment check passed, then close this dialog.
            if (acct.getAccountType() != 5) {
                if (PhoneAuthAccount.getInstance().getEnvChecked()) {
                    // 一键登录
                    PhoneAuthAccount.getInstance().startSwitchAccount(getOwnerActivity());
                    V2DialogController.getInstance().dismissCurrentDialog();
                    return;
                }
            }

            // 检测是否支持一键登录
            if (!PhoneAuthAccount.getInstance().getEnvChecked()){
                Toast.makeText(getOwnerActivity(),"本机不支持一键登录",Toast.LENGTH_SHORT).show();
            }

            Map<String, Object> params = new HashMap<>();
            params.put("action", "switch_account");
            // The enum name is what PhoneSignInDialog parses with valueOf to return here on close.
            params.put("sourceDialog", V2DialogController.DIALOG_TYPE.SWITCH_ACCOUNT.toString());

            V2DialogController.getInstance().resetDialogType();
            V2DialogController.getInstance().
                    showDialogOfType(getOwnerActivity(),
                            V2DialogController.DIALOG_TYPE.PHONE_SIGN_IN, params);
        } else if (v == signInWxButton) {
            // Re-checked at click time; outside test mode only a toast is shown and no login
            // starts.
            if (SdkConfig.getInstance().isTestMode()) {
                rootView.setVisibility(View.INVISIBLE);
                ChannelDispatcher.getInstance()
                        .login(getOwnerActivity(),
                                null,
                                4,
                                loginCallback);
            } else {
                showToast("暂未开放微信登录");
            }
        } else if (v == signInQqButton) {
            // Hidden during the request and restored by showError or the alert's confirm callback.
            rootView.setVisibility(View.INVISIBLE);
            ChannelDispatcher.getInstance()
                    .login(getOwnerActivity(),
                            null,
                            3,
                            loginCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setContentView(rootView);
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) return;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 320.0F), DisplayUtils.dpToPx(activity, 200.0F));
        }
    }

    /**
     * Shared by the Wx and Qq logins. Example: bundle code 0 signs in, 300 toasts "content", any
     * other code opens a common dialog with that code as its type, and a null bundle shows a
     * generic failure.
     */
    private final Func<AccountInfo> loginCallback = new Func<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo data) {
            Bundle bundle = data.getBundle();
            int errorCode = bundle == null ? -1 : bundle.getInt("code", -1);

            if (bundle == null) {
                showError(-1, "登入失败");
            }else if (errorCode == 0) {
                onLoginSuccess(data);
            }else if (errorCode == 300){
                showError(errorCode,data.getBundle().getString("content"));
            }else {
                showAlert(bundle);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            showError(code, msg);
        }
    };


    /**
     * Packs the result bundle into common-dialog params; confirming closes the main dialog and
     * shows this layout again.
     */
    private void showAlert(Bundle bundle) {
        final int code = bundle.getInt("code", -1);
        final String title = bundle.getString("title");
        final String content = bundle.getString("content");
        final Map<String, Object> params = new HashMap<>();
        params.put("dialogType", String.valueOf(code));
        params.put("title", title);
        params.put("content", content);
        params.put("invokeSource", "1");
        params.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void aVoid) {
                V2DialogController.getInstance().dismissMainDialog();
                rootView.setVisibility(View.VISIBLE);
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                V2DialogController.getInstance().dismissMessageDialog();
                V2DialogController.getInstance().showCommonDialog(getOwnerActivity(), params);
            }
        });
    }


    /**
     * The provider is notified on the main looper, while the message and current dialog are closed
     * directly.
     */
    private void onLoginSuccess(final AccountInfo user) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ProviderRegistry.getUserInfoProvider() != null) {
                    ProviderRegistry.getUserInfoProvider().onSuccess(user);
                }
            }
        });

        V2DialogController.getInstance().dismissMessageDialog();
        V2DialogController.getInstance().dismissCurrentDialog();
    }

    /**
     * 弹出错误信息
     */
    private void showError(final int code, final String msg) {
        // Closes the message at once, then after 500 ms toasts the error and shows the layout
        // again so another channel can be tried.
        V2DialogController.getInstance().dismissMessageDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                rootView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }


}
