/*
 * Singleton that owns the SDK's dialogs, keeping at most one current flow dialog plus separate
 * slots for a popup, a loading dialog and a toast. showDialog and showWebDialog build a dialog for
 * a DIALOG_TYPE, dismiss the current one, then record the new dialog and its type, and showDialog
 * ignores a request for the type already recorded. autoSignIn chooses the first dialog from saved
 * state: a phone token, then saved accounts, else registration. Toasts are created and dismissed
 * by runnables posted to a main-looper Handler after short delays. The activity field is
 * overwritten by several show calls and read later by showToast.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.cyvatix.sdk.inner.base.AccountEntity;
import com.cyvatix.sdk.inner.utils.SpUtils;

import lorrolio.LoadingDialog;
import lorrolio.PrepayDialog;
import lorrolio.ResponseAlertDialog;
import lorrolio.SdkConfig;
import lorrolio.WechatPayWebDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogController {
    /**
     * Holder idiom: the controller is built when getInstance first touches the holder class, once.
     */
    public static DialogController getInstance() {
        return DialogControllerHolder.instance;
    }

    static class DialogControllerHolder {
        static DialogController instance = new DialogController();
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /**
     * volatile so a write made under the lock is seen by runnables that read these fields on the
     * main thread without it.
     */
    private volatile Dialog currentDialog,popupDialog;
    private volatile LoadingDialog toastDialog;
    /**
     * Slot for showLoading; while it is non-null further showLoading calls are ignored.
     */
    private WechatPayWebDialog loadingDialog;
    /**
     * NONE means no current dialog; showDialog compares requests against this value.
     */
    private volatile DIALOG_TYPE dialogType = DIALOG_TYPE.NONE;

    /**
     * Clearing the slot lets the next showLoading create a new dialog.
     */
    public synchronized void dismissLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    public synchronized void dismissToast() {
        // The lock is released long before this runs. If showToast and dismissToast are called
        // together, the toast appears at about 100 ms and closes at 500 ms, so it shows for about
        // 400 ms; the slot is cleared only if the toast is still showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DialogController.this.toastDialog != null && DialogController.this.toastDialog.isShowing()) {
                    DialogController.this.toastDialog.dismiss();
                    DialogController.this.toastDialog = null;
                }
            }
        }, 500);
    }

    public Activity getActivity() {
        return activity;
    }

    public synchronized void dismissCurrentDialog() {
        // Resetting to NONE lets showDialog show the same type again.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
            setDialogType(DIALOG_TYPE.NONE);
        }
    }

    /**
     * Not synchronized; it relies on the field being volatile.
     */
    public void setDialogType(DIALOG_TYPE dialogType) {
        this.dialogType = dialogType;
    }

    public synchronized void autoSignIn(Activity activity) {
        this.activity = activity;
        // Cleared first so the chosen dialog is shown even if its type was the last one recorded.
        this.dialogType = DIALOG_TYPE.NONE;
        DialogController.DIALOG_TYPE type;
        // 手机号
        String phoneNumber = SpUtils.getString(activity.getApplicationContext(), "account_phone_token");
        // Valid only when splitting on "#" gives exactly two parts: "a#b" passes, while "abc" (one
        // part), "a#b#c" (three) and "a#" (String.split drops the trailing empty part, leaving
        // one) are removed.
        if (phoneNumber.split("#").length == 2) {
            // 手机自动登录
            type = DialogController.DIALOG_TYPE.AUTO_SIGN_IN;
            Map<String, Object> param = new HashMap<>();
            param.put("action", "phoneAutoSignIn");
            param.put("token", phoneNumber);
            // getInstance returns this same object; Java locks are reentrant, so calling the
            // synchronized showDialog here does not block.
            DialogController.getInstance().showDialog(activity, type, param);
            return;
        } else {
            // 移除不正确的token
            SpUtils.remove(activity.getApplicationContext(), "account_phone_token");
        }

        // 账号自动登录
        List<AccountEntity> accounts = SdkConfig.getInstance().getAccounts();
        if (accounts != null && accounts.size() > 0) {
            type = DialogController.DIALOG_TYPE.AUTO_SIGN_IN;
            Map<String, Object> param = new HashMap<>();
            param.put("action", "accountAutoSignIn");
            DialogController.getInstance().showDialog(activity, type, param);
            return;
        }

        // Reached when there is neither a valid phone token nor a saved account; the dialog gets
        // null params.
        type = DialogController.DIALOG_TYPE.ACCOUNT_REGISTER;
        DialogController.getInstance().showDialog(activity, type);
    }

    /**
     * Unlike showPopup this does not update the activity field, and a second call's params are
     * dropped while a loading dialog exists.
     */
    public synchronized void showLoading(Activity activity,final Map<String, Object> param) {
        if (this.loadingDialog != null) {
            return;
        }
        this.loadingDialog = new WechatPayWebDialog(activity);
        this.loadingDialog.setParams(param);
        this.loadingDialog.show();
    }

    public synchronized void showPopup(Activity activity,final Map<String, Object> param) {
        // One popup at a time; later calls and their params are ignored until dismissPopup clears
        // the slot.
        if (this.popupDialog != null) {
            return;
        }
        this.activity = activity;
        ResponseAlertDialog dialog = new ResponseAlertDialog(activity);
        dialog.setParams(param);
        dialog.setOwnerActivity(this.activity);
        this.popupDialog = dialog;
        this.popupDialog.show();
    }

    public synchronized void dismissPopup() {
        if (this.popupDialog != null) {
            this.popupDialog.dismiss();
            this.popupDialog = null;
        }
    }

    public synchronized void showDialog(final Activity activity, final DialogController.DIALOG_TYPE type,
                                        final Map<String, Object> param) {
        // Only the type is compared, so a new request for the shown type with different params is
        // ignored.
        if (dialogType == type) {
            return; // 弹窗已经展示了
        }

        this.activity = activity;
        BaseDialog dialog = null;
        switch (type) {
            case AUTO_SIGN_IN:
                dialog = new AccountLoadingDialog(activity); // 自动登录dialog
                break;
            case ACCOUNT_REGISTER:
                dialog = new RegisterDialog(activity); // 注册用户dialog
                break;
            case ACCOUNT_SIGN_IN:
                dialog = new AccountSignInDialog(activity); // 账号登录dialog
                break;
            case PHONE_SIGN_IN:
                dialog = new PhoneSignInDialog(activity); // 手机登录dialog
                break;
            case RETRIEVE_PASSWORD:
                dialog = new RetrievePasswordDialog(activity); // 找回密码dialog
                break;
            case RETRIEVE_PASSWORD_VIA_OTHER:
                dialog = new RetrievePasswordViaOtherDialog(activity); // 其它方式找回密码dialog
                break;
            case RESET_PASSWORD:
                dialog = new ResetPasswordDialog(activity); // 重置密码dialog
                break;
            case REAL_NAME_AUTHENTICATION:
                dialog = new RealNameDialog(activity); // 实名认证dialog
                break;
            case PHONE_BINDING_ALERT:
                dialog = new PhoneBindingAlertDialog(activity); // 绑定手机弹窗
                break;
            case PHONE_BINDING:
                dialog = new PhoneBindingDialog(activity); // 绑定手机dialog
                break;
            case PREPARE_PAY:
                dialog = new PrepayDialog(activity); // 预支付dialog
                break;
            default:
                break;
        }

        // Types without a case, such as WEB_TREATY or NONE, end here and leave the current dialog
        // and dialogType as they were.
        if (dialog == null) {
            return;
        }

        dialog.setParams(param);
        // The old dialog is dismissed before the new one is recorded and shown.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        this.dialogType = type;
        this.currentDialog = dialog;

        // this.activity was just set to the argument, so the owner is the caller's activity.
        this.currentDialog.setOwnerActivity(this.activity);
        this.currentDialog.show();
    }

    public synchronized void showDialog(final Activity activity, final DialogController.DIALOG_TYPE type) {
        this.showDialog(activity, type, null);
    }

    /**
     * Creation runs 100 ms later on the main thread and uses the activity field as it stands then,
     * which a later show call may have changed. While a toast exists, new content is dropped.
     */
    public synchronized void showToast(final String content) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 保证toast只显示一次
                if (toastDialog == null) {
                    Map<String,Object> param = new HashMap<>();
                    param.put("content",content);

                    toastDialog = new LoadingDialog(activity);
                    toastDialog.setParams(param);
                    toastDialog.setOwnerActivity(activity);
                    toastDialog.show();
                }
            }
        }, 100);
    }


    /**
     * Not synchronized and, unlike showDialog, has no same-type check: it always replaces the
     * current dialog. Types other than the two cases leave title and service empty. sourceDlg must
     * not be null because toString is called on it, giving the enum name, for example
     * "ACCOUNT_SIGN_IN".
     */
    public void showWebDialog(final Activity activity,DIALOG_TYPE sourceDlg, DIALOG_TYPE type) {
        String title = "";
        String service = "";
        switch (type) {
            case WEB_TREATY:
                title = "用户协议";
                service = "sdk/web/userAgreement/";
                break;
            case WEB_RETRIEVE_PASSWORD:
                title = "找回密码";
                service = "sdk/web/findPwd/";
                break;
            default:
                break;
        }

        Map<String,Object> param = new HashMap<>();
        param.put("title",title);
        param.put("service", service);
        param.put("sourceDialog", sourceDlg.toString());
        BaseDialog dialog = new WebViewDialog2(activity);
        dialog.setParams(param);
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        // Records the web type so dialogType reflects it until dismissCurrentDialog resets it to
        // NONE.
        this.dialogType = type;
        this.currentDialog = dialog;

        // Uses the activity argument; the activity field is left unchanged here.
        this.currentDialog.setOwnerActivity(activity);
        this.currentDialog.show();
    }

    /**
     * showWebDialog uses the WEB_ values and NONE marks that no current dialog is recorded; only
     * the values with a case in showDialog produce a dialog there.
     */
    public enum DIALOG_TYPE {
        AUTO_SIGN_IN, ACCOUNT_REGISTER, ACCOUNT_AUTO_SIGN_IN, ACCOUNT_SIGN_IN, PHONE_SIGN_IN,
        RETRIEVE_PASSWORD, RESET_PASSWORD, RETRIEVE_PASSWORD_VIA_OTHER, REAL_NAME_AUTHENTICATION,
        PHONE_BINDING_ALERT, PHONE_BINDING, WEB_TREATY, WEB_RETRIEVE_PASSWORD, API_RESPONSE_ALERT, PREPARE_PAY,
        WECHAT_PAY, ALIPAY, H5PAY, NONE;
    }
}
