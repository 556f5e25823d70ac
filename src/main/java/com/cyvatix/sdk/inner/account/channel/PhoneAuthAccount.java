/*
 * Drives the one-key phone-number authorization page for three flows through one shared
 * PhoneNumberAuthHelper: switching account, signing in from another entry, and binding a phone.
 * init must run first with a non-empty pId, because it creates the helper and the page config and
 * queues an environment check whose success sets envChecked. Each start method stores the current
 * activity and has PhoneAuthPageConfig lay out the page with a custom label. It then installs
 * token and UI-click listeners on the helper and requests a login token. A token with code
 * "600000" goes to NetworkManager, whose results come back through Func callbacks that post UI
 * work to the main-thread handler.
 */
package com.cyvatix.sdk.inner.account.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvatix.sdk.inner.account.ui.v2.V2DialogController;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import lorrolio.ProviderRegistry;
import lorrolio.ResultCallback;
import lorrolio.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reached only through getInstance, so all state lives in one instance. Each start call replaces
 * the activity and both helper listeners set by the previous call.
 */
public class PhoneAuthAccount {

    /**
     * Set to true by init's environment-check success listener or through setEnvChecked, and read
     * through getEnvChecked.
     */
    private boolean envChecked = false;

    /**
     * Bound to the main looper, so every runnable posted here, including the delayed failure
     * handling, runs on the UI thread in posting order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created by init. Every start method and every result callback dereferences it, so they
     * require init to have completed with a non-empty pId.
     */
    private PhoneNumberAuthHelper authHelper;

    /**
     * Overwritten by init and by each start method. Dialogs opened later from callbacks use
     * whichever activity was stored last.
     */
    private Activity activity;
    /**
     * Application context taken in init, used for the NetworkManager calls and for toasts.
     */
    private Context context;

    public boolean getEnvChecked() {
        return envChecked;
    }

    public void setEnvChecked(boolean envChecked) {
        this.envChecked = envChecked;
    }

    /**
     * Page layout builder created in init around the same authHelper. Each start method asks it to
     * reconfigure the page before requesting a token.
     */
    private PhoneAuthPageConfig uiConfig;

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private PhoneAuthAccount() {
    }

    /**
     * Reached only through dismissLoginLoadingOnMain, so it always runs on the main handler.
     */
    private void hideLoginLoading() {
        authHelper.hideLoginLoading();
    }

