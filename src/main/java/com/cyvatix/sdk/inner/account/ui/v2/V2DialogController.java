/*
 * Holds the single V2DialogController that decides which dialog is on screen. showDialogOfType
 * maps a DIALOG_TYPE to a BaseDialog subclass and hands it a params map. It then dismisses the
 * previous current dialog, shows the new one and records its type, so a repeat request for that
 * type is ignored. Alongside the current dialog it tracks a loading message dialog and a common
 * API alert, each shown and cleared on its own. Dismissals and message shows are posted to the
 * main looper, while the show methods act on the calling thread and remember the last activity
 * passed in.
 */
package com.cyvatix.sdk.inner.account.ui.v2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.SpUtils;

import lorrolio.HttpHelper;
import lorrolio.LoadingDialog;
import lorrolio.PrepayDialog;
import lorrolio.ResponseAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹框控制器
 */
public class V2DialogController {

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and only once, under the class loader's initialisation guarantee.
     */
    static class InstanceHolder {
        static V2DialogController instance = new V2DialogController();
    }

    public static V2DialogController getInstance() {
        return InstanceHolder.instance;
    }

    public static enum DIALOG_TYPE {
        LAUNCH_PRIVACY_TREATY, // 首次打开App时弹出的用户协议确认框
        LAUNCH_PRIVACY_TREATY_ALERT,// 同意App用户协议确认警示框
        SIGN_IN_MAIN,// 账号登录主界面弹框
        SWITCH_ACCOUNT_ALERT,// 切换账号确认警告框
        SWITCH_ACCOUNT,// 切换账号界面
        PHONE_SIGN_IN,// 手机号注册登录
        PHONE_BINDING,// 手机号绑定
        ACCOUNT_BINDING,// 账号绑定主界面
        ACCOUNT_BINDING_ALERT,// 账号绑定警告框
        WEB_USER_TREATY,// 用户协议
        WEB_PRIVACY_TREATY,// 隐私协议
        APP_LAUNCH_USER_TREATY,// APP首次打开时的用户协议
        APP_LAUNCH_PRIVACY_TREATY,// APP首次打开时的隐私协议
        APP_LAUNCH_PAYMENT_TREATY,// APP首次打开时的支付协议
        ALI_PHONE_BINDING,// 阿里一键登录手机号绑定
        ALI_PHONE_SIGN_IN,// 阿里一键登录的手机号注册登录
        ALI_PHONE_SWITCH_SIGN_IN,// 阿里一键登录的手机号切换登录
        API_RESPONSE_ALERT,// 公用的API返回消息提示框
        PREPARE_PAY,// 预充值
        WECHAT_PAY,// 微信支付
        ALIPAY,// 阿里支付
        H5PAY,// H5支付
        NONE// 无效的类型
    }

