/*
 * Runs the phone-number sign-in form. The user requests a verification code, waits out a
 * per-second countdown on the request button, then submits the number and the code. All clicks
 * arrive in onClick, which validates input and hands each request to NetworkManager. The Func
 * callbacks then route results to the success, error or popup helpers. View changes from the
 * countdown Timer thread and from the sign-in result are posted through the main-looper handler.
 * Other tabs and the agreement text are opened through DialogController, and stopping the dialog
 * cancels any running countdown.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.SpUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.ProviderRegistry;
import lorrolio.ResultCallback;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneSignInDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    private EditText phoneNumberInput;
    private EditText authCodeInput;
    private Button requestAuthCodeButton;
    private ImageView signInButton;
    private TextView treatyText;
    private CheckBox treatyCheckBox;
    private Button accountSignInTab;
    private Button registerTab;

    private Timer countDownTimer;
    private TimerTask countDownTask;

    /**
     * Bound to the main looper so network callbacks and the countdown Timer thread can post view
     * changes onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Length of the countdown in seconds; it stays 120 until a successful code request replaces it
     * with the returned value.
     */
    private int countdownSeconds = 120;
    /**
     * Seconds still to show on the request button; startCountdown resets it and the Timer thread
     * decrements it.
     */
    private int remainingSeconds = 0;

    public PhoneSignInDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Dispatches by identity against the stored views, so a click on any other view does nothing.
     * The tab and agreement clicks hand off to DialogController.
     */
    @Override
    public void onClick(View v) {
        if (v == signInButton) {
            submitSignIn();
        } else if (v == accountSignInTab) {
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN);
        } else if (v == registerTab) {
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_REGISTER);
        } else if (v == treatyText) {
            DialogController.getInstance().showWebDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.PHONE_SIGN_IN, DialogController.DIALOG_TYPE.WEB_TREATY);
        } else if (v == requestAuthCodeButton) {
            // Validation runs before the button is disabled, so an invalid number leaves the
            // button clickable.
            String phone = phoneNumberInput.getText().toString().trim();
            String validationMessage = validatePhone(phone);
            if (validationMessage != null) {
                showToast(validationMessage);
                return;
            }

            // Stays disabled while the request is in flight; it is enabled again on failure or
            // when the countdown reaches zero.
            requestAuthCodeButton.setEnabled(false);
            NetworkManager.getInstance()
                    .sendMobileCode(getContext(), phone, new Func() {
                        public void onAuthCodeSent(Integer countdown) {
                            showToast("验证码已发送");
                            // A returned countdown of 0 falls back to 120; a result of 60 makes
                            // the button count from 60 down to 1.
                            countdownSeconds = (countdown == 0) ? 120 : countdown;
                            startCountdown();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            handler.post(() -> enableRequestButton());
                            showToast(message);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The result is cast to Integer, so the code request must deliver the
                            // countdown length as an Integer.
                            onAuthCodeSent((Integer) result);
                        }

                        private void enableRequestButton() {
                            requestAuthCodeButton.setEnabled(true);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setContentView because it is what inflates contentView.
        initViews();
        setContentView(contentView);

        // 调整对话框大小
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        // Without an owner activity the content is still set, but the window keeps its default
        // size.
        if (activity == null) return;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Window window = getWindow();
        if (window != null) {
            // Full display width taken from the activity's metrics, with a fixed height converted
            // from dp.
            window.setLayout(
                    metrics.widthPixels,
                    DisplayUtils.dpToPx(activity, 300));  //  固定高度 300dp
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        // Touches outside the dialog do not cancel the form.
        setCanceledOnTouchOutside(false);

        Context context = getContext();
        // The layout and view ids are looked up by resource name at run time, so these strings
        // must match the resource names exactly.
        int layoutId = ResourceUtils.getLayoutId(context, "sdk_dialog_phone_sign_in");
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);

        phoneNumberInput = contentView.findViewById(ResourceUtils.getViewId(context, "hg_et_phone_number"));
        authCodeInput = contentView.findViewById(ResourceUtils.getViewId(context, "hg_et_auth_code"));
        requestAuthCodeButton = contentView.findViewById(ResourceUtils.getViewId(context, "hg_btn_request_auth_code"));
        signInButton = contentView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in"));
        treatyText = contentView.findViewById(ResourceUtils.getViewId(context, "hg_tv_treaty"));
        treatyCheckBox = contentView.findViewById(ResourceUtils.getViewId(context, "hg_checkbox_treaty"));

        // The current tab needs no listener, so it is kept only as a local.
        Button phoneSignInTab = contentView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_phone_sign_in"));
        accountSignInTab = contentView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_account_sign_in"));
        registerTab = contentView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_register"));

        requestAuthCodeButton.setOnClickListener(this);
        treatyText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        accountSignInTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
    }

    private void submitSignIn() {
        Context context = getContext();
        // The agreement must be accepted before any input is validated or any request is sent.
        if (!treatyCheckBox.isChecked()) {
            Toast.makeText(context, "必须同意协议", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = phoneNumberInput.getText().toString().trim();
        String authCode = authCodeInput.getText().toString().trim();

        String phoneError = validatePhone(phone);
        if (phoneError != null) {
            showToast(phoneError);
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            showToast("验证码不能为空");
            return;
        }

        // INVISIBLE hides the form but keeps its layout space. DialogController's toast is opened
        // with a null argument, and every result path dismisses it again. The error and popup
        // paths make the form visible again, while success dismisses the dialog.
        contentView.setVisibility(View.INVISIBLE);
        DialogController.getInstance().showToast(null);

        NetworkManager.getInstance()
                .loginByMobile(getContext(), phone, authCode, new Func() {
                    public void onSignInResult(AccountInfo info) {

                        // A missing bundle is treated as a failure with code -1.
                        Bundle bundle = info.getBundle();
                        if (bundle == null) {
                            showErrorAndReset(-1, "登入失败");
                            return;
                        }

                        // Status comes from the bundle's "code" key. 0 signs in, and 300 toasts
                        // the bundle's "content" and restores the form. Any other value, including
                        // the -1 default for a missing key, becomes a popup built from the bundle.
                        int code = bundle.getInt("code", -1);
                        if (code == 0) {
                            PhoneSignInDialog.this.onPhoneSignInSuccess(info, phone);
                        } else if (code == 300) {
                            showErrorAndReset(code, info.getBundle().getString("content"));
                        } else {
                            showDialogFromBundle(bundle);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showErrorAndReset(code, message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to AccountInfo, so the sign-in request must deliver
                        // that type.
                        onSignInResult((AccountInfo) result);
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
     * Cancels both the Timer and its task and clears the fields, so calls after the first do
     * nothing. It is also reached from the Timer thread when the count hits zero.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    /**
     * Returns a toast message for a bad number, or null when it is valid. The number must be 11
     * characters: a 1, then a digit from 2 to 9, then nine digits. For example, 13912345678
     * passes, 10912345678 fails at the second digit, and 1391234567 fails on length.
     */
    private String validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "error：手机号为空！";
        int targetLength = 11;
        boolean errorLength = targetLength != phone.length();
        String regex = "[1][23456789]"
                + "\\d{9}";

        if (errorLength | !phone.matches(regex)) {
            return "error: 手机号码格式错误!";
        }
        return null;
    }

    /**
     * Builds the parameter map for DialogController.showPopup from the result bundle. The numeric
     * code becomes "dialogType" as a string, and "invokeSource" is fixed to "1". The confirm
     * callback closes the popup and shows the hidden form again.
     */
    private void showDialogFromBundle(Bundle bundle) {
        int dialogType = bundle.getInt("code", -1);
        String title = bundle.getString("title");
        String content = bundle.getString("content");

        Map<String, Object> params = new HashMap<>();
        params.put("dialogType", String.valueOf(dialogType));
        params.put("title", title);
        params.put("content", content);
        params.put("invokeSource", "1");
        params.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {
                DialogController.getInstance().dismissPopup();
                contentView.setVisibility(View.VISIBLE);
            }
        });
        // The popup is shown on the main thread, right after dismissing the toast that
        // submitSignIn opened.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissToast();
                DialogController.getInstance().showPopup(getOwnerActivity(), params);
            }
        });
    }

    /**
     * Cancels any earlier countdown first, so a second code request never leaves two timers
     * driving the button.
     */
    public void startCountdown() {
        cancelCountdown();
        remainingSeconds = countdownSeconds;
        // The task runs on the Timer thread at once and then every second. With 120 it shows 120,
        // 119 and so on down to 1; on the tick that reaches 0, updateAuthCodeButton resets the
        // button and cancels the timer.
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Guards a tick that arrives after the count has gone below zero: the task cancels
                // itself instead of updating the button.
                if (remainingSeconds < 0) {
                    cancel();
                    return;
                }
                updateAuthCodeButton(remainingSeconds);
                remainingSeconds--;
            }
        };
        countDownTimer = new Timer();
        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    private void onPhoneSignInSuccess(AccountInfo userInfoData, String phone) {
        // Records the account on SdkConfig, then saves a token of the phone number, '#' and the
        // account's extra data. For example, 13912345678 with extra data abc gives
        // 13912345678#abc.
        SdkConfig.getInstance().setUserInfo(userInfoData);

        String token = phone + '#' + userInfoData.getExtraData();
        SpUtils.putString(getContext(), "account_phone_token", token);

        // The optional provider callback and both dismissals run on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ProviderRegistry.getUserInfoProvider() != null) {
                    ProviderRegistry.getUserInfoProvider().onSuccess(userInfoData);
                }
                DialogController.getInstance().dismissToast();
                DialogController.getInstance().dismissCurrentDialog();
            }
        });
    }

    /**
     * Posts to the main thread: toasts the message, dismisses the DialogController toast that
     * submitSignIn opened, and shows the form again.
     */
    private void showErrorAndReset(int code, String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                DialogController.getInstance().dismissToast();
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called from the Timer thread, and each branch posts its view change to the main thread. At 0
     * the timer is cancelled, and the button gets its label back and is enabled. Otherwise the
     * button shows the remaining seconds, so 45 becomes 45秒内有效.
     */
    private void updateAuthCodeButton(int seconds) {
        if (seconds == 0) {
            cancelCountdown();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestAuthCodeButton.setText("获取验证码");
                    requestAuthCodeButton.setEnabled(true);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestAuthCodeButton.setText(seconds +"秒内有效");
                }
            });
        }
    }
}