    /**
     * Result handler for the switch-account flow. Network failures and server code 300 go to
     * handleSwitchSignInFailure, which may close the page and reopen the switch-account dialog.
     */
    private final Func<AccountInfo> switchSignInCallback = new Func<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo accountInfo) {
            handleResult(accountInfo);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            handleSwitchSignInFailure(errorCode, errorMsg);
        }

        // Branches on the bundle's "code", which defaults to -1 when absent. Code 0 reports
        // success, detaches listeners and closes the page; code 300 reparses the "content" string
        // as TokenRet JSON; any other code, including a missing one, shows the server's dialog.
        // Example: code 300 with content {"code":"700000"} leads, 100 ms later, to the page
        // closing and the switch-account dialog opening.
        public void handleResult(AccountInfo accountInfo) {
            Bundle bundle = accountInfo.getBundle();
            if (bundle == null) {
                showToastOnMain("登入失败");
                return;
            }
            int code = bundle.getInt("code", -1);
            if (code == 0) {
                notifySignInSuccess(accountInfo);
                // Detaching both listeners leaves the helper without this flow's handlers until
                // the next start method installs its own.
                authHelper.setUIClickListener(null);
                authHelper.setAuthListener(null);
                authHelper.quitLoginPage();
            } else {
                if (code == 300) {
                    handleSwitchSignInFailure(code, accountInfo.getBundle().getString("content"));
                } else {
                    showServerDialog(bundle);
                }
            }
        }
    };

    /**
     * Same branching as switchSignInCallback, except that a null bundle and code 300 both go to
     * handleSignInFailure, which reports to the user-info provider instead of reopening a dialog.
     */
    private final Func<AccountInfo> otherSignInCallback = new Func<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo accountInfo) {
            handleResult(accountInfo);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            handleSignInFailure(errorCode, errorMsg);
        }

        public void handleResult(AccountInfo accountInfo) {
            Bundle bundle = accountInfo.getBundle();
            if (bundle == null) {
                handleSignInFailure(-1, "登入失败");
                return;
            }
            int code = bundle.getInt("code", -1);
            if (code == 0) {
                notifySignInSuccess(accountInfo);
                authHelper.setUIClickListener(null);
                authHelper.setAuthListener(null);
                authHelper.quitLoginPage();
            } else {
                if (code == 300) {
                    handleSignInFailure(code, accountInfo.getBundle().getString("content"));
                } else {
                    showServerDialog(bundle);
                }
            }
        }
    };
    /**
     * Lets callers on any thread show a toast, because the toast itself runs on the main looper.
     */
    private void showToastOnMain(String str) {
        this.handler.post(() -> {
            PhoneAuthAccount.this.showToast(str);
        });
    }


    private void showSwitchAccountDialogOnMain() {
        this.handler.post(() -> {
            PhoneAuthAccount.this.showSwitchAccountDialog();
        });
    }
    /**
     * Resets the controller's dialog type before showing ACCOUNT_BINDING, then detaches both
     * listeners and quits the one-key page. Used after a bind succeeds and when the bind page
     * reports UI code "700000".
     */
    private void showAccountBindingDialogOnMain() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                V2DialogController.getInstance().resetDialogType();
                V2DialogController.getInstance().showDialogOfType(PhoneAuthAccount.this.activity,V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING,null);
                PhoneAuthAccount.this.authHelper.setAuthListener(null);
                PhoneAuthAccount.this.authHelper.setUIClickListener(null);
                PhoneAuthAccount.this.authHelper.quitLoginPage();
            }
        });
    }
    private void showSwitchAccountDialog() {

        V2DialogController.getInstance().showDialogOfType(this.activity, V2DialogController.DIALOG_TYPE.SWITCH_ACCOUNT, null);
    }

    /**
     * Switch-account flow. The custom label closes the page and opens the PHONE_SIGN_IN dialog
     * with sourceDialog ALI_PHONE_SWITCH_SIGN_IN and action switch_account. A UI click with code
     * "700000" reopens the switch-account dialog, and a token is exchanged through loginOneKey
     * with switchSignInCallback.
     */
    public void startSwitchAccount(final Activity activity) {
        this.activity = activity;
        this.uiConfig.configureSwitchToSmsLogin(new CustomInterface() {
            @Override
            public void onClick(Context context) {
                PhoneAuthAccount.this.authHelper.quitLoginPage();

                Map<String,Object> param = new HashMap<>();
                param.put("sourceDialog", V2DialogController.DIALOG_TYPE.ALI_PHONE_SWITCH_SIGN_IN.toString());
                param.put("action","switch_account");
                V2DialogController.getInstance().resetDialogType();
                V2DialogController.getInstance().showDialogOfType(PhoneAuthAccount.this.activity, V2DialogController.DIALOG_TYPE.PHONE_SIGN_IN,param);
            }
        });
        this.authHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String content) {
                LogUtils.error("PhoneAuthAccount#switchSignInSuccess = " + content);
                try {
                    TokenRet ret = TokenRet.fromJson(content);
                    // Only code "600000" carries a token to exchange. Any other success code
                    // returns here with no callback and no logging beyond the line above.
                    if (!TextUtils.equals("600000", ret.getCode())) {
                        return;
                    }
                    String token = ret.getToken();
                    NetworkManager.getInstance()
                            .loginOneKey(PhoneAuthAccount.this.context, token, switchSignInCallback);
                    LogUtils.error("PhoneAuthAccount#switchSignInSuccess token received");
                } catch (Exception e) {
                    // A parse or call exception becomes failure code -1 carrying the exception
                    // text, which handleSwitchSignInFailure then passes to TokenRet.fromJson.
                    switchSignInCallback.onFailure(-1, e.toString());
                }
            }

            @Override
            public void onTokenFailed(String content) {
                LogUtils.error("PhoneAuthAccount#switchSignInFailure = " + content);
                switchSignInCallback.onFailure(-1, content);
            }
        });
        this.authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                if (TextUtils.equals(code, "700000")) {
                    LogUtils.error("一键登入取消");
                    showSwitchAccountDialogOnMain();
                }
            }
        });
        // Called last, after both listeners are set, so the helper's responses reach this flow's
        // handlers.
        this.authHelper.getLoginToken(activity, 5000);
    }
    /**
     * Parses jsonString on the calling thread, then decides 100 ms later on the main thread. With
     * no TokenRet it hides the loading; with code "700000" it detaches listeners, quits the page
     * and shows the switch-account dialog; with any other code it only hides the loading and
     * leaves the page open.
     */
    private void handleSwitchSignInFailure(final int error, final String jsonString) {
        final TokenRet tokenRet = TokenRet.fromJson(jsonString);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tokenRet == null) {
                    dismissLoginLoadingOnMain();
                    return;
                }
                if (TextUtils.equals(tokenRet.getCode(), "700000")) {
                    authHelper.setUIClickListener(null);
                    authHelper.setAuthListener(null);
                    authHelper.quitLoginPage();

                    PhoneAuthAccount.this.showSwitchAccountDialogOnMain();


                } else {
                    dismissLoginLoadingOnMain();
                }
            }
        }, 100);
    }


    /**
     * Opens the one-key page as a sign-in choice. This flow has no UI-click listener, so an
     * earlier flow's one is removed, and a "700000" failure is handled in handleSignInFailure.
     */
    public void startOtherSignIn(final Activity activity) {
        // Stored first, because the label handler and result callbacks open dialogs on this
        // activity.
        this.activity = activity;
        // The label closes the page and opens SIGN_IN_MAIN with action other_sign_in and no
        // sourceDialog.
        this.uiConfig.configureSwitchToOtherLogin(new CustomInterface() {
            @Override
            public void onClick(Context context) {
                PhoneAuthAccount.this.authHelper.quitLoginPage();
                Map<String,Object> param = new HashMap<>();
                param.put("action","other_sign_in");
                V2DialogController.getInstance().resetDialogType();
                V2DialogController.getInstance().showDialogOfType(PhoneAuthAccount.this.activity, V2DialogController.DIALOG_TYPE.SIGN_IN_MAIN,param);
            }
        });
        this.authHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String content) {
                LogUtils.error("PhoneAuthAccount#showPhoneAuthPageSuccess = " + content);
                try {
                    TokenRet ret = TokenRet.fromJson(content);
                    if (!TextUtils.equals("600000", ret.getCode())) {
                        return;
                    }
                    String token = ret.getToken();
                    NetworkManager.getInstance()
                            .loginOneKey(PhoneAuthAccount.this.context, token, otherSignInCallback);
                    LogUtils.error("PhoneAuthAccount#showPhoneAuthPageSuccess token received");
                } catch (Exception e) {
                    otherSignInCallback.onFailure(-1, e.toString());
                }
            }

            @Override
            public void onTokenFailed(String content) {
                LogUtils.error("PhoneAuthAccount#showPhoneAuthPageFailure = " + content);
                otherSignInCallback.onFailure(-1, content);
            }
        });

        this.authHelper.setUIClickListener(null);
        // Clears SdkConfig's enabled flag before the token request; this flow is the only place in
        // the class that changes it.
        SdkConfig.getInstance().setSdkEnabled(false);
        this.authHelper.getLoginToken(activity, 5000);
    }

    /**
     * Must run before any start method. An empty pId returns before anything is set, leaving
     * authHelper, uiConfig and context null. The helper is obtained with a listener that only
     * handles the environment check; start methods later install their own through
     * setAuthListener.
     */
    public void init(Activity activity, String pId) {
        if (TextUtils.isEmpty(pId)) {
            return;
        }
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.authHelper = PhoneNumberAuthHelper.getInstance(this.context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String content) {
                setEnvChecked(true);
                LogUtils.error("PhoneAuthAccount#checkEnvSuccess = " + content);
            }

            @Override
            public void onTokenFailed(String content) {
                LogUtils.error("PhoneAuthAccount#checkEnvFailed = " + content);
            }
        });
        this.authHelper.setAuthSDKInfo(pId);
        this.uiConfig = new PhoneAuthPageConfig(activity, this.authHelper);
        // The environment check is queued on the main handler instead of being called inline, so
        // it runs on the main thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                PhoneAuthAccount.this.authHelper.checkEnvAvailable(2);
            }
        });
    }

    /**
     * Bind flow. The label opens PHONE_BINDING with sourceDialog ALI_PHONE_BINDING and action
     * bind_account, and a "600000" token goes to bindPhoneAuthAccount instead of loginOneKey.
     * Success marks the user as bound and shows the account-binding dialog.
     */
    public void startBindAccount(Activity activity) {
        this.activity = activity;
        this.uiConfig.configureSwitchToSmsBinding(new CustomInterface() {
            @Override
            public void onClick(Context context) {
                PhoneAuthAccount.this.authHelper.quitLoginPage();

                Map<String,Object> param = new HashMap<>();
                param.put("sourceDialog", V2DialogController.DIALOG_TYPE.ALI_PHONE_BINDING.toString());
                param.put("action","bind_account");
                V2DialogController.getInstance().resetDialogType();
                V2DialogController.getInstance().showDialogOfType(PhoneAuthAccount.this.activity, V2DialogController.DIALOG_TYPE.PHONE_BINDING,param);
            }
        });
        this.authHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String content) {
                LogUtils.error("PhoneAuthAccount#showPhoneAuthPageSuccess = " + content);
                try {
                    TokenRet ret = TokenRet.fromJson(content);
                    if (!TextUtils.equals("600000", ret.getCode())) {
                        return;
                    }
                    String token = ret.getToken();
                    NetworkManager.getInstance()
                            .bindPhoneAuthAccount(PhoneAuthAccount.this.context, token, new Func<AccountInfo>() {
                                @Override
                                public void onSuccess(AccountInfo accountInfo) {
                                    handleBindSuccess(accountInfo);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    // On failure it toasts the server's message and hides the
                                    // loading, but leaves the one-key page open.
                                    PhoneAuthAccount.this.showToastOnMain("绑定失败：" + errorMsg);
                                    handler.post(() -> {
                                        dismissLoading();
                                    });
                                }

                                private void handleBindSuccess(AccountInfo accountInfo) {
                                    PhoneAuthAccount.this.showToastOnMain("绑定成功 ");
                                    // Clears the unbound flag on SdkConfig's user info before the
                                    // binding dialog opens.
                                    SdkConfig.getInstance().getUserInfo().setUnbound(false);
                                    PhoneAuthAccount.this.showAccountBindingDialogOnMain();
                                }

                                private void dismissLoading() {
                                    PhoneAuthAccount.this.dismissLoginLoadingOnMain();
                                }
                            });
                    LogUtils.error("PhoneAuthAccount#showPhoneAuthPageSuccess token received");
                } catch (Exception e) {
                    // An exception while parsing or starting the request is reported only by a
                    // toast plus hiding the loading; no Func callback runs.
                    PhoneAuthAccount.this.showToastOnMain("绑定异常");
                    handler.post(() -> {
                        dismissLoading();
                    });
                }
            }

            @Override
            public void onTokenFailed(String content) {
                LogUtils.error("PhoneAuthAccount#showPhoneAuthPageFailure = " + content);
                dismissLoading();
                PhoneAuthAccount.this.showToastOnMain("授权绑定失败");
            }

            private void dismissLoading() {
                PhoneAuthAccount.this.dismissLoginLoadingOnMain();
            }
        });
        // In this flow, UI code "700000" closes the page into the account-binding dialog, the same
        // path taken after a successful bind.
        this.authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                if (TextUtils.equals(code, "700000")) {
                    LogUtils.error("一键绑定取消");
                    PhoneAuthAccount.this.showAccountBindingDialogOnMain();
                }
            }
        });
        this.authHelper.getLoginToken(activity, 5000);
    }


    private void showToast(String tip) {
        Toast.makeText(this.context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    static class SingletonHolder {
        static PhoneAuthAccount instance = new PhoneAuthAccount();
    }

    public static PhoneAuthAccount getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Always posts, even from the main thread, so the hide runs after runnables already queued on
     * the handler.
     */
    private void dismissLoginLoadingOnMain() {
        handler.post(() -> {
            hideLoginLoading();
        });
    }

    /**
     * The provider is looked up inside the runnable, so whichever provider is registered at that
     * moment gets the result. With none registered, the success is dropped.
     */
    private void notifySignInSuccess(AccountInfo accountInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ProviderRegistry.getUserInfoProvider() != null) {
                    ProviderRegistry.getUserInfoProvider().onSuccess(accountInfo);
                }
            }
        });
    }

    /**
     * Works like handleSwitchSignInFailure, but on code "700000" it reports to the user-info
     * provider with the original error code and a tip, which is jsonString or a default text when
     * jsonString is empty. Example: error -1 with jsonString {"code":"700000"} detaches listeners,
     * quits the page and calls onFailure(-1, that JSON).
     */
    private void handleSignInFailure(final int error, final String jsonString) {
        LogUtils.error("onSignInFailure = " + jsonString);
        final TokenRet tokenRet = TokenRet.fromJson(jsonString);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tokenRet == null) {
                    dismissLoginLoadingOnMain();
                    return;
                }
                String tip = TextUtils.isEmpty(jsonString) ? "一键授权失败" : jsonString;
                if (TextUtils.equals(tokenRet.getCode(), "700000")) {
                    authHelper.setUIClickListener(null);
                    authHelper.setAuthListener(null);
                    authHelper.quitLoginPage();

                    if (ProviderRegistry.getUserInfoProvider() != null) {
                        ProviderRegistry.getUserInfoProvider()
                                .onFailure(error, tip);
                    }
                } else {
                    dismissLoginLoadingOnMain();
                }
            }
        }, 100);
    }

    /**
     * Builds params for showCommonDialog from the bundle's code, title and content. dialogType is
     * the code as a string, so a bundle without a code yields "-1". The confirm callback closes
     * the main dialog and hides the loading, returning early if authHelper is null.
     */
    private void showServerDialog(Bundle bundle) {
        int code = bundle.getInt("code", -1);
        String title = bundle.getString("title");
        String content = bundle.getString("content");

        final Map<String, Object> dialogParams = new HashMap<>();
        dialogParams.put("dialogType", String.valueOf(code));
        dialogParams.put("title", title);
        dialogParams.put("content", content);
        dialogParams.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {
                V2DialogController.getInstance().dismissMainDialog();

                if (authHelper == null) {
                    return;
                }
                authHelper.hideLoginLoading();
            }
        });

        // Both runnables go to the same handler in order, so the loading is hidden before the
        // dialog appears.
        dismissLoginLoadingOnMain();
        handler.post(new Runnable() {
            @Override
            public void run() {

                V2DialogController.getInstance().showCommonDialog(activity, dialogParams);

            }
        });
    }
}