    /**
     * Last activity handed to a show method. showMessage builds its loading dialog on this
     * activity, so one of the show methods must run before showMessage.
     */
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());
    // 当前弹框
    private volatile Dialog currentDialog;
    // 异步请求的提示弹框,例如登录、绑定账号
    private volatile LoadingDialog messageDialog;
    // 公共的API提示弹框
    private volatile Dialog mainDialog;
    // 当前弹框类型
    private volatile DIALOG_TYPE dialogType = DIALOG_TYPE.NONE;
    // 登录前待执行的动作
    private volatile String pendingAction;

    public void setPendingAction(String pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Closes the message dialog and the current dialog. Both dismissals are posted to the main
     * looper, so network callbacks may call this.
     */
    public synchronized void dismissAll() {
        dismissMessageDialog();
        dismissCurrentDialog();
    }

    /**
     * The launch treaty dialog dismisses itself after the user agrees, so only the record of it
     * is dropped here, which lets the same type open again.
     */
    public synchronized void onLaunchTreatyAgreed() {
        currentDialog = null;
        resetDialogType();
    }

    /**
     * The dismissal is posted to the main looper, so any thread may call this. It closes the
     * dialog current at call time; a dialog shown before the post executes stays current.
     */
    public synchronized void dismissCurrentDialog() {
        final Dialog dialog = currentDialog;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && currentDialog == dialog) {
                    currentDialog.dismiss();
                    currentDialog = null;
                    resetDialogType();
                }
            }
        });
    }

    /**
     * Setting the type back to NONE lets showDialogOfType reopen whichever type was shown last.
     */
    public void resetDialogType() {
        dialogType = DIALOG_TYPE.NONE;
    }

    /**
     * This runs 100 ms later, the same delay showMessage uses, so a dismiss issued right after
     * showMessage is queued behind the show. Only a showing dialog is dismissed; one closed some
     * other way is cleared too, so that the next showMessage shows.
     */
    public synchronized void dismissMessageDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
                messageDialog = null;
            }
        }, 100L);
    }


    public Activity getActivity() {
        return activity;
    }


    /**
     * 显示自动登录的加载框
     * @param activity
     */
    public synchronized void showAutoSignIn(Activity activity) {
        this.activity = activity;
        // Resetting the type first defeats the same-type check in showDialogOfType, so a new
        // SIGN_IN_MAIN replaces any current one.
        dialogType = DIALOG_TYPE.NONE;
        // The stored token, possibly empty, is passed to the sign-in dialog with action
        // auto_sign_in. Only its presence is logged.
        String autoSignInToken = SpUtils.getString(activity.getApplicationContext(), "account_token");
        LogUtils.error(String.format("SignIn autoSignInToken present = %s", !TextUtils.isEmpty(autoSignInToken)));
        Map<String, Object> params = new HashMap<>();
        params.put("action", "auto_sign_in");
        params.put("autoSignInToken", autoSignInToken);
        getInstance().showDialogOfType(activity, DIALOG_TYPE.SIGN_IN_MAIN, params);
    }

    /**
     * 显示账号登录主界面
     *
     * @param activity
     */
    public synchronized void showSignInMain(Activity activity) {
        this.activity = activity;
        dialogType = DIALOG_TYPE.NONE;
        Map<String, Object> params = new HashMap<>();
        getInstance().showDialogOfType(activity, DIALOG_TYPE.SIGN_IN_MAIN, params);
    }

    /**
     * Clearing mainDialog lets showCommonDialog show again. Unlike the other dismiss methods, this
     * one acts at once on the calling thread.
     */
    public synchronized void dismissMainDialog() {
        if (mainDialog != null) {
            mainDialog.dismiss();
            mainDialog = null;
        }
    }

    /**
     * 显示公共的API提示框
     *
     * @param activity
     */
    public synchronized void showCommonDialog(Activity activity, final Map<String, Object> params) {
        // While a common alert is up, new ones are dropped rather than queued, and their params
        // are lost.
        if (mainDialog != null) {
            return;
        }
        this.activity = activity;
        ResponseAlertDialog alertDialog = new ResponseAlertDialog(activity);
        alertDialog.setOwnerActivity(this.activity);
        alertDialog.setParams(params);
        mainDialog = alertDialog;
        mainDialog.show();
    }

    /**
     * Requests for the type already current return at once. So do types with no case below, such
     * as WEB_USER_TREATY or NONE, and nothing changes. PHONE_SIGN_IN and PHONE_BINDING both create
     * PhoneSignInDialog, and null params become an empty map.
     */
    public synchronized void showDialogOfType(Activity activity, DIALOG_TYPE type, final Map<String, Object> params) {
        if (dialogType == type) {
            return;
        }
        Map<String, Object> tmpParams = params;
        if (tmpParams == null) {
            tmpParams = new HashMap<>();
        }
        this.activity = activity;
        BaseDialog dialog = null;
        switch (type) {
            case LAUNCH_PRIVACY_TREATY:
                dialog = new TreatyDialog(activity);
                break;
            case LAUNCH_PRIVACY_TREATY_ALERT:
                dialog = new AppLaunchTreatyAlertDialog(activity);
                break;
            case SIGN_IN_MAIN:
                dialog = new SignInDialog(activity);
                break;
            case SWITCH_ACCOUNT_ALERT:
                dialog = new AccountSwitchAlertDialog(activity);
                break;
            case SWITCH_ACCOUNT:
                dialog = new SwitchAccountDialog(activity);
                break;
            case PHONE_SIGN_IN:
            case PHONE_BINDING:
                dialog = new PhoneSignInDialog(activity);
                break;
            case ACCOUNT_BINDING_ALERT:
                dialog = new AccountBindingAlertDialog(activity);
                break;
            case ACCOUNT_BINDING:
                dialog = new AccountBindingDialog(activity);
                break;
            case PREPARE_PAY:
                dialog = new PrepayDialog(activity);
                break;
        }
        if (dialog == null) {
            return;
        }
        // Params are set before show() so the dialog's onCreate can read them, as
        // AccountBindingDialog does for extension.
        dialog.setParams(tmpParams);
        // The old dialog is dismissed here directly. Any pending dismissCurrentDialog post for it
        // then finds a different current dialog and does nothing.
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
        // The type is recorded only after a dialog was created, so an unmapped type never blocks
        // later requests.
        this.dialogType = type;
        this.currentDialog = dialog;
        this.currentDialog.setOwnerActivity(activity);
        this.currentDialog.show();
    }

    public synchronized void showDialog(Activity activity, DIALOG_TYPE type) {
        showDialogOfType(activity, type, null);
    }

    /**
     * The delay matches dismissMessageDialog's 100 ms. A message is shown only when none is set,
     * so a second call before the dismissal keeps the first text.
     */
    public synchronized void showMessage(final String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageDialog == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("content", message);
                    messageDialog = new LoadingDialog(activity);
                    messageDialog.setParams(params);
                    messageDialog.setOwnerActivity(activity);
                    messageDialog.show();
                }
            }
        }, 100L);
    }

    /**
     * Builds the treaty web dialog directly rather than through showDialogOfType, so the same-type
     * check is skipped and the given type is always recorded. Only the two web treaty types get a
     * url, made from the SERVER_URL_PROPERTY system property plus a path. The APP_LAUNCH types get
     * a title and an empty url.
     */
    public void showTreatyDialog(Activity activity, Map<String, Object> params, DIALOG_TYPE from, DIALOG_TYPE type) {
        String title = "";
        String url = "";
        switch (type) {
            case WEB_USER_TREATY:
                title = "用户协议";
                url = System.getProperty(HttpHelper.SERVER_URL_PROPERTY, "https://m.treaty-host.example/") + "game_sdk/fe/dealNew?game=";
                break;
            case WEB_PRIVACY_TREATY:
                title = "隐私协议";
                url = System.getProperty(HttpHelper.SERVER_URL_PROPERTY, "https://m.treaty-host.example/") + "game_sdk/fe/clauseNew?game=";
                break;
            case APP_LAUNCH_USER_TREATY:
                title = "用户协议";
                break;
            case APP_LAUNCH_PRIVACY_TREATY:
                title = "隐私协议";
                break;
            case APP_LAUNCH_PAYMENT_TREATY:
                title = "虚拟货币、道具使用细则";
                break;
        }
        Map<String, Object> tmpParams = params;
        if (tmpParams == null) {
            tmpParams = new HashMap<>();
        }
        // A caller's map is written into directly, so type, title, url and sourceDialog overwrite
        // any existing keys. from must be non-null for toString.
        tmpParams.put("type", type);
        tmpParams.put("title", title);
        tmpParams.put("url", url);
        tmpParams.put("sourceDialog", from.toString());
        BaseDialog dialog = new TreatyWebDialog(activity);

        dialog.setParams(tmpParams);
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
        this.dialogType = type;
        this.currentDialog = dialog;
        this.currentDialog.setOwnerActivity(activity);
        this.currentDialog.show();
    }

}
