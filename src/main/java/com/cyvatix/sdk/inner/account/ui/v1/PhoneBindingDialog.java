/*
 * Lets the current user bind a phone number by requesting a verification code and submitting it
 * together with the number. Requesting a code validates the number, disables the button, starts a
 * Timer countdown and sends the request for the user's uid. Each tick posts a label update to
 * mainHandler, and the button is re-enabled at zero or when the request fails. Binding hides the
 * content, shows DialogController's toast and, on success or on the back button, runs
 * proceedAfterBind. countdownSeconds is shared between the request callback and startCountdown,
 * and onStop cancels the timer.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.ProviderRegistry;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneBindingDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private View backButton;                // 返回按钮
    private EditText phoneInput;            // 手机号码
    private EditText authCodeInput;         // 验证码
    private Button requestCodeButton;       // 获取验证码按钮
    private ImageView bindButton;                  // 确定绑定按钮

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 倒计时
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Length of the next countdown in seconds. It is 120 until a successful code request replaces
     * it with the server's value, where a value of 0 maps back to 120.
     */
    private int countdownSeconds = 120;     // 验证码有效期
    /**
     * Set by startCountdown on the calling thread and decremented by each tick on the Timer
     * thread.
     */
    private int remainingSeconds = 0;       // 剩余秒数

    public PhoneBindingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 320F),
                    DisplayUtils.dpToPx(activity, 250F));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int layout = ResourceUtils.getLayoutId(context, "sdk_dialog_phone_binding");
        rootView = LayoutInflater.from(getContext()).inflate(layout, null);
        backButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_back"));
        phoneInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_phone_number"));
        authCodeInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_auth_code"));
        requestCodeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_request_auth_code"));
        bindButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_binding"));
        backButton.setOnClickListener(this);
        requestCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back does more than close: it runs the same follow-up as a successful bind, so a
        // qualifying user still reaches real-name authentication.
        if (v == backButton) {
            proceedAfterBind();
        } else if (v == bindButton) {
            bindPhone();
        } else if (v == requestCodeButton) {
            requestAuthCode();
        }
    }

    // get code
    private void requestAuthCode() {
        // check
        Context context = getContext();
        String phoneNumberStr = phoneInput.getText().toString().trim();
        String msg = validatePhone(phoneNumberStr);
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // start count down
        startCountdown();
        // 请求网络
        requestCodeButton.setEnabled(false);
        // Requires a current user in SdkConfig, since getUid is called on it directly.
        String uid = SdkConfig.getInstance().getUserInfo().getUid();
        NetworkManager.getInstance().sendMobileCodeWithUid(getContext(), uid, phoneNumberStr, new Func() {
            @Override
            public void onSuccess(Object time) {
                onCodeSent((Integer) time);
            }

            @Override
            public void onFailure(int code, String content) {
                mainHandler.post(() -> enableRequestButton());
                showToast(content);
            }

            private void enableRequestButton() {
                requestCodeButton.setEnabled(true);
            }

            public void onCodeSent(Integer time) {
                showToast("验证码已发送");
                // The server value is cast to Integer. For example, 60 gives a 60-second
                // countdown, while 0 falls back to 120.
                countdownSeconds = (time == 0) ? 120 : time; // 验证码有效期，如果 == 0 则默认为 120s
                startCountdown();
            }
        });
    }

    /**
     * Returns null when the number is valid, otherwise the message to toast. The pattern needs a
     * 1, then a digit from 2 to 9, then nine more digits, which already implies 11 characters;
     * e.g. "10000000000" fails on its second digit.
     */
    private String validatePhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "error：手机号为空！";
        }

        boolean errorLength = 11 != phoneNumber.length();
        String pattern = "[1][23456789]\\d{9}";
        boolean errorPhone = !phoneNumber.matches(pattern);
        if (errorPhone | errorLength) {
            return "error: 手机号码格式错误!";
        }

        return null;
    }

    /**
     * The number is checked first, then only that the code is non-empty; the code's format is left
     * to the server.
     */
    private void bindPhone() {
        // 校验
        Context context = getContext();
        String phoneNumber = phoneInput.getText().toString().trim();
        String authCode = authCodeInput.getText().toString().trim();
        String errorMsg = validatePhone(phoneNumber);
        if (errorMsg != null) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 请求网络
        rootView.setVisibility(View.INVISIBLE);
        DialogController.getInstance().showToast(null);
        NetworkManager.getInstance().bindMobile(getContext(), phoneNumber, authCode, new Func() {
            @Override
            public void onSuccess(Object aVoid) {
               onBindSuccess((Void) aVoid);
            }

            @Override
            public void onFailure(int code, String content) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogController.getInstance().dismissToast();
                        rootView.setVisibility(View.VISIBLE);
                        showToast("绑定手机失败：code = " + code + ", msg = " + content);
                    }
                });
            }

            public void onBindSuccess(Void aVoid) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        proceedAfterBind();
                    }
                });
            }
        });
    }

    /**
     * Applies the same rule as the alert dialog: a user where isRegister() is true and getEmail()
     * equals "4" goes to real-name authentication with invokeSource "1", and anyone else finishes.
     * The real-name branch runs on the main thread and clears DialogController's toast first.
     */
    private void proceedAfterBind() {
        AccountInfo userInfo = SdkConfig.getInstance().getUserInfo();
        if (userInfo.isRegister() &&
                TextUtils.equals(userInfo.getEmail(), "4")) {
            Map<String, Object> params = new HashMap<>();
            params.put("invokeSource", "1");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogController.getInstance().dismissToast();
                    DialogController.getInstance()
                            .showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.REAL_NAME_AUTHENTICATION, params);
                }
            });
        } else {
            finishBinding();
        }
    }

    /**
     * The provider is notified immediately on the calling thread. Closing the toast and the dialog
     * waits for the 1 ms main-thread post, so the callback runs before the dialog goes.
     */
    private void finishBinding() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissToast();
                DialogController.getInstance().dismissCurrentDialog();
            }
        }, 1);
        // 回调
        if (ProviderRegistry.getUserInfoProvider() != null) {
            ProviderRegistry.getUserInfoProvider().onSuccess(SdkConfig.getInstance().getUserInfo());
        }
    }

    // count down
    public void startCountdown() {
        cancelCountdown();
        remainingSeconds = countdownSeconds;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run once a second on the Timer's own thread, starting with no delay. With
                // 120, the label shows 120 down to 1, and the tick at 0 restores the button and
                // cancels the timer; the < 0 check stops the task if it ever runs again after
                // that.
                if (remainingSeconds < 0) {
                    cancel();
                } else {
                    updateCountdownText(remainingSeconds);
                    remainingSeconds--;
                }
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000); // 立即开始并每秒更新一次
    }

    /**
     * Called on the Timer thread, so both branches post their view changes to mainHandler. At zero
     * it cancels the timer from inside its own task, which java.util.Timer permits.
     */
    private void updateCountdownText(int seconds) {
        if (seconds == 0) {
            cancelCountdown(); // 当倒计时结束时停止计时器
            // 恢复文本内容等其他操作
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCodeButton.setText("获取验证码");
                    requestCodeButton.setEnabled(true);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCodeButton.setText(seconds + "秒内有效");
                }
            });
        }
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
     * The null checks make repeated calls do nothing, for example onStop after the countdown has
     * already ended.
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
}
