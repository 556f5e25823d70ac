/*
 * Runs a phone-based password recovery dialog: the user enters an account, phone number and SMS
 * code, requests the code through NetworkManager, then submits all three to get a token that opens
 * the reset-password dialog. Requesting a code disables its button. Once the server answers with
 * an interval, a one-second Timer countdown starts, and its button updates are posted through
 * mainHandler to the main thread. Submitting hides the form while the request runs. It then either
 * hands off to RESET_PASSWORD or shows the error and makes the form visible again.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.ui.v1.DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RetrievePasswordDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private View backButton;

    private EditText accountEditText;
    private EditText phoneEditText;
    private EditText authCodeEditText;
    private Button requestAuthCodeButton;
    private ImageView verifyImageView;

    private TextView otherWaysTextView;

    private Button phoneSignInTab;
    private Button accountSignInTab;
    private Button registerTab;

    /**
     * Both are null when no countdown is running; startCountdown creates them and cancelCountdown
     * cancels and clears them.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Timer ticks and network callbacks post their view changes through this handler so they run
     * on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Seconds the countdown starts from; replaced by the interval the server returns, or 120 when
     * that interval is 0.
     */
    private int totalCountdown = 120;

    /**
     * Read and decremented on the Timer thread once per tick; it is the number shown on the
     * request button.
     */
    private int remainingSeconds = 0;

    public RetrievePasswordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Each branch matches one view that initViews registered with this listener; the tab
        // branches call showDialog without dismissing this dialog first.
        if (view == verifyImageView) {
            verifyAndResetPassword();
        } else if (view == phoneSignInTab) {

            // 进入手机登录页面
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.PHONE_SIGN_IN);
        } else if (view == accountSignInTab) {
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.ACCOUNT_SIGN_IN);
        } else if (view == registerTab) {
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.ACCOUNT_REGISTER);
        } else if (view == requestAuthCodeButton) {
            // Requesting a code needs only the phone field; an invalid number is toasted and no
            // request is sent.
            String phone = phoneEditText.getText().toString().trim();

            String errMsg = validatePhone(phone);
            if (errMsg != null) {
                showToast(errMsg);
                return;
            }

            // Disabled before the request so repeated taps send no extra codes; it is enabled
            // again on failure or when the countdown reaches zero.
            requestAuthCodeButton.setEnabled(false);

            // 发送验证码
            NetworkManager.getInstance().sendMobileCodeType3(getContext(), phone
                    , new Func() {
                        // Example: a result of 60 makes the button count down from 60 to 1 and
                        // then reset, while a result of 0 gives the 120-second default.
                        public void onAuthCodeSent(Integer interval) {
                            showToast("验证码已发送");

                            // interval 为 0 时使用默认的 120 秒倒计时
                            totalCountdown = (interval == 0 ? 120 : interval);

                            // 开启倒计时
                            startCountdown();
                        }

                        @Override
                        public void onFailure(int code, final String msg) {

                            // Re-enabling is posted to mainHandler so the button change runs on
                            // the main thread.
                            mainHandler.post(() -> enableRequestButton());

                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The success result is cast to an Integer and taken as the countdown
                            // interval in seconds.
                            onAuthCodeSent((Integer) result);
                        }

                        private void enableRequestButton() {
                            requestAuthCodeButton.setEnabled(true);
                        }
                    });
        } else if (view == backButton) {
            // 返回账号登录输入框
            DialogController.getInstance().dismissCurrentDialog();
            // The current dialog is dismissed before the sign-in dialog is shown, unlike the tab
            // switches above.
            DialogController.getInstance().showDialog(getOwnerActivity()
                    , DIALOG_TYPE.ACCOUNT_SIGN_IN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentView(rootView);

        // The window is given the full screen width and a fixed height of 350 dp; without an owner
        // activity the early return leaves the default window layout.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getWindow() != null) {
            getWindow().setLayout(dm.widthPixels
                    , DisplayUtils.dpToPx(activity, 350));
        }
    }

    @Override
    public void show() {
        super.show();

    }

    private void initViews() {
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);

        Context context = getContext();
        // Layout and view ids are looked up by resource name through ResourceUtils at runtime.
        int rootViewId = ResourceUtils.getLayoutId(context, "sdk_dialog_retrieve_password");
        rootView = LayoutInflater.from(getContext()).inflate(rootViewId, null);

        backButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_back"));

        accountEditText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_account"));

        phoneEditText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_phone_number"));
        authCodeEditText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_auth_code"));
        requestAuthCodeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_request_auth_code"));
        verifyImageView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_verify"));
        otherWaysTextView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_other"));

        // 切换 tab
        phoneSignInTab = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_phone_sign_in"));

        accountSignInTab = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_account_sign_in"));
        registerTab = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_register"));

        backButton.setOnClickListener(this);
        requestAuthCodeButton.setOnClickListener(this);
        verifyImageView.setOnClickListener(this);

        // 切换tab
        phoneSignInTab.setOnClickListener(this);
        accountSignInTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);

        // The tip has 17 characters. The span from index 9 to 17 covers its last eight, 其他方式找回密码,
        // so only that phrase is red, underlined and clickable.
        SpannableStringBuilder otherWaysTip = new SpannableStringBuilder("未绑定手机，可通过其他方式找回密码");
        ClickableSpan otherWaysClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 前往"其他方式找回密码"页面
                DialogController.getInstance().showDialog(getOwnerActivity()
                        , DIALOG_TYPE.RETRIEVE_PASSWORD_VIA_OTHER);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        };
        otherWaysTip.setSpan(otherWaysClick, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpan receive taps; without it the link text would
        // not respond.
        otherWaysTextView.setMovementMethod(LinkMovementMethod.getInstance());
        otherWaysTextView.setText(otherWaysTip);
    }

    /**
     * Checks the phone, then the account, then the code, and stops at the first failure with a
     * toast. It then sends all three to matchAccountByMobile and hides the form until a callback
     * arrives.
     */
    private void verifyAndResetPassword() {
        Context context = getContext();

        final String account = accountEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        String authCode = authCodeEditText.getText().toString().trim();

        // 手机号校验
        String errMessage = validatePhone(phone);
        if (errMessage != null) {
            showToast(errMessage);
            return;
        }

        if (TextUtils.isEmpty(account)) {
            showToast("账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            showToast("验证码不能为空");
            return;
        }

        // 把当前窗口隐藏
        rootView.setVisibility(View.INVISIBLE);
        // This DialogController toast stays up during the request; both openResetPasswordDialog
        // and onVerifyFailure dismiss it.
        DialogController.getInstance().showToast(null);

        NetworkManager.getInstance().matchAccountByMobile(context, account, phone, authCode
                , new Func() {
                    public void onAccountMatched(String token) {
                        openResetPasswordDialog(token, account);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onVerifyFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The success result is cast to the String token that the reset-password
                        // dialog receives.
                        onAccountMatched((String) result);
                    }
                });
    }

    /**
     * Cancels both the Timer and its task and clears the fields, so a second call finds both null
     * and does nothing.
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
     * Returns null for a valid number, or else an error message. A valid number has 11 characters:
     * 1, then a digit from 2 to 9, then nine digits. For example, 13912345678 passes, 12345678901
     * fails on its second digit, and 1391234567 fails on length.
     */
    private String validatePhone(String phone){
        if (TextUtils.isEmpty(phone)){
            return "error：手机号为空！";
        }

        boolean errorLength = 11 != phone.length();

        if (!phone.matches("[1][23456789]\\d{9}") | errorLength) {
            return "error: 手机号码格式错误!";
        }

        return null;
    }

    /**
     * Puts the token and account name in the reset dialog's parameter map. It posts the switch to
     * the main thread, which clears the pending toast, dismisses this dialog and shows
     * RESET_PASSWORD.
     */
    private void openResetPasswordDialog(String token, String userName) {
        Map<String, Object> resetPwdParams = new HashMap<>();
        resetPwdParams.put("token", token);
        resetPwdParams.put("userName", userName);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissToast();
                // 关闭当前弹窗
                DialogController.getInstance().dismissCurrentDialog();
                // 跳转到重置密码弹窗
                DialogController.getInstance().showDialog(getOwnerActivity()
                        , DIALOG_TYPE.RESET_PASSWORD, resetPwdParams);
            }
        });
    }

    //开启倒计时
    public void startCountdown() {
        //先取消之前的任务
        cancelCountdown();
        // Canceling first keeps a restarted countdown from running beside an older Timer.
        remainingSeconds = totalCountdown;

        //指定定时器对象
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // With totalCountdown 3, ticks show 3, 2 and 1 one second apart; the tick with 0
                // restores the button and cancels the Timer. The negative check stops the task if
                // it ever runs past zero.
                if (remainingSeconds < 0) {
                    cancel();
                } else {
                    updateCountdownText(remainingSeconds);
                    --remainingSeconds;
                }
            }
        };

        countdownTimer = new Timer();
        // The first tick runs at once (delay 0), then one runs every 1000 ms on the Timer's own
        // thread.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Shows the server message, then on the main thread clears the loading toast and makes the
     * form visible again so the user can correct input and retry.
     */
    private void onVerifyFailure(int code, String msg) {
        // 弹出错误提示
        showToast(msg);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 取消显示提示
                DialogController.getInstance().dismissToast();
                // 重新显示密码找回窗口
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called on the Timer thread, so both branches post their button changes to mainHandler. Zero
     * ends the countdown and re-enables the request button; any other value is shown as the
     * remaining seconds.
     */
    private void updateCountdownText(int seconds) {
        if (seconds == 0) {
            cancelCountdown();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestAuthCodeButton.setText("获取验证码");
                    requestAuthCodeButton.setEnabled(true);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestAuthCodeButton.setText(seconds + "秒内有效");
                }
            });
        }
    }

}
