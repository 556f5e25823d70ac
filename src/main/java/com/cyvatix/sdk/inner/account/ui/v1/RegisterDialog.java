/*
 * Runs the account-registration dialog. It prefills a random account and code, then checks the
 * agreement box and the input rules. It sends the account and an encrypted password to
 * NetworkManager.register. Just before the request it captures the dialog window into screenshot,
 * and the success path writes that bitmap to external storage as a PNG and asks the media scanner
 * to index it. Success then stores the plain account and password through DeviceUtils.addAccount
 * and opens ACCOUNT_SIGN_IN on the main looper with autoSignIn and action "register"; failure
 * makes the hidden form visible again.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * onClick compares the clicked view by reference against the fields bound in initViews, so a view
 * not bound there is never matched.
 */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView registerImage;
    private TextView treatyText;
    private CheckBox passwordToggle;
    private CheckBox treatyCheckBox;
    private Button phoneSignInTab;
    private Button accountSignInTab;
    /**
     * Filled from the decor view's drawing cache in submitRegister; saveScreenshot sets it back to
     * null only after the PNG is written and the scan broadcast is sent.
     */
    private Bitmap screenshot;

    public RegisterDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Called from onCreate before setContentView, so every field below is bound before the dialog
     * has any content; inflating with a null parent leaves sizing to the window layout set
     * afterwards in onCreate.
     */
    private void initViews() {
        setCanceledOnTouchOutside(false);
        Context ctx = getContext();
        int layout = ResourceUtils.getLayoutId(ctx, "sdk_dialog_account_register");
        rootView = LayoutInflater.from(getContext()).inflate(layout, null);
        // 初始化控件
        accountInput = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_et_account"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_et_password"));
        registerImage = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_iv_register"));
        treatyText = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_tv_treaty"));
        passwordToggle = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_checkbox_password"));
        treatyCheckBox = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_checkbox_treaty"));
        phoneSignInTab = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_btn_tab_phone_sign_in"));
        accountSignInTab = rootView.findViewById(ResourceUtils.getViewId(ctx, "hg_btn_tab_account_sign_in"));
        // 点击事件
        treatyText.setOnClickListener(this);
        registerImage.setOnClickListener(this);
        phoneSignInTab.setOnClickListener(this);
        accountSignInTab.setOnClickListener(this);
        // 密码框状态
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // 密码框勾选监听
        passwordToggle.setChecked(true);
        // The toggle starts checked to match the plain-text transformation set just above: checked
        // shows the password, unchecked masks it.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swapping the transformation method can move the cursor, so the selection start
                // is saved here and restored after the swap.
                int pos = passwordInput.getSelectionStart();
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.setSelection(pos);
            }
        });
        // Runs last so both inputs are already bound; the generated id and code are only
        // suggestions the user may overwrite before submitting.
        fillRandomAccount();
    }

    private void fillRandomAccount() {
        String id = DeviceUtils.generateRandomId();
        String pwd = DeviceUtils.generateRandomCode();
        accountInput.setText(id);
        passwordInput.setText(pwd);
    }

    /**
     * Names the file by the current time in millis, e.g. <external>/Pictures/gamesdk/<millis>.png,
     * compresses at quality 100, then broadcasts a media-scan intent for that file. Any exception
     * on the way skips the success toast and shows the fallback message asking the user to
     * remember the credentials.
     */
    private void saveScreenshot() {
        if (screenshot == null) return;
        try {
            String dir = Environment.getExternalStorageDirectory().getPath() + "/Pictures/gamesdk";
            String filename = dir + File.separator + System.currentTimeMillis() + ".png";

            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                // The mkdirs result is not checked; if the folder is still missing, opening the
                // stream below throws and the catch handles it.
                fileDir.mkdirs();
            }
            File file = new File(filename);
            FileOutputStream fos = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            getContext().sendBroadcast(intent);

            showToast("账号密码已保存到相册");
            screenshot = null;
        } catch (Exception e) {
            e.printStackTrace();
            showToast("账号密码未能保存到相册，请牢记账号和密码");
        }
    }

    @Override
    public void onClick(View v) {
        // registerImage acts as the submit button; the tab buttons hand off to other dialogs
        // through DialogController.
        if (v == registerImage) {
            submitRegister();
        } else if (v == phoneSignInTab) {
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.PHONE_SIGN_IN);
        } else if (v == accountSignInTab) {
            DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN);
        } else if (v == treatyText) {
            DialogController.getInstance().showWebDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_REGISTER, DialogController.DIALOG_TYPE.WEB_TREATY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentView(rootView);
        // Sizes the window to full screen width and 300dp tall; with no owner activity it returns
        // early and the default window size stays.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getOwnerActivity();
        if (activity == null) return;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getWindow() != null) {
            getWindow().setLayout(dm.widthPixels, DisplayUtils.dpToPx(activity, 300.0F));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Returns the message for the first rule that fails, or null when all pass. The order is:
     * empty, account length 6–12, password length 6–12, equality, then the StringUtils checks.
     * Example: account "abc123" and password "abc123" pass both length checks and return the
     * message that they cannot be the same. Any exception from the StringUtils checks returns a
     * generic error, so input is never accepted on failure.
     */
    private String validateInput(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return "账号或密码都不能为空！";
        }
        if (account.length() < 6 || account.length() > 12) {
            return "账号应为6–12个字母,数字";
        }
        if (password.length() < 6 || password.length() > 12) {
            return "密码应为6~12位字母、数字";
        }
        //判断账号与密码相同
        if (password.equals(account)) {
            return "账号和密码不能一样！";
        }
        try {
            //判断中文
            if (StringUtils.isNotUnicodeBom(account) || (StringUtils.isNotUnicodeBom(password))) {
                return "账号密码中不能包含中文";
            }
            //判断空格
            if (StringUtils.containsSpace(account) || (StringUtils.containsSpace(password))) {
                return "账号或密码中不能包含空格";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "账号密码输入错误";
        }
        return null;
    }

    private void submitRegister() {
        Context ctx = getContext();
        // The agreement box is checked first, so validation messages appear only once the
        // agreement has been accepted.
        if (!treatyCheckBox.isChecked()) {
            Toast.makeText(ctx, "必须同意协议", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are trimmed, so leading and trailing spaces never reach validation or the
        // server.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String ret = validateInput(account, password);
        if (ret != null) {
            Toast.makeText(ctx, ret, Toast.LENGTH_SHORT).show();
            return;
        }
        //注册
        screenshot = captureScreenshot();
        // Reads and trims the field again, which gives the same string as password above.
        String encryptedPassword = CryptoUtils.encrypt(passwordInput.getText().toString().trim());
        // The form stays hidden until a result arrives; both callbacks call dismissToast to pair
        // with the showToast(null) call on the next line.
        rootView.setVisibility(View.INVISIBLE);
        DialogController.getInstance().showToast(null);
        NetworkManager.getInstance().register(getOwnerActivity(), account, encryptedPassword, new Func<String>() {
            @Override
            public void onSuccess(String data) {
                onRegisterSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The UI work is posted through handler rather than run in the callback directly;
                // the form becomes visible again so the user can edit and retry.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                        DialogController.getInstance().dismissToast();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
            }

            // Saves the trimmed plain password, not the encrypted one, into the stored account
            // list. It then posts the dialog switch to the main looper before opening
            // ACCOUNT_SIGN_IN with the auto sign-in params.
            private void onRegisterSuccess(String data) {
                //保存注册账号密码图片
                saveScreenshot();
                //自动登录
                AccountEntity accountEntity = new AccountEntity(account, password, false);
                DeviceUtils.addAccount(getContext(), SdkConfig.getInstance().getAccounts(), accountEntity);

                Map<String, Object> params = new HashMap<>();
                params.put("autoSignIn", true);
                params.put("action", "register");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        DialogController.getInstance().dismissToast();
                        DialogController.getInstance().showDialog(getOwnerActivity(), DialogController.DIALOG_TYPE.ACCOUNT_SIGN_IN, params);
                    }
                });
            }
        });
    }

    /**
     * Returns null when there is no window, and saveScreenshot then does nothing; otherwise it
     * turns on and builds the decor view's drawing cache and returns that bitmap.
     */
    private Bitmap captureScreenshot() {
        if (getWindow() == null) return null;
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
