/*
 * Runs a phone-number and SMS-code form that either signs in or binds a phone to the current
 * account, picked by the "action" parameter. The request button validates the number, asks
 * NetworkManager to send a code, and starts a java.util.Timer countdown whose ticks post label
 * changes to the main looper. The sign-in button is enabled only while the number passes
 * validatePhoneNumber. submit hides the form, opens the controller's message dialog and calls
 * ChannelDispatcher login or bind; each result path closes that message and then either dismisses,
 * restores the form or returns to the dialog named by sourceDialog. onStop cancels the countdown
 * so the timer does not outlive the dialog.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvatix.opensdk.interfaces.IFManager;
import com.cyvatix.sdk.inner.account.channel.PhoneAuthAccount;
import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.ChannelDispatcher;
import lorrolio.ProviderRegistry;
import lorrolio.ResultCallback;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 返回上级页面的弹框均由Controller进行控制
 */
public class PhoneSignInDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private ImageView closeButton;
    private EditText phoneInput;
    private EditText authCodeInput;
    private TextView signInTextView;
    private Button requestAuthCodeButton;
    private ImageView clearPhoneButton;
    /**
     * Name of a V2DialogController.DIALOG_TYPE constant to return to on close or after binding; it
     * is parsed with valueOf in openSourceDialog, and null or empty means just dismiss.
     */
    private String sourceDialog;
    /**
     * "switch_account" and "bind_account" change the title and button text; submit binds only for
     * "bind_account", so null or any other value signs in.
     */
    private String action;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds the code stays valid; replaced by the value from sendMobileCode, or 120 when that
     * value is 0.
     */
    private int countdownTotal = 120;
    /**
     * Written and decremented on the Timer thread, read only there.
     */
    private int countdownRemaining = 0;


    public PhoneSignInDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            openSourceDialog();
        } else if (v == signInTextView) {
            submit();
        } else if (v == clearPhoneButton) {
            phoneInput.setText("");
        } else if (v == requestAuthCodeButton) {
            // The number is trimmed and checked before any network call; an invalid number only
            // shows the validation message.
            String text = phoneInput.getText().toString().trim();
            String phoneTip = validatePhoneNumber(text);
            if (phoneTip != null) {
                showToast(phoneTip);
                return;
            }
            // Disabled to block repeat sends; it is re-enabled on failure or when the countdown
            // reaches 0.
            setRequestButtonEnabled(false);
            NetworkManager.getInstance().sendMobileCode(getContext(), text, new Func<Integer>() {
                @Override
                public void onSuccess(Integer countdown) {
                    showToast("验证码已发送");
                    // Example: a countdown of 0 gives 120 seconds, a countdown of 60 gives 60.
                    countdownTotal = countdown == 0 ? 2 * 60 : countdown;
                    startCountdown();
                }

                @Override
                public void onFailure(final int code, final String message) {
                    // The re-enable is posted to the main looper so the button is changed on the
                    // UI thread whatever thread runs the callback.
                    handler.post(() -> enableRequestButton());
                    showToast(message);
                }

                private void enableRequestButton() {
                    setRequestButtonEnabled(true);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first because setContentView uses rootView and initFromArguments
        // writes to titleView.
        initViews();
        setContentView(rootView);
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        // Returning here also skips initFromArguments, so action and sourceDialog stay null: the
        // form keeps the layout's text, submit signs in and close just dismisses.
        if (activity == null) return;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getWindow() != null) {
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 360.0F), DisplayUtils.dpToPx(activity, 240.0F));
        }

        // Read after the views exist because the action sets the title and button text.
        initFromArguments();
    }

    private void initFromArguments() {
        Map<String, Object> map = getParams();
        // Without params both fields stay null, with the effects described for action and
        // sourceDialog.
        if (map == null) return;
        sourceDialog = (String) map.get("sourceDialog");
        action = (String) map.get("action");

        if (TextUtils.isEmpty(action)) return;

        // Any other non-empty action leaves the layout's own title and button text.
        if (TextUtils.equals(action, "switch_account")) {
            titleView.setText("手机号登录");
            signInTextView.setText("登录");
        }else if (TextUtils.equals(action, "bind_account")) {
            titleView.setText("手机号绑定");
            signInTextView.setText("确认绑定");
        }
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int layoutId = ResourceUtils.getLayoutId(context, "sdk_dialog_v2_sign_in_phone");
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        titleView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_title"));
        closeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_close"));
        phoneInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_phone_number"));
        clearPhoneButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_clear_phone_num"));
        authCodeInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_auth_code"));
        requestAuthCodeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_request_auth_code"));
        signInTextView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_sign_in_phone"));
        // Hidden until the phone field has text; the watcher below toggles it.
        clearPhoneButton.setVisibility(View.INVISIBLE);
        // 登录按钮默认不可用
        signInTextView.setEnabled(false);
        signInTextView.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "hg6kw_bg_rc_yellow_light_20"));

        // 添加 手机号删除框可见 + 登录按钮可用或不可用
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // empty
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the phone number decides the button state; an empty code is caught later in
                // submit.
                clearPhoneButton.setVisibility(s.length() == 0
                        ? View.INVISIBLE : View.VISIBLE);
                String text = s.toString();
                // Example: "13812345678" enables the button with the full-colour background;
                // "12345" disables it with the light one.
                if (validatePhoneNumber(text) == null) {
                    signInTextView.setEnabled(true);
                    signInTextView.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "hg6kw_bg_rc_yellow_20"));
                } else {
                    signInTextView.setEnabled(false);
                    signInTextView.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "hg6kw_bg_rc_yellow_light_20"));
                }

            }
        });

        closeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        requestAuthCodeButton.setOnClickListener(this);
        signInTextView.setOnClickListener(this);
    }

    /**
     * Both fields are re-checked here because the enabled state reflects only the phone number at
     * the last edit.
     */
    private void submit() {
        String phone = phoneInput.getText().toString().trim();
        String authCode = authCodeInput.getText().toString().trim();

        // 手机号检测
        String phoneTip = validatePhoneNumber(phone);
        if (phoneTip != null) {
            showToast(phoneTip);
            return;
        }
        // 验证码检测
        if (TextUtils.isEmpty(authCode)) {
            showToast("验证码不能为空");
            return;
        }

        // The form is hidden while the request runs; showError, showBindError and the alert's
        // confirm callback make it visible again, and success dismisses the dialog.
        rootView.setVisibility(View.INVISIBLE);
        // Every shown result path later calls dismissMessageDialog to close this message.
        V2DialogController.getInstance().showMessage(null);

        Bundle args = new Bundle();

        // Any action but "bind_account" signs in, as the layout's own title and button read.
        if (!TextUtils.equals(action, "bind_account")) {
            args.putString("phone_number",phone);
            args.putString("auth_code",authCode);
            // 登录
            ChannelDispatcher.getInstance()
                    .login(getOwnerActivity(), args, 1, new Func<AccountInfo>() {
                        @Override
                        public void onSuccess(AccountInfo data) {
                            Bundle bundle = data.getBundle();
                            // Example: code 0 calls onLoginSuccess, 300 toasts the bundle's
                            // "content", any other code such as 401 opens a common dialog with
                            // "401" as its type; a missing bundle is handled first as a generic
                            // failure.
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
                    });
        }else {
            args.putString("phone_number",phone);
            args.putString("auth_code",authCode);
            ChannelDispatcher.getInstance()
                    .bind(getOwnerActivity(), args, 1, new Func<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            showToast("绑定成功");
                            // 去除游客状态显示
                            AccountInfo currentUser = SdkConfig.getInstance().getUserInfo();
                            currentUser.setUnbound(false);
                            SdkConfig.getInstance().setUserInfo(currentUser);

                            // 绑定成功弹框继续后刷新回调
                            Map<String, Object> params = PhoneSignInDialog.this.getParams();
                            // Compared with the enum name of ACCOUNT_BINDING_ALERT: when this form
                            // was reached from that alert, both dialogs close and the bind result
                            // goes to IFManager; otherwise the flow returns to sourceDialog.
                            String fromWhere = params == null ? "" : (String) params.get("extension");
                            // 构建弹框类型，判断是否是我们想要的类型
                            String dialogType = V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING_ALERT.toString();
                            if (TextUtils.equals(fromWhere, dialogType)) {
                                V2DialogController.getInstance().dismissMessageDialog();
                                V2DialogController.getInstance().dismissCurrentDialog();
                                IFManager.onBindingSuccess(AccountInfo.toAccountToken(currentUser));
                            }else {
                                openSourceDialog();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showBindError(code, msg);
                        }
                    });
        }
    }

    private void openSourceDialog() {
        // Posted to the main looper because this runs from network callbacks as well as from
        // clicks.
        handler.post(new Runnable() {
            @Override
            public void run() {

                V2DialogController.getInstance().dismissMessageDialog();
                // With no source the current dialog is closed through the controller and nothing
                // is reopened.
                if (TextUtils.isEmpty(sourceDialog)) {
                    V2DialogController.getInstance().dismissCurrentDialog();
                    return;
                }
                try {
                    Map<String, Object> params = PhoneSignInDialog.this.getParams();
                    // "extension" is passed on unchanged so the reopened dialog sees where the
                    // flow began.
                    String fromWhere = params == null ? "" : (String) params.get("extension");

                    Map<String, Object> map = new HashMap<>();
                    map.put("extension", fromWhere);

                    V2DialogController.DIALOG_TYPE type
                            = V2DialogController.DIALOG_TYPE.valueOf(sourceDialog);
                    Activity activity = getOwnerActivity();
                    // These three types go through PhoneAuthAccount, not the controller;
                    // ALI_PHONE_SIGN_IN reopens nothing. Every other type is shown by the
                    // controller with the extension map.
                    if (type == V2DialogController.DIALOG_TYPE.ALI_PHONE_SIGN_IN) {
                        // 不做处理
                    } else if (type == V2DialogController.DIALOG_TYPE.ALI_PHONE_SWITCH_SIGN_IN) {
                        PhoneAuthAccount.getInstance().startSwitchAccount(activity);
                    } else if (type == V2DialogController.DIALOG_TYPE.ALI_PHONE_BINDING) {
                        PhoneAuthAccount.getInstance().startBindAccount(getOwnerActivity());
                    } else {
                        V2DialogController.getInstance().showDialogOfType(getOwnerActivity(), type, map);
                    }
                    dismiss();
                } catch (IllegalArgumentException ex) {
                    dismiss();
                }

            }
        });

    }

    /**
     * Runs when the dialog is dismissed: its countdown stops with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelCountdown();
    }

    /**
     * Cancels and clears both objects, so calling it twice is harmless and startCountdown always
     * begins with no timer running.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 弹出错误信息
     */
    private void showError(final int code, final String msg) {
        // The message closes at once; the toast and the restored form follow 500 ms later.
        V2DialogController.getInstance().dismissMessageDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                rootView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }


    /**
     * Returns null for a valid number, otherwise the message to show. Example: "13912345678"
     * passes, "10912345678" fails on the second digit, "1391234567" fails the length check.
     */
    private String validatePhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "error：手机号为空！";
        }
        boolean errorLength = 11 != phone.length();
        if (!phone.matches("[1][23456789]\\d{9}") | errorLength) {
            return "error: 手机号码格式错误!";
        }
        return null;
    }

    /**
     * Copies code, title and content from the result bundle into the controller's common-dialog
     * params; its confirm callback closes the main dialog and shows the hidden form again.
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

        // Closing the message and opening the common dialog run in order on the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                V2DialogController.getInstance().dismissMessageDialog();
                V2DialogController.getInstance().showCommonDialog(getOwnerActivity(), params);
            }
        });
    }

    /**
     * Cancelling first keeps a single timer ticking. The first tick runs at once, then one per
     * second: with 120 the label shows 120 down to 1, and on the next tick 0 resets the button.
     */
    public void startCountdown() {
        cancelCountdown();
        countdownRemaining = countdownTotal;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Guard for a tick after the value has passed 0; updateCountdown(0) normally
                // cancels before this.
                if (countdownRemaining < 0) {
                    cancel();
                    return;
                }
                updateCountdown(countdownRemaining);
                --countdownRemaining;
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }


    private void onLoginSuccess(final AccountInfo user) {
        // Only the provider call is posted to the main looper; the two dismiss calls below run
        // directly in this callback.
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
     * Same delayed toast and restore as showError, used for bind failures.
     */
    private void showBindError(final int code, final String msg) {
        V2DialogController.getInstance().dismissMessageDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                rootView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    private void setRequestButtonEnabled(boolean enabled) {
        // Guards calls made before initViews has found the button.
        if (requestAuthCodeButton == null) return;
        requestAuthCodeButton.setEnabled(enabled);
        if (enabled) {
            requestAuthCodeButton.setTextColor(ResourceUtils.getColorByName(getOwnerActivity(), "hg_text"));
        } else {
            requestAuthCodeButton.setTextColor(ResourceUtils.getColorByName(getOwnerActivity(), "hg_hint"));
        }
    }

    private void updateCountdown(final int second) {
        // Called from the Timer thread, so every view change is posted to the main looper.
        if (second == 0) {
            cancelCountdown();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestAuthCodeButton.setText("获取验证码");
                    setRequestButtonEnabled(true);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestAuthCodeButton.setText(second + "秒内有效");
                }
            });
        }
    }


}
