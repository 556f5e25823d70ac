/*
 * Presents the username-and-password sign-in form and runs a sign-in from it. On creation the form
 * is built and the most recently saved account fills both fields; when the params ask for it, a
 * sign-in starts at once. Signing in checks the agreement box and the input rules, hides the form
 * and sends the encrypted password through NetworkManager. The response then does one of three
 * things: it saves the account and moves to the phone binding alert, it shows an error and
 * restores the form, or it opens a result popup whose confirm restores the form. A history popup
 * lets the user pick or delete saved accounts, and both actions map the adapter position back from
 * the end of the list.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.account.ui.v1.DialogController.DIALOG_TYPE;
import com.cyvatix.sdk.inner.base.AccountEntity;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.CryptoUtils;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.StringUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.ResultCallback;
import lorrolio.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号登录 窗口
 */
public class AccountSignInDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Made invisible while a sign-in request is pending, and made visible again by showError or by
     * the result popup's confirm callback.
     */
    private View rootView; // 窗口根布局
    /**
     * Anchor view for the account history popup.
     */
    private View containerView;

    private EditText accountInput; // 输入用户名
    private EditText passwordInput; // 输入密码

    private ImageView historyIcon; // “账户历史记录”图标按钮
    private ImageView signInIcon; // “登录”图标按钮

    private CheckBox passwordCheckBox; // “密码”是否显示 复选框
    private CheckBox treatyCheckBox; // “同意协议”复选框
    private TextView treatyText; // 协议文本
    private TextView forgetPasswordText; // “忘记密码”文本

    private Button phoneSignInButton; // “手机账号登录”按钮
    private Button registerButton; // “注册账号”按钮

    /**
     * Saved accounts as read from SdkConfig; the last element is the default selection and popup
     * positions are counted back from it.
     */
    private List<AccountEntity> accountList = new ArrayList<>();
    private ListPopupWindow accountPopup;
    private AccountHistoryAdapter accountAdapter;
    /**
     * The history entry last loaded into the fields, or null when there is none; signIn compares
     * the typed name against it.
     */
    private AccountEntity selectedAccount;

    /**
     * Trimmed values captured by signIn and reused by onLoginSuccess, so they always describe the
     * request that got the response.
     */
    private String account;
    private String password;
    /**
     * ignoreBinding is recomputed on every signIn; registerFlow is set only by an auto sign-in
     * with action register and is copied into the account info on success.
     */
    private boolean ignoreBinding;
    private boolean registerFlow;

    public AccountSignInDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v){
        // Each click target is matched by identity against the views bound in initViews.
        if (v == signInIcon) {
            signIn();
        } else if (v == phoneSignInButton) { // 切换到 “手机登录”界面
            DialogController.getInstance().showDialog(getOwnerActivity(), DIALOG_TYPE.PHONE_SIGN_IN);
        } else if (v == registerButton) { // 切换到 “注册账号”页面
            DialogController.getInstance().showDialog(getOwnerActivity(), DIALOG_TYPE.ACCOUNT_REGISTER);
        } else if (v == treatyText) {
            // Opens the agreement page and passes this dialog's type as the one to come back to.
            DialogController.getInstance().showWebDialog(getOwnerActivity(), DIALOG_TYPE.ACCOUNT_SIGN_IN, DIALOG_TYPE.WEB_TREATY);
        } else if (v == forgetPasswordText) { // 跳转到 “重置密码”界面
            DialogController.getInstance().showDialog(getOwnerActivity(), DIALOG_TYPE.RETRIEVE_PASSWORD);
        } else if (v == historyIcon) { // 隐藏/显示历史记录
            toggleAccountPopup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The views must exist before setContentView and before the auto sign-in below reads the
        // checkboxes.
        initViews();

        setContentView(rootView);

        // Without an owner activity the window keeps its default size and no auto sign-in happens.
        Activity owner = getOwnerActivity();
        if (owner == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        owner.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getWindow() != null) {
            // Full display width, with the height fixed at 300 dp converted to pixels for this
            // activity's density.
            getWindow().setLayout(dm.widthPixels, DisplayUtils.dpToPx(owner, 300));
        }

        // Auto sign-in runs only when params carry autoSignIn set to true; a missing map, a
        // missing flag or false all leave the form waiting for the user.
        Map<String, Object> params = getParams();
        if (params == null) {
            return;
        }
        Boolean autoSignIn = (Boolean)params.get("autoSignIn");
        if (autoSignIn == null) {
            return;
        }
        if (!autoSignIn) {
            return;
        }
        String action = (String)params.get("action");
        // Both register and reset check the password checkbox, whose listener switches the field
        // to plain text; register also sets registerFlow so that onLoginSuccess records it.
        if (TextUtils.equals(action, "register")) { // 注册后自动登录
            registerFlow = true;
            passwordCheckBox.setChecked(true);
        } else if (TextUtils.equals(action, "reset")) { // 重置密码后 自动登录
            passwordCheckBox.setChecked(true);
        } else if (TextUtils.equals(action, "accountAutoSignIn")) { // 账号自动登录

        }
        // Reached for every action once autoSignIn is true, including an unknown or missing one;
        // signIn still enforces the agreement box and input rules.
        signIn();
    }

    /**
     * 初始化窗口UI
     */
    private void initViews(){
        Context context = getContext();
        int layout = ResourceUtils.getLayoutId(context, "sdk_dialog_account_sign_in");

        setCanceledOnTouchOutside(false); // 不可取消

        // Inflated without a parent because this view becomes the dialog's whole content in
        // onCreate.
        rootView = LayoutInflater.from(getContext()).inflate(layout, null);
        containerView = rootView.findViewById(ResourceUtils.getViewId(context, "hg_container_account"));

        accountInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_account"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId(context, "hg_et_password"));

        historyIcon = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_account_history"));
        signInIcon = rootView.findViewById(ResourceUtils.getViewId(context, "hg_iv_sign_in"));
        treatyText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_treaty"));
        forgetPasswordText = rootView.findViewById(ResourceUtils.getViewId(context, "hg_tv_forget_password"));

        passwordCheckBox = rootView.findViewById(ResourceUtils.getViewId(context, "hg_checkbox_password"));
        treatyCheckBox = rootView.findViewById(ResourceUtils.getViewId(context, "hg_checkbox_treaty"));

        phoneSignInButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_phone_sign_in"));
        registerButton = rootView.findViewById(ResourceUtils.getViewId(context, "hg_btn_tab_register"));

        historyIcon.setOnClickListener(this);
        signInIcon.setOnClickListener(this);
        treatyText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        phoneSignInButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // 设置默认不显示密码,输入框转化成转换成密码
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // 刷新密码状态
        passwordCheckBox.setChecked(false);
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The caret position is read before the transformation method is swapped and
                // restored after it, so toggling visibility leaves the cursor where the user had
                // it.
                int pos = passwordInput.getSelectionStart();
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.setSelection(pos);
            }
        });

        // init popup menu window, to show account list
        accountPopup = new ListPopupWindow(getContext());
        GradientDrawable bg = new GradientDrawable();
        // A nearly opaque white fill with a 1 px grey border; GradientDrawable reads the eight
        // radii as x/y pairs clockwise from top-left, so the top corners stay square and the
        // bottom ones round by 20 px.
        bg.setColor(0xFAFFFFFF);
        bg.setCornerRadii(new float[] { 0, 0, 0, 0, 20, 20, 20, 20 });
        bg.setStroke(1, 0xFFD2D2D2);
        accountPopup.setBackgroundDrawable(bg);
        accountAdapter = new AccountHistoryAdapter(getOwnerActivity());
        accountAdapter.setListener(new AccountHistoryAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action, View view, final int position) {
                // 1: remove the item, 4: pick the item
                if (action == 1) {
                    // Deletion asks for confirmation first; the list is only changed inside the
                    // positive button's handler.
                    final AlertDialog dialog = new AlertDialog.Builder(getOwnerActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setMessage("你确定要删除当前信息吗")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Positions count from the end of the list: with three saved
                                    // accounts, position 0 maps to index 2 and position 2 maps to
                                    // index 0.
                                    AccountEntity entity = accountList.get(accountList.size() - 1 - position);
                                    DeviceUtils.removeAccount(getOwnerActivity(), SdkConfig.getInstance().getAccounts(), entity.getUsername());
                                    // The fields are cleared only when they hold the deleted name;
                                    // they may then be refilled below with the new last entry.
                                    if (TextUtils.equals(entity.getUsername(), accountInput.getText())) {
                                        accountInput.setText("");
                                        passwordInput.setText("");
                                    }

                                    // The list is read again from SdkConfig after the removal
                                    // rather than edited locally, and the adapter gets the new
                                    // list.
                                    accountList = SdkConfig.getInstance().getAccounts();
                                    accountAdapter.setAccounts(accountList);

                                    // When nothing is left the selection is dropped and the popup
                                    // closes; otherwise the last remaining account becomes
                                    // selected and fills both fields.
                                    if (accountList.isEmpty()) {
                                        selectedAccount = null;
                                        accountPopup.dismiss();
                                    } else {
                                        selectedAccount = accountList.get(accountList.size() - 1);
                                        accountInput.setText(selectedAccount.getUsername());
                                        passwordInput.setText(selectedAccount.getPassword());
                                        accountAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create();
                    dialog.show();
                } else if (action == 4) {
                    // fill in the selected account information
                    selectedAccount = accountList.get(accountList.size() - 1 - position);
                    accountInput.setText(selectedAccount.getUsername());
                    passwordInput.setText(selectedAccount.getPassword());
                    // A pick copies the saved username and password into the fields as they are
                    // and closes the popup.
                    accountPopup.dismiss();
                }
            }
        });
        accountPopup.setAdapter(accountAdapter);
        // Anchored to the input container so the list drops below it; modal so it takes focus
        // while open.
        accountPopup.setAnchorView(containerView);
        accountPopup.setModal(true);

        // Must run after the adapter is created, because loadAccountList hands the list to it.
        loadAccountList();
    }

    /**
     * With a null or empty list nothing is filled in and the adapter keeps its previous data;
     * otherwise the last saved account becomes the selection and fills both fields.
     */
    private void loadAccountList(){
        accountList = SdkConfig.getInstance().getAccounts();
        if (accountList != null && accountList.size() > 0) {
            accountAdapter.setAccounts(accountList);
            selectedAccount = accountList.get(accountList.size() - 1);
            accountInput.setText(selectedAccount.getUsername());
            passwordInput.setText(selectedAccount.getPassword());
        }
    }

    /**
     * 利用已填写的帐号，密码进行登录操作
     */
    private void signIn(){
        Context context = getContext();
        // The agreement box is checked before any input is read, so an unchecked box stops even an
        // auto sign-in.
        if (!treatyCheckBox.isChecked()) {
            Toast.makeText(context, "必须同意协议", Toast.LENGTH_SHORT).show();
            return;
        }
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // The saved flag belongs to the saved account only, not to a name typed over it.
        ignoreBinding = selectedAccount != null && selectedAccount.isIgnoreBindingAlways()
                && TextUtils.equals(account, selectedAccount.getUsername());
        // Validation runs after ignoreBinding is set, so the flag tracks the current text even
        // when the input is rejected; for example, a saved flagged player01 retyped as player02
        // gives false.
        String msg = validateInput(account, password);
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is encrypted from the same trimmed text as password, which stays
        // unencrypted for onLoginSuccess.
        String encryptedPwd = CryptoUtils.encrypt(passwordInput.getText().toString().trim());

        // The form is hidden, not dismissed, while the request runs; every response path below
        // either restores it or replaces this dialog.
        rootView.setVisibility(View.INVISIBLE);
        DialogController.getInstance().showToast(null);

        NetworkManager.getInstance().loginByPassword(getContext(), account, encryptedPwd, new Func() {
            public void handleResponse(AccountInfo info){
                Bundle params = info.getBundle();
                // A response without a bundle counts as a failure with code -1.
                if (params == null) {
                    showError(-1, "登入失败");
                    return;
                }
                int code = params.getInt("code", -1);
                // Code 0 succeeds, code 300 passes the bundle's content text to showError, and any
                // other code opens the result popup built from the bundle's title and content.
                if (code == 0) {
                    onLoginSuccess(info);
                } else if (code == 300){
                    showError(code, info.getBundle().getString("content"));
                } else {
                    showResultDialog(params);
                }
            }

            @Override
            public void onFailure(int code, String msg){
                showError(code, msg);
            }

            @Override
            public void onSuccess(Object data){
                // A delivered response still goes through handleResponse, which decides by the
                // code inside the bundle, not by transport success.
                handleResponse((AccountInfo)data);
            }
        });
    }

    private void toggleAccountPopup(){
        // Tapping the history icon closes an open popup and opens a closed one.
        if (accountPopup.isShowing()) {
            accountPopup.dismiss();
        } else {
            accountPopup.show();
        }
    }

    // 显示提示弹窗
    private void showResultDialog(Bundle result){
        // The response code becomes the popup's dialogType as a string, so code 201 gives "201",
        // and a missing code gives "-1".
        final int code = result.getInt("code", -1);
        String title = result.getString("title");
        String content = result.getString("content");

        final Map<String, Object> params = new HashMap<>();
        params.put("dialogType", String.valueOf(code));
        params.put("title", title);
        params.put("content", content);
        params.put("invokeSource", "1");
        // Confirming closes the popup and shows the form again; on this path that is the only
        // thing that restores rootView.
        params.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void data){
                DialogController.getInstance().dismissPopup();
                rootView.setVisibility(View.VISIBLE);
            }
        });

        // The popup work is posted through the dialog's handler instead of running directly in the
        // network callback; the waiting toast is removed first.
        handler.post(new Runnable() {
            @Override
            public void run(){
                DialogController.getInstance().dismissToast();
                DialogController.getInstance().showPopup(getOwnerActivity(), params);
            }
        });
    }

    // 显示绑定提示
    private void onLoginSuccess(AccountInfo info){
        // Puts the signed-in name, the trimmed typed password as the source tag, the binding flag
        // as the guest flag and the register marker on the info before it becomes the shared user
        // info.
        info.setAccount(account);
        info.setSourceTag(password);
        info.setGuest(ignoreBinding);
        info.setRegister(registerFlow);
        SdkConfig.getInstance().setUserInfo(info); // 设置全局用户信息

        // Saves the account to the history so the next loadAccountList can fill it in, with the
        // binding flag that signIn checks against the same name.
        AccountEntity entity = new AccountEntity();
        entity.setUsername(account);
        entity.setPassword(password);
        entity.setIgnoreBindingAlways(ignoreBinding);
        DeviceUtils.addAccount(getContext(), SdkConfig.getInstance().getAccounts(), entity);

        // The waiting toast and this dialog go away before the phone binding alert is shown.
        handler.post(new Runnable() {
            @Override
            public void run(){
                DialogController.getInstance().dismissToast();
                DialogController.getInstance().dismissCurrentDialog();
                DialogController.getInstance().showDialog(getOwnerActivity(), DIALOG_TYPE.PHONE_BINDING_ALERT);
            }
        });
    }

    /**
     * Shows msg through showToast, removes the waiting toast and brings the form back, all posted
     * through the handler; msg is either server text or the fixed failure text.
     */
    private void showError(int errorCode, final String msg){
        handler.post(new Runnable() {
            @Override
            public void run(){
                showToast(msg);
                DialogController.getInstance().dismissToast();
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 返回null，表示验证通过，否则为提示信息
     */
    private String validateInput(String account, String password){
        // Checks run in order and the first failure wins: empty fields, then a length of 6 to 12
        // for each, then equality, then the StringUtils checks; for example, account abc with
        // password secret12 fails on the account length.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return "账号或密码都不能为空！";
        }

        if (account.length() < 6 || account.length() > 12) {
            return "账号应为6–12个字母,数字";
        }
        if (password.length() < 6 || password.length() > 12) {
            return "密码应为6~12位字母、数字";
        }
        // The comparison is case-sensitive, so Player01 and player01 pass this check.
        if (password.equals(account)) {
            return "账号和密码不能一样！";
        }
        try {
            if (StringUtils.isNotUnicodeBom(account) || StringUtils.isNotUnicodeBom(password)) {
                return "账号密码中不能包含中文";
            }
            if (StringUtils.containsSpace(account) || StringUtils.containsSpace(password)) {
                return "账号或密码中不能包含空格";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "账号密码输入错误";
        }
        return null;
    }

}
