/*
 * Shows the v2 sign-in dialog, which signs a user in by phone number and SMS code, by the visitor,
 * QQ or WeChat channels, or automatically from a saved token passed in the dialog params. Each
 * sign-in path hides the root view while its request runs, and its AccountInfo goes through the
 * same code check. Code 0 passes the account to the registered user-info provider and dismisses
 * all dialogs, 300 toasts the content, and other codes open a common error dialog. Failures toast
 * after a short delay and show the view again. Requesting a code starts a one-second Timer
 * countdown whose ticks are posted to the main thread to update the button, and the action param
 * decides whether back does anything and is forwarded to the treaty dialogs.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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

public class SignInDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Timer ticks run on the Timer's own thread, so they and the result callbacks post their view
     * changes through this main-looper handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until autoSignIn reads the "action" param; "other_sign_in" makes the back button
     * visible and enables its handler, and the value is forwarded to both treaty dialogs.
     */
    String action = "";
    private View rootView;
    private ImageView closeButton;
    private ImageView backButton;
    private EditText phoneEditText;
    private ImageView clearPhoneButton;
    private EditText authCodeEditText;
    private Button requestCodeButton;
    private TextView signInPhoneText;
    private View treatyView;
    private CheckBox treatyCheckBox;
    private TextView userTreatyText;
    private TextView privacyTreatyText;
    private ImageView visitorSignInButton;
    //微信、QQ
    private ImageView wxSignInButton;
    private ImageView qqSignInButton;
    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Shared result handler for the channel logins (visitor 2, QQ 3, WeChat 4) and for autoLogin;
     * the same mapping is repeated in signInWithCode's callback, so a change to the codes belongs
     * in both.
     */
    private final Func<AccountInfo> signInCallback = new Func<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo data) {
            handleSignInResult(data);
        }

        // Reads the result code with -1 as default: 0 is success, 300 toasts the bundle's content
        // text, and any other value, including a missing code, opens the error dialog; a null
        // bundle counts as a failure.
        private void handleSignInResult(AccountInfo data) {
            Bundle bundle = data.getBundle();
            if (bundle == null) {
                showFailureMessage(-1, "登入失败");
                return;
            }
            if (bundle.getInt("code", -1) == 0) {
                onSignInSuccess(data);
            } else if (bundle.getInt("code", -1) == 300) {
                int code = bundle.getInt("code", -1);
                String msg = data.getBundle().getString("content");
                showFailureMessage(code, msg);
            } else {
                showErrorDialog(bundle);
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            showFailureMessage(errorCode, message);
        }
    };
    /**
     * Length of the code countdown in seconds; starts at 120 and is replaced by the value the code
     * request returns.
     */
    private int countdownSeconds = 120;
    /**
     * Decremented by the Timer thread once per second; the tick that sees 0 stops the countdown.
     */
    private int remainingSeconds = 0;

    public SignInDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Back acts only in the other_sign_in mode, where it closes every v2 dialog and restarts
        // the other sign-in flow on the owner activity; in any other mode the click is ignored.
        if (v == backButton) {//back
            if (TextUtils.equals(action, "other_sign_in")) {
                V2DialogController.getInstance().dismissAll();
                PhoneAuthAccount.getInstance().startOtherSignIn(getOwnerActivity());
            }
        } else if (v == closeButton) {//close
            V2DialogController.getInstance().dismissAll();
            // Reported as a failure, as the one-click flow reports a cancel, so the pending sign-in
            // ends.
            if (ProviderRegistry.getUserInfoProvider() != null) {
                ProviderRegistry.getUserInfoProvider().onFailure(-1, "登入取消");
            }
        } else if (v == visitorSignInButton) {//游客登录
            // The dialog stays showing with its content hidden while the channel login runs;
            // showFailureMessage or the error dialog's confirm makes it visible again, and success
            // dismisses it.
            rootView.setVisibility(View.INVISIBLE);
            ChannelDispatcher.getInstance().login(getOwnerActivity(), null, 2, signInCallback);
        } else if (v == signInPhoneText) {//手机号登录
            signInWithCode();
        } else if (v == wxSignInButton) {//微信登陆
            // WeChat sign-in is allowed only in test mode, matching the button visibility set in
            // initView; outside it a toast is shown instead.
            if (SdkConfig.getInstance().isTestMode()) {
                rootView.setVisibility(View.INVISIBLE);
                ChannelDispatcher.getInstance().login(getOwnerActivity(), null, 4, signInCallback);
            } else {
                showToast("暂未开放微信登录");
            }
        } else if (v == qqSignInButton) {//QQ登陆
            rootView.setVisibility(View.INVISIBLE);
            ChannelDispatcher.getInstance().login(getOwnerActivity(), null, 3, signInCallback);
        } else if (v == clearPhoneButton) {//clear phone num
            phoneEditText.setText("");
        } else if (v == userTreatyText) {//用户协议
            // Opens the treaty page with SIGN_IN_MAIN as the calling dialog type and the current
            // action in the params.
            Map<String, Object> params = new HashMap<>();
            params.put("action", action);
            V2DialogController.getInstance().showTreatyDialog(getOwnerActivity(), params, V2DialogController.DIALOG_TYPE.SIGN_IN_MAIN, V2DialogController.DIALOG_TYPE.WEB_USER_TREATY);
        } else if (v == privacyTreatyText) {//隐私协议
            Map<String, Object> params = new HashMap<>();
            params.put("action", action);
            V2DialogController.getInstance().showTreatyDialog(getOwnerActivity(), params, V2DialogController.DIALOG_TYPE.SIGN_IN_MAIN, V2DialogController.DIALOG_TYPE.WEB_PRIVACY_TREATY);
        } else if (v == requestCodeButton) {//获取验证码
            // Validation runs before anything is sent, so an empty or badly formed number only
            // shows the validatePhone message.
            final String phoneNumber = phoneEditText.getText().toString().trim();
            String msg = validatePhone(phoneNumber);
            if (msg != null) {
                showToast(msg);
                return;
            }
            // The button is disabled for the request so it cannot be sent twice; it is enabled
            // again on failure or when the countdown reaches 0.
            setRequestCodeEnabled(false);
            NetworkManager.getInstance().sendMobileCode(getContext(), phoneNumber, new Func<Integer>() {
                @Override
                public void onSuccess(Integer seconds) {
                    showToast("验证码已发送");
                    // A reply of 0 seconds falls back to 120; e.g. 60 runs the button from
                    // "60秒内有效" down to 1 and resets it on the tick after.
                    if (seconds == 0) {
                        seconds = 120;
                    }
                    countdownSeconds = seconds;
                    startCountdown();
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    // Re-enabling is posted to the main thread because it changes the button's
                    // state and text colour.
                    mainHandler.post(() -> enableRequestCode());
                    showToast(message);
                }

                private void enableRequestCode() {
                    setRequestCodeEnabled(true);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before setContentView so rootView exists; autoSignIn runs only after the
        // window is sized, and only when an owner activity is present.
        initView();
        setContentView(rootView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getWindow() != null) {
            // Fixed 360 x 340 dp window, converted to pixels for the owner activity.
            getWindow().setLayout(DisplayUtils.dpToPx(activity, 360.0F),
                    DisplayUtils.dpToPx(activity, 340.0F));
        }
        autoSignIn();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Looks views up by resource name through ResourceUtils; the sign-in text starts disabled with
     * the light background until the phone watcher sees a valid number.
     */
    private void initView() {
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        int layoutId = ResourceUtils.getLayoutId(context, "sdk_dialog_v2_sign_in_main");
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        closeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_close"));
        backButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_back"));
        phoneEditText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_phone_number"));
        clearPhoneButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_clear_phone_num"));
        authCodeEditText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_auth_code"));
        requestCodeButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_request_auth_code"));
        signInPhoneText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_sign_in_phone"));
        treatyView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_view_treaty"));
        userTreatyText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_treaty"));
        privacyTreatyText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_privacy_treaty"));
        treatyCheckBox = rootView.findViewById(ResourceUtils.getViewId(context, "hg_checkbox_treaty"));
        visitorSignInButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in_visitor"));
        wxSignInButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in_wx"));
        qqSignInButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in_qq"));
        //微信登录按钮
        wxSignInButton.setVisibility(SdkConfig.getInstance().isTestMode() ? View.VISIBLE : View.GONE);
        //用户协议、隐私协议默认勾选
        treatyCheckBox.setChecked(true);
        // The agreement box is pre-checked and its row hidden, so the check in signInWithCode
        // passes as the dialog is built.
        treatyView.setVisibility(View.GONE);
        clearPhoneButton.setVisibility(View.INVISIBLE);
        signInPhoneText.setEnabled(false);
        signInPhoneText.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "hg6kw_bg_rc_yellow_light_20"));
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text. The sign-in text is enabled
                // with the solid background only when validatePhone accepts the untrimmed text;
                // e.g. "12345678901" enables it, while "10000000000" (second digit 0) does not.
                clearPhoneButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                String phone = s.toString();
                if (validatePhone(phone) == null) {
                    signInPhoneText.setEnabled(true);
                    signInPhoneText.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "hg6kw_bg_rc_yellow_20"));
                } else {
                    signInPhoneText.setEnabled(false);
                    signInPhoneText.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "hg6kw_bg_rc_yellow_light_20"));
                }
            }
        });
        //listener
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        requestCodeButton.setOnClickListener(this);
        signInPhoneText.setOnClickListener(this);
        userTreatyText.setOnClickListener(this);
        privacyTreatyText.setOnClickListener(this);
        visitorSignInButton.setOnClickListener(this);
        wxSignInButton.setOnClickListener(this);
        qqSignInButton.setOnClickListener(this);
        qqSignInButton.setVisibility(View.GONE);
    }

    /**
     * For other_sign_in it only shows the back button. Any other non-empty action, while
     * SdkConfig's SDK-enabled flag is true, clears that flag and tries an automatic login from
     * autoSignInToken. The flag is cleared before the token is checked, so the attempt is made at
     * most once until the flag is set true again.
     */
    private void autoSignIn() {
        Map<String, Object> params = getParams();
        if (params != null) {
            action = (String) params.get("action");
            if (!TextUtils.isEmpty(action)) {
                if (TextUtils.equals(action, "other_sign_in")) {
                    backButton.setVisibility(View.VISIBLE);
                    return;
                }
                boolean isSdkEnabled = SdkConfig.getInstance().isSdkEnabled();
                if (!isSdkEnabled) {
                    return;
                }
                SdkConfig.getInstance().setSdkEnabled(false);
                String autoSignInToken = (String) params.get("autoSignInToken");
                if (!TextUtils.isEmpty(autoSignInToken)) {
                    // The token format is channel#token#extra. Channel 1 sends the extra as
                    // phone_number, channels 3, 4 and 5 send it as uid, channel 2 sends an empty
                    // bundle, and any other channel returns without a login. E.g. "3#abc#42" gives
                    // server_sign_in_token abc, uid 42 and autoLogin with channel 3.
                    String[] split = autoSignInToken.split("#");
                    if (split.length != 0) {
                        String channelId = split[0];
                        Bundle bundle = new Bundle();
                        if (TextUtils.equals(channelId, String.valueOf(1))) {
                            String signInToken = split[1];
                            String phoneNumber = split[2];
                            bundle.putString("server_sign_in_token", signInToken);
                            bundle.putString("phone_number", phoneNumber);
                        } else if (TextUtils.equals(channelId, String.valueOf(3))) {
                            String signInToken = split[1];
                            String uid = split[2];
                            bundle.putString("server_sign_in_token", signInToken);
                            bundle.putString("uid", uid);
                        } else if (TextUtils.equals(channelId, String.valueOf(4))) {
                            String signInToken = split[1];
                            String uid = split[2];
                            bundle.putString("server_sign_in_token", signInToken);
                            bundle.putString("uid", uid);
                        } else if (TextUtils.equals(channelId, String.valueOf(2))) {

                        } else if (TextUtils.equals(channelId, String.valueOf(5))) {
                            String signInToken = split[1];
                            String uid = split[2];
                            bundle.putString("server_sign_in_token", signInToken);
                            bundle.putString("uid", uid);
                        } else {
                            return;
                        }
                        rootView.setVisibility(View.INVISIBLE);
                        // channelId matched one of "1" to "5" to get here, so parseInt gets a
                        // plain digit.
                        ChannelDispatcher.getInstance().autoLogin(getOwnerActivity(), Integer.parseInt(channelId), bundle, signInCallback);
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: agreement box, phone format, non-empty code; the first failure shows
     * its message and nothing is sent. Both fields are trimmed first.
     */
    private void signInWithCode() {
        Context context = getContext();
        if (!treatyCheckBox.isChecked()) {
            Toast.makeText(context, "必须同意协议", Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneNumber = phoneEditText.getText().toString().trim();
        String validationCode = authCodeEditText.getText().toString().trim();
        String msg = validatePhone(phoneNumber);
        if (msg != null) {
            showToast(msg);
            return;
        }
        if (TextUtils.isEmpty(validationCode)) {
            showToast("验证码不能为空");
            return;
        }
        rootView.setVisibility(View.INVISIBLE);
        V2DialogController.getInstance().setPendingAction(null);
        NetworkManager.getInstance().loginByMobile(getContext(), phoneNumber, validationCode, new Func<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                handleSignInResult(data);
            }

            private void handleSignInResult(AccountInfo data) {
                Bundle bundle = data.getBundle();
                if (bundle == null) {
                    showFailureMessage(-1, "登入失败");
                    return;
                }
                if (bundle.getInt("code", -1) == 0) {
                    onSignInSuccess(data);
                } else if (bundle.getInt("code", -1) == 300) {
                    int code = bundle.getInt("code", -1);
                    String msg = data.getBundle().getString("content");
                    showFailureMessage(code, msg);
                } else {
                    showErrorDialog(bundle);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showFailureMessage(errorCode, message);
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
     * Does nothing when no countdown is running. Both references are nulled so startCountdown
     * builds a fresh Timer, since a cancelled java.util.Timer cannot be scheduled again.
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
     * Returns null for a valid number, otherwise the message to toast. The pattern requires 11
     * digits, a leading 1 and a second digit from 2 to 9, so "12345678901" passes, while "1234"
     * and "10000000000" fail.
     */
    private String validatePhone(String number) {
        String result = null;
        // 判断手机号码是否为空
        if (TextUtils.isEmpty(number)) {
            result = "error：手机号为空！";
        }
        // 判断手机号码是否是11位
        else if (11 != number.length() | !number.matches("[1][23456789]\\d{9}")) {
            result = "error: 手机号码格式错误!";
        }
        return result;
    }

    /**
     * Restarts from countdownSeconds after cancelling any running countdown. The task runs at once
     * and then every second, passing remainingSeconds to onCountdownTick before decrementing; with
     * 3 the button shows 3, 2, 1 and is reset and enabled at 0.
     */
    public void startCountdown() {
        cancelCountdown();
        remainingSeconds = countdownSeconds;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Covers a tick that still runs after the count has dropped below 0; the 0 tick
                // normally cancels first.
                if (remainingSeconds < 0) {
                    cancel();
                    return;
                }
                onCountdownTick(remainingSeconds);
                remainingSeconds--;
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Builds the common dialog params: the result code as a string dialogType (e.g. 500 becomes
     * "500"), the bundle's title and content, and invokeSource "1". The confirm callback dismisses
     * the main dialog and shows this view again.
     */
    private void showErrorDialog(Bundle bundle) {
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
                V2DialogController.getInstance().dismissMainDialog();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Posted to the main thread together with dismissMessageDialog, since both touch UI.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                V2DialogController.getInstance().dismissMessageDialog();
                V2DialogController.getInstance().showCommonDialog(getOwnerActivity(), params);
            }
        });
    }

    private void onSignInSuccess(AccountInfo data) {
        // The provider is called on the main thread and skipped when none is registered.
        // dismissMessageDialog and dismissAll are called at once on the caller's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ProviderRegistry.getUserInfoProvider() != null) {
                    ProviderRegistry.getUserInfoProvider().onSuccess(data);
                }
            }
        });
        V2DialogController.getInstance().dismissMessageDialog();
        V2DialogController.getInstance().dismissAll();
    }

    /**
     * The message dialog is dismissed at once; after 500 ms the toast appears and the hidden
     * content is shown again so the user can retry.
     */
    private void showFailureMessage(int errorCode, String message) {
        V2DialogController.getInstance().dismissMessageDialog();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                rootView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Returns without change before initView has set the button. Enabled uses the hg_text colour,
     * disabled uses hg_hint.
     */
    private void setRequestCodeEnabled(boolean enabled) {
        if (requestCodeButton == null) {
            return;
        }
        requestCodeButton.setEnabled(enabled);
        if (enabled) {
            requestCodeButton.setTextColor(ResourceUtils.getColorByName(getOwnerActivity(), "hg_text"));
        } else {
            requestCodeButton.setTextColor(ResourceUtils.getColorByName(getOwnerActivity(), "hg_hint"));
        }
    }

    /**
     * Runs on the Timer thread, so text changes are posted to the main thread. At 0 the countdown
     * is cancelled and the button reads "获取验证码" and is enabled; otherwise it shows the seconds
     * left, e.g. 45 gives "45秒内有效".
     */
    private void onCountdownTick(int seconds) {
        if (seconds == 0) {
            cancelCountdown();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCodeButton.setText("获取验证码");
                    setRequestCodeEnabled(true);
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
}
