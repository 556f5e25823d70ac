/*
 * Runs the dialog that sets a new password for the account named by userName, authorised by token,
 * both read from the params given when the dialog was opened. submitReset requires that the two
 * inputs match, meet the length and character rules and differ from userName. It then hides the
 * form and sends the encrypted password with the token to NetworkManager.resetPassword. Success
 * saves the account with its plain password, dismisses the current dialog and opens
 * ACCOUNT_SIGN_IN with autoSignIn and action "reset". Failure shows the server message and
 * restores the form.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.base.AccountEntity;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.CryptoUtils;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.StringUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private Button phoneSignInTab;
    private Button accountSignInTab;
    private Button registerTab;
    private EditText passwordInput;
    private EditText confirmInput;
    private ImageView confirmButton;
    private CheckBox passwordToggle;
    private CheckBox confirmToggle;
    private View backButton;
    /**
     * Set only from params in initViews; both stay null when no params were passed, and are sent
     * to resetPassword as they are.
     */
    private String token;
    private String userName;
    /**
     * Bound to the main looper so onResetFailed can restore the form even when the network
     * callback arrives on another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResetPasswordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Unlike the tabs, backButton does not open a named dialog; it calls
        // DialogController.autoSignIn instead.
        if (v == confirmButton) {
            submitReset();
        } else if (v == phoneSignInTab) {
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.PHONE_SIGN_IN);
        } else if (v == accountSignInTab) {
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN);
        } else if (v == registerTab) {
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_REGISTER);
        } else if (v == backButton) {
            DialogController.getInstance().autoSignIn(getOwnerActivity());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentView(rootView);
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) return;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getWindow() != null) {
            // Same sizing as the other account dialogs: full screen width by 300dp, skipped when
            // there is no owner activity.
            getWindow().setLayout(dm.widthPixels, DisplayUtils.dpToPx(activity, 300.0F));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Called from onCreate before setContentView. It binds both password inputs with their own
     * show/hide toggles and reads token and userName last.
     */
    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context ctx = getContext();
        int layout = ResourceUtils.getLayoutId(ctx, "sdk_dialog_reset_password");
        rootView = LayoutInflater.from(getContext()).inflate(layout, null);
        // 控件绑定
        backButton = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_iv_back"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_et_password"));
        passwordToggle = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_checkbox_password"));
        confirmInput = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_et_password_confirm"));
        confirmToggle = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_checkbox_password_confirm"));
        confirmButton = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_iv_confirm"));
        phoneSignInTab = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_btn_tab_phone_sign_in"));
        accountSignInTab = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_btn_tab_account_sign_in"));
        registerTab = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_btn_tab_register"));
        // 监听事件
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneSignInTab.setOnClickListener(this);
        accountSignInTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        //密码输入框状态
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        //复选框勾选监听
        passwordToggle.setChecked(true);
        // The cursor position is saved before the transformation swap and restored after it, so
        // toggling does not move the caret.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = passwordInput.getSelectionStart();
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.setSelection(pos);
            }
        });
        // 确认密码输入框状态
        confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        //确认密码复选框监听
        confirmToggle.setChecked(true);
        // Mirrors the first toggle for the confirm field; each toggle controls only its own input.
        confirmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = confirmInput.getSelectionStart();
                if (isChecked) {
                    confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmInput.setSelection(pos);
            }
        });
        // Returning early here leaves token and userName null, which submitReset passes on without
        // checking.
        Map<String, Object> params = getParams();
        if (params == null) return;
        token = (String) params.get("token");
        userName = (String) params.get("userName");
    }

    /**
     * The checks run in order: the inputs match, then validatePassword, then the password differs
     * from the account. The first failure shows a toast and stops before any request.
     */
    private void submitReset() {
        String password = passwordInput.getText().toString().trim();
        String passwordConfirm = confirmInput.getText().toString().trim();
        // Compares the trimmed values, so "abc123 " and "abc123" count as equal.
        if (!TextUtils.equals(password, passwordConfirm)) {
            showToast("密码不一致");
            return;
        }
        String errMsg = validatePassword(password);
        if (errMsg != null) {
            showToast(errMsg);
            return;
        }
        // TextUtils.equals returns false when userName is null and the password is not, so this
        // check passes whenever userName is missing.
        if (TextUtils.equals(password, userName)) {
            showToast("账号和密码不能一样！");
            return;
        }
        rootView.setVisibility(View.INVISIBLE);
        DialogController.getInstance().showToast(null);
        // Re-reads and trims the field, which gives the same value as password.
        String encryptedPassword = CryptoUtils.encrypt(passwordInput.getText().toString().trim());
        NetworkManager.getInstance().resetPassword(getContext(), userName, encryptedPassword, token, new Func<Void>() {
            @Override
            public void onSuccess(Void data) {
                onResetSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                onResetFailed(code, msg);
            }

            // Uses the local password captured by the anonymous class, which is the trimmed plain
            // text, not the encrypted value.
            private void onResetSuccess(Void data) {
                saveAndSignIn(userName, password);
            }
        });
    }

    /**
     * Stores the account with its plain password, then posts to the main looper. There it hides
     * the loading toast, dismisses the current dialog before opening ACCOUNT_SIGN_IN with
     * autoSignIn and action "reset".
     */
    private void saveAndSignIn(String userName, String password) {
        AccountEntity accountEntity = new AccountEntity(userName, password, false);
        DeviceUtils.addAccount(getContext(), SdkConfig.getInstance().getAccounts(), accountEntity);

        Map<String, Object> params = new HashMap<>();
        params.put("autoSignIn", true);
        params.put("action", "reset");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissToast();
                DialogController.getInstance().dismissCurrentDialog();
                DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN, params);
            }
        });
    }

    /**
     * Shows the failure message, then posts to mainHandler to hide the loading toast and make the
     * form visible for another try; code is not used.
     */
    private void onResetFailed(final int code, final String msg) {
        showToast(msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().dismissToast();
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the first failed rule's message, or null. For example, "12345" has length 5 and
     * returns the 6–12 length message, as would a 13-character password. An exception from the
     * StringUtils checks returns a generic error rather than null.
     */
    private String validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "密码不能为空！";
        }
        if (password.length() < 6 || password.length() > 12) {
            return "密码应为6~12位字母、数字";
        }
        try {
            //判断中文
            if (StringUtils.isNotUnicodeBom(password)) {
                return "密码中不能包含中文";
            }
            //判断空格
            if (StringUtils.containsSpace(password)) {
                return "密码中不能包含空格";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "密码输入错误";
        }
        return null;
    }
}
