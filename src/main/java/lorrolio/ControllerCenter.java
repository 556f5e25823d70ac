/*
 * Acts as the single entry point between a host game and the SDK's account, ad, payment and
 * real-name features, keeping session state in one shared instance. init reads company settings,
 * may show a launch privacy dialog, then requestPermissionsAndInit asks for phone-state and
 * storage permissions and starts SdkInitManager with initCallback, which sets the initialized flag
 * that gates almost every other public method. The sign-in entry points register signInCallback
 * and signOutCallback with ProviderRegistry, so results from dialogs and login flows come back
 * into this class, update SdkConfig and the signed-in flag, and reach the host through IFManager
 * on the main thread. A signed-in session runs a periodic heartbeat whose reply codes can open
 * real-name, notice or binding dialogs. destroy clears the session and lets init run again.
 */
package lorrolio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyvatix.opensdk.entity.AccountToken;
import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.opensdk.entity.PaymentToken;
import com.cyvatix.opensdk.interfaces.ApiCallback;
import com.cyvatix.opensdk.interfaces.IFManager;
import com.cyvatix.sdk.inner.account.channel.PhoneAuthAccount;
import com.cyvatix.sdk.inner.account.ui.v1.DialogController;
import com.cyvatix.sdk.inner.account.ui.v2.V2DialogController;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.callback.HgBannerAdCallback;
import com.cyvatix.sdk.inner.callback.HgFullScreenVideoCallback;
import com.cyvatix.sdk.inner.callback.HgInterstitialAdCallback;
import com.cyvatix.sdk.inner.callback.HgNativeAdCallback;
import com.cyvatix.sdk.inner.callback.HgRewardedVideoCallback;
import com.cyvatix.sdk.inner.callback.HgSplashAdCallback;
import com.cyvatix.sdk.inner.hgads.nativead.NativeAdLoader;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.ui.floatmenu.FloatingManager;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.OaIdHelper;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.SpUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance, since the constructor is private; every session flag, the
 * stored activity and the heartbeat executor live on that one instance and are shared by all
 * callers.
 */
public class ControllerCenter {
    private static ControllerCenter instance;
    /**
     * Guards lazy creation in getInstance, so two threads asking at once cannot build two
     * controllers.
     */
    private static Object instanceLock = new Object();
    /**
     * Built on the first showAgreementDialog call with that call's activity and texts; later calls
     * show the same instance again and do not rebuild it.
     */
    private UpdateDialog agreementDialog;

    /**
     * Last activity handed to init, signIn, quickSignIn, switchAccount, bindAccount or
     * startPayment; callbacks, dialogs, the heartbeat and SpUtils all use it, so it changes
     * whenever one of those entry points is called.
     */
    private Activity activity;
    /**
     * Read by checkDebugPackage during init, so setDebugMode must run before init for it to turn
     * logging on.
     */
    private boolean debugMode;
    // 用户是否登录
    private volatile boolean signedIn = false;
    // 是否正在登录
    private volatile boolean signInPending;

    /**
     * Set true only in initCallback's success path and reset by destroy; the ad, sign-in, payment
     * and float-menu methods check it before doing anything.
     */
    private volatile boolean initialized = false;

    /**
     * Replaced on every startHeartbeat call; stopHeartbeat shuts it down but leaves the reference
     * in place.
     */
    ScheduledExecutorService heartbeatExecutor;


    /**
     * Bound to the main looper so host callbacks and dialogs run on the UI thread, whatever thread
     * an SDK or network result arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to SdkInitManager.init from requestPermissionsAndInit; its two paths are the only
     * places that clear the initializing flag once init has started.
     */
    private final Func<Void> initCallback = new Func<Void>() {

        @Override
        public void onSuccess(Void data) {
            handleSuccess(data);
        }

        public void handleSuccess(Void data) {
            initialized = true;
            initializing = false;
            // Stores "0" under the isFirst key each time init succeeds.
            SpUtils.putString(activity, "isFirst", "0");

            // Caches device accounts in SdkConfig right after init, before the host is told about
            // success.
            SdkConfig.getInstance().setAccounts(DeviceUtils.getAccounts(activity));

            if (IFManager.getInitCallback() == null) {
                return;
            }

            // Host success is delayed 200 ms and posted to the main thread; initialized is already
            // true by then, so host code that calls back in from this callback passes the init
            // checks.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IFManager.getInitCallback().onSuccess(null);
                }
            }, 200);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // Clearing initializing without setting initialized lets the host call init again
            // after a failure.
            initializing = false;

            if (IFManager.getInitCallback() == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The host always gets -1 and a fixed message here; the SDK's own errorCode
                    // and errorMsg are not passed on.
                    IFManager.getInitCallback().onFailure(-1, "初始化失败");
                }
            });
        }
    };


    // 是否正在初始化
    private volatile boolean initializing = false;
    /**
     * Registered as the user-info provider by every sign-in entry point, so login, switch and
     * binding dialogs all report results through this object.
     */
    private final Func<AccountInfo> signInCallback = new Func<AccountInfo>() {

        @Override
        public void onSuccess(AccountInfo data) {
            handleSuccess(data);
        }

        public void handleSuccess(AccountInfo data) {
            // Cleared first so that a later signIn or quickSignIn is no longer blocked by the
            // pending guard.
            signInPending = false;
            int accountType = data.getAccountType();
            StringBuilder sb = new StringBuilder();
            // Builds the locally stored token from the account type: type 2 with uid "u9" gives
            // "2#u9", type 1 gives "1#extraData#extra", and types 3 to 5 give
            // "type#extraData#uid"; any other type leaves the builder empty, so an empty string is
            // stored.
            if (accountType == 2) {
                sb.append(accountType).append("#").append(data.getUid());
            } else if (accountType == 1) {
                sb.append(accountType).append("#").append(data.getExtraData())
                        .append("#")
                        .append(data.getExtra());
            } else if (accountType == 3 || accountType == 4 ||
                    accountType == 5) {
                sb.append(accountType).append("#").append(data.getExtraData())
                        .append("#")
                        .append(data.getUid());
            }

            // 本地登录标识保存
            LogUtils.error("SignInSuccess localToken saved");
            // signIn reads this key back: a non-empty value sends an enabled SDK to the auto
            // sign-in dialog instead of one-tap phone sign-in.
            SpUtils.putString(activity, "account_token", sb.toString());
            SdkConfig.getInstance().setUserInfo(data);
            final AccountToken accountToken = AccountInfo.toAccountToken(data);

            // signedIn turns true only when the main thread runs this runnable, so until then the
            // signed-in checks in other methods still see a signed-out state.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    signedIn = true;
                    if (IFManager.getSignInCallback() != null) {
                        IFManager.getSignInCallback().onSuccess(accountToken);
                    }
                }
            });

            // The heartbeat starts whether or not a host sign-in callback is registered.
            startHeartbeat();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // Early failures in signIn and quickSignIn also come through here, and this reset is
            // what releases their pending guard.
            signInPending = false;
            if (IFManager.getSignInCallback() == null) {
                return;
            }

            // Forwards the original code and message, unlike the init failure path.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IFManager.getSignInCallback().onFailure(errorCode, errorMsg);
                }
            });
        }

    };

    /**
     * shutdown stops future heartbeat runs; a run already in progress is allowed to finish.
     */
    private void stopHeartbeat() {
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdown();
        }
    }

    /**
     * Called for heartbeat code 305; posting moves the dialog onto the UI thread.
     */
    private void showBindingAlert() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                V2DialogController.getInstance().
                        showDialogOfType(activity, V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING_ALERT,
                                null);
            }
        });

    }

    /**
     * Performs a local sign-out: it clears the user in SdkConfig and the signed-in flag, stops the
     * heartbeat and reports 1 to the host callback if one is set.
     */
    private final Func<Integer> signOutCallback = new Func<Integer>() {
        @Override
        public void onSuccess(Integer data) {
            handleSuccess(data);
        }

        public void handleSuccess(Integer data) {
            // Clearing the user also makes each later heartbeat run return early, even before the
            // executor stops.
            SdkConfig.getInstance().setUserInfo(null);

            signedIn = false;
            stopHeartbeat();

            if (IFManager.getSignOutCallback() == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IFManager.getSignOutCallback().onSuccess(1);
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // Failures are forwarded to the host's sign-out callback on the main thread with the
            // same code and message.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IFManager.getSignOutCallback().onFailure(errorCode, errorMsg);
                }
            });
        }
    };

    /**
     * Tracks whether the floating icon is visible; showFloatMenu and hideFloatMenu read and flip
     * it inside synchronized methods, and destroy resets it.
     */
    AtomicBoolean floatMenuShown = new AtomicBoolean(false);
    // The activity the floating icon was last attached to.
    private Activity floatActivity;

    private ControllerCenter() {
    }

    /**
     * Needs init and a signed-in session; an unbound account goes to the binding dialog instead of
     * the real-name dialog.
     */
    public synchronized void openRealNameAuth(final Activity activity) {
        if (!initialized) {
            Toast.makeText(activity, "请先初始化SDK", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!signedIn) {
            Toast.makeText(activity, "未登入账号", Toast.LENGTH_SHORT).show();
            return;
        }

        final AccountInfo accountInfo = SdkConfig.getInstance().getUserInfo();
        if (accountInfo.isUnbound()) { // 未绑定
            bindAccount(activity);
            return;
        }

        // invokeSource "4" marks this direct entry; the heartbeat-driven path uses "3".
        final Map<String, Object> params = new HashMap<>();
        params.put("invokeSource", "4");

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().showDialog(activity,
                        DialogController.DIALOG_TYPE.REAL_NAME_AUTHENTICATION, params);
            }
        });
    }

    public synchronized void showFloatMenu(Activity activity) {
        if (!initialized) {
            Toast.makeText(activity, "请先初始化SDK", Toast.LENGTH_SHORT).show();
            return;
        }

        // The floating icon is shown only when SdkConfig reports debug mode; otherwise the call
        // returns without changing floatMenuShown.
        if (!SdkConfig.getInstance().isDebugMode()) return;

        // Once shown, repeated calls return here until hideFloatMenu or destroy clears the flag.
        if (floatMenuShown.get()) return;
        floatMenuShown.set(true);

        // The icon is attached once per activity: the float logo drawable, 40 dp, docked left.
        if (floatActivity != activity) {
            floatActivity = activity;
            FloatingManager.getInstance().setIconUrl("android.resource://" + activity.getPackageName() + "/"
                    + ResourceUtils.getDrawableId(activity, "qiqu_float_logo"));
            FloatingManager.getInstance().setIconWidth(40);
            FloatingManager.getInstance().setIconHeight(40);
            FloatingManager.getInstance().setDockSide(2);
            FloatingManager.getInstance().attachActivity(activity);
        }
        FloatingManager.getInstance().showFloatingIcon();
    }


    /**
     * Only hides the icon; floatActivity stays set, so showing it again on the same activity skips
     * re-attaching.
     */
    public synchronized void hideFloatMenu(Activity activity) {
        if (!initialized) {
            Toast.makeText(activity, "请先初始化SDK", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!floatMenuShown.get()) { // 悬浮按钮未显示，无需隐藏
            return;
        }
        floatMenuShown.set(false);

        FloatingManager.getInstance().hideFloatingIcon();
    }

    /**
     * Starts interactive sign-in; the pending flag stops a second call from opening another flow
     * while one is running.
     */
    public synchronized void signIn(Activity activity) {
        if (signInPending) {
            return;
        }

        // Set before the init and signed-in checks because each early failure goes through
        // signInCallback.onFailure, which clears it again.
        signInPending = true;
        this.activity = activity;

        // Registering both providers here routes the outcome of whichever dialog or one-tap flow
        // opens below back into this class.
        ProviderRegistry.setUserInfoProvider(signInCallback);
        ProviderRegistry.setSignOutProvider(signOutCallback);

        if (!initialized) {
            signInCallback.onFailure(-1, "请先初始化SDK!");
            return;
        }

        // A session that is already signed in is reported as a failure rather than signed in
        // again.
        if (signedIn) {
            signInCallback.onFailure(-1, "已登入");
            return;
        }

        boolean phoneAuthAvailable = PhoneAuthAccount.getInstance().getEnvChecked();
        boolean sdkEnabled = SdkConfig.getInstance().isSdkEnabled();
        Log.d("ControllerCenter", "signIn: phoneAuthAvailable" + phoneAuthAvailable);
        // Four routes: enabled SDK with no stored token and phone auth available goes to one-tap;
        // enabled with a token, or without phone auth, goes to auto sign-in; disabled SDK goes to
        // one-tap when phone auth is available, otherwise to the main sign-in dialog.
        if (sdkEnabled) {
            String localToken = SpUtils.getString(activity.getApplicationContext(), "account_token");
            if (TextUtils.isEmpty(localToken) && phoneAuthAvailable) {
                // 一键登录
                PhoneAuthAccount.getInstance().startOtherSignIn(activity);
            } else {
                V2DialogController.getInstance().showAutoSignIn(activity);
            }
        } else {
            if (phoneAuthAvailable) {
                PhoneAuthAccount.getInstance().startOtherSignIn(activity);
            } else {
                V2DialogController.getInstance().showSignInMain(activity);
            }
        }
    }

    /**
     * Unlike signIn, this method is not synchronized and does not check or set the pending flag.
     */
    public void switchAccount(Activity activity) {
        if (!initialized) {
            signInCallback.onFailure(-1, "请先初始化SDK!");
            return;
        }

        AccountInfo userInfo = SdkConfig.getInstance().getUserInfo();

        // Precondition failures are reported to the host's sign-in callback, because they go
        // through signInCallback.
        if (!signedIn || userInfo == null) {
            signInCallback.onFailure(-1, "未登入账号");
            return;
        }

        this.activity = activity;

        ProviderRegistry.setUserInfoProvider(signInCallback);
        ProviderRegistry.setSignOutProvider(signOutCallback);

        boolean unbound = userInfo.isUnbound();
        // Resets the dialog controller's type before choosing, so the switch dialog opens as a new
        // flow.
        V2DialogController.getInstance().resetDialogType();
        // Unbound accounts see an alert dialog instead of the switch dialog.
        if (unbound) { // 未绑定
            V2DialogController.getInstance().showDialogOfType(activity,
                    V2DialogController.DIALOG_TYPE.SWITCH_ACCOUNT_ALERT, null);
        } else {
            V2DialogController.getInstance().showDialogOfType(activity,
                    V2DialogController.DIALOG_TYPE.SWITCH_ACCOUNT, null);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Nothing happens at all, not even a failure report, when the host has not registered a
     * sign-out callback.
     */
    public void signOut(Activity activity) {

        final ApiCallback<Integer> outCallback = IFManager.getSignOutCallback();
        if (outCallback == null) return;

        if (!initialized) {
            outCallback.onFailure(-1, "请先初始化SDK!");
            return;
        }

        if (!signedIn) {
            outCallback.onFailure(-1, "未登入账号");
            return;
        }

        // No server request is made here; it runs the local sign-out path directly, and the host
        // callback receives 1.
        signOutCallback.onSuccess(1);
    }

    public void openUserAgreement(Activity activity) {
        if (activity == null) return;

        // The system opens the built URL in whatever app handles ACTION_VIEW, usually a browser.
        final String userAgreement = buildAgreementUrl("userAgreement");
        Uri uri = Uri.parse(userAgreement);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void openPrivacyPolicy(Activity activity) {
        if (activity == null) return;

        final String privacyPolicy = buildAgreementUrl("privacy");
        Uri uri = Uri.parse(privacyPolicy);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void openVirtualAgreement(Activity activity) {
        if (activity == null) return;

        final String virtualAgreement = buildAgreementUrl("virtual");
        Uri uri = Uri.parse(virtualAgreement);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Creation is checked inside the lock; the return reads the field after the lock is released.
     */
    public static ControllerCenter getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ControllerCenter();
            }
        }
        return instance;
    }

    /**
     * Passes the stored activity, not whichever activity received the result.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to ChannelDispatcher.
        ChannelDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns SDK logging on when the debug system property names this app's package, or when
     * debugMode is set; it uses activity, so init must set that field first.
     */
    protected void checkDebugPackage() {
        try {
            String cmd = "getprop " + "debug.com.hg.pkg";
            java.lang.Process process = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            // readLine returns null when getprop prints nothing, and the comparison is then false;
            // the non-short-circuit | still evaluates debugMode.
            LogUtils.enabled = TextUtils.equals(activity.getPackageName(), input.readLine()) | debugMode;
            input.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any running heartbeat is shut down first, so at most one heartbeat executor from this
     * instance is active at a time.
     */
    public void startHeartbeat() {
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdown();
        }

        // A single thread runs the first beat at delay 0, then one every 2 minutes, until
        // shutdown.
        heartbeatExecutor = Executors.newScheduledThreadPool(1);
        heartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                AccountInfo info = SdkConfig.getInstance().getUserInfo();
                // Skips the beat when no user is stored, for example after destroy cleared it.
                if (info == null) return;
                NetworkManager.getInstance().sendHeartbeat(activity, new Func<Bundle>() {

                    @Override
                    public void onSuccess(Bundle data) {
                        handleResult(data);
                    }

                    public void handleResult(Bundle data) {
                        LogUtils.error("心跳包发送完毕");
                        // Code 301 opens the real-name popup, 302 the notice popup, and 305 the
                        // binding alert; any other code is ignored.
                        int code = data.getInt("code");

                        if (code == 301) {
                            showRealNameDialog(data);
                        } else if (code == 302) {
                            showNoticeDialog(data);
                        } else if (code == 305) {
                            showBindingAlert();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.error(MessageFormat.format("心跳包发送失败，code = {0} msg = {1}", code, msg));
                    }

                });
            }
        }, 0, 2, TimeUnit.MINUTES);
    }

    /**
     * Visitor sign-in; it uses the same pending guard and precondition failures as signIn but
     * skips all dialogs.
     */
    public synchronized void quickSignIn(Activity activity) {
        if (signInPending) {
            return;
        }

        signInPending = true;
        this.activity = activity;

        ProviderRegistry.setUserInfoProvider(signInCallback);
        ProviderRegistry.setSignOutProvider(signOutCallback);

        if (!initialized) {
            signInCallback.onFailure(-1, "请先初始化SDK!");
            return;
        }

        if (signedIn) {
            signInCallback.onFailure(-1, "已登入");
            return;
        }

        NetworkManager.getInstance().loginVisitor(activity, new Func<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                handleSuccess(data);
            }

            public void handleSuccess(AccountInfo data) {
                // Disabling the SDK flag here means a later signIn takes the disabled branch and
                // never shows the auto sign-in dialog.
                SdkConfig.getInstance().setSdkEnabled(false);
                SdkConfig.getInstance().setUserInfo(data);
                // Passing the result to signInCallback stores the token, notifies the host and
                // starts the heartbeat, just as interactive sign-in does.
                signInCallback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                signInCallback.onFailure(errorCode, errorMsg);
            }
        });
    }

    protected void initOaId(Context appContext, int version) {
        OaIdHelper.getInstance().init(appContext, version);
    }

    protected void setDebugMode(boolean debugMode) {
        // Also copied into SdkConfig, which showFloatMenu checks; the local copy is used only by
        // checkDebugPackage.
        this.debugMode = debugMode;
        SdkConfig.getInstance().setDebugMode(debugMode);
    }

    //请求读写权限
    public void requestPermissionsAndInit(final Activity activity) {
        // Below API 23 permissions are granted at install time, so init starts straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.error("initSDK=====>" + Build.VERSION.SDK_INT);
            SdkInitManager.getInstance().init(activity, initCallback);
        } else {
            if (PermissionRequest.create().hasPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                SdkInitManager.getInstance().init(activity, initCallback);
            } else {
                // Request code 1001 is used; all three outcomes call SdkInitManager.init, so SDK
                // init goes ahead whether the permissions are granted or refused.
                PermissionRequest.create()
                        .setRequestCode(1001)
                        .withActivity(activity)
                        .withPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .withCallback(new PermissionCallback() {
                            @Override
                            public void onPermissionsAccess(final int requestCode) {
                                super.onPermissionsAccess(requestCode);
                                LogUtils.error("请求成功");
                                SdkInitManager.getInstance().init(activity, initCallback);
                            }

                            @Override
                            public void onPermissionsDismiss(final int requestCode, final List<String> rejPer) {
                                super.onPermissionsDismiss(requestCode, rejPer);
                                LogUtils.error("请求失败");
                                SdkInitManager.getInstance().init(activity, initCallback);
                            }

                            @Override
                            public boolean onDismissAsk(final int requestCode, final List<String> rejPer) {
                                LogUtils.error("请求失败");
                                SdkInitManager.getInstance().init(activity, initCallback);
                                return true;
                            }
                        })
                        .retry();
            }
        }
    }

    protected void setLaunchTreatyEnabled(boolean enabled) {
        SdkConfig.getInstance().setLaunchTreatyEnabled(enabled);
    }

    /**
     * Uses the stored activity, so it needs init or a sign-in call to have set that field first.
     */
    public void showAgreementDialog(String title, String msg, String optStr1, String optStr2, Func<Void> callback) {
        if (agreementDialog == null) {
            agreementDialog = new UpdateDialog(activity, title, msg, optStr1, optStr2, callback);
        }
        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
        }
    }

    /**
     * Returns at once while init is in progress or already done; after destroy it can run again.
     */
    public void init(Activity activity, String baseServicePath, String apiSign) {
        if (initializing) {
            return;
        }

        if (initialized) {
            return;
        }

        // Set before any work so that overlapping calls return at the guard above.
        initializing = true;
        this.activity = activity;
        NetworkHelper.getInstance().init(activity.getApplication());

        this.activity.getPackageName();
        checkDebugPackage();

        SdkConfig.getInstance().setServicePath(baseServicePath);
        SdkConfig.getInstance().setSignKey(apiSign);

        // Resource strings act as defaults; the asset JSON below overrides them when it parses.
        String companyName = ResourceUtils.getStringByName(this.activity, "hg6kw_company_name");
        String companyNamePrefix = ResourceUtils.getStringByName(this.activity, "hg6kw_company_name_prefix");
        // 先设置一层默认值
        SdkConfig.getInstance().setCompanyName(companyName);
        SdkConfig.getInstance().setCompanyNamePrefix(companyNamePrefix);
        // If the JSON has companyName but no companyNamePrefix, getString throws before either
        // setter runs, so both values stay at the resource defaults.
        try {
            // 读取 assets 目录的配置信息
            final String content = DeviceUtils.readAssetFile(this.activity, "hg-sdk-config.json");
            final JSONObject jsonObject = new JSONObject(content);
            companyName = jsonObject.getString("companyName");
            companyNamePrefix = jsonObject.getString("companyNamePrefix");
            // 用配置文件中的值覆盖默认值
            SdkConfig.getInstance().setCompanyName(companyName);
            SdkConfig.getInstance().setCompanyNamePrefix(companyNamePrefix);
        } catch (JSONException ignored) {
        }
        // 懒加载，先弹协议框再申请权限

        if (!SpUtils.contains(activity, "launch_treaty_agreed") &&
                SdkConfig.getInstance().isLaunchTreatyEnabled()) {
            // Returning here leaves initializing true, so further init calls return early for as
            // long as it stays set.
            V2DialogController.getInstance().resetDialogType();
            V2DialogController.getInstance().showDialog(activity,
                    V2DialogController.DIALOG_TYPE.LAUNCH_PRIVACY_TREATY);
            return;
        }

        // Reached when the treaty was agreed before or is disabled; this starts the permission
        // step, which leads to SDK init.
        requestPermissionsAndInit(activity);
    }

    /**
     * Resetting initialized lets init run again on a later launch of the activity.
     */
    public void destroy(Activity activity) {
        // Only an icon that showFloatMenu attached can be removed; a later launch attaches anew.
        if (floatActivity != null) {
            // Removes the icon from the activity passed to destroy, which may differ from
            // floatActivity.
            FloatingManager.getInstance().removeFloatingIcon(activity);
            floatActivity = null;
            floatMenuShown.set(false);
        }

        // Clears the session without calling the host's sign-out callback.
        SdkConfig.getInstance().setUserInfo(null);
        signedIn = false;
        stopHeartbeat();
        // initializing is not touched here; only initialized is reset.
        initialized = false;
    }

    /**
     * Reports rewarded-video readiness; isFullScreenVideoReady reports full-screen video
     * readiness instead.
     */
    public boolean isRewardedVideoReady() {
        if (!initialized) return false;

        return AdSdkManager.getInstance().isRewardedVideoReady();
    }

    /**
     * Builds the popup from the heartbeat's code, title and content; the code is passed as a
     * string dialogType.
     */
    private void showRealNameDialog(Bundle data) {
        int code = data.getInt("code");
        final Map<String, Object> dialogParams = new HashMap<>();
        String title = (String) data.get("title");
        String content = (String) data.get("content");

        dialogParams.put("dialogType", String.valueOf(code));
        dialogParams.put("title", title);
        dialogParams.put("content", content);
        dialogParams.put("invokeSource", "3");
        // On confirm it opens real-name authentication with cancelable "false".
        dialogParams.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void data) {
                //打开实名认证弹窗
                final Map<String, Object> params = new HashMap<>();
                params.put("invokeSource", "3");
                params.put("cancelable", "false");
                DialogController.getInstance().showDialog(activity,
                        DialogController.DIALOG_TYPE.REAL_NAME_AUTHENTICATION, params);
            }
        });

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().showPopup(activity, dialogParams);
            }
        });
    }

    /**
     * Same popup structure as showRealNameDialog, but confirming signs the user out.
     */
    private void showNoticeDialog(Bundle data) {
        int code = data.getInt("code");
        final Map<String, Object> dialogParams = new HashMap<>();
        String title = (String) data.get("title");
        String content = (String) data.get("content");

        dialogParams.put("dialogType", String.valueOf(code));
        dialogParams.put("title", title);
        dialogParams.put("content", content);
        dialogParams.put("invokeSource", "3");
        dialogParams.put("confirmCallback", new ResultCallback<Void>() {
            @Override
            public void onResult(Void data) {
                DialogController.getInstance().dismissPopup();
                // The provider is signOutCallback once any sign-in path has registered it; the
                // null check covers the case where no path has.
                final Func<Integer> callback = ProviderRegistry.getSignOutProvider();
                if (callback != null) {
                    callback.onSuccess(1);
                }
            }
        });

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogController.getInstance().showPopup(activity, dialogParams);
            }
        });
    }

    public boolean isFullScreenVideoReady() {
        if (!initialized) return false;

        return AdSdkManager.getInstance().isFullScreenVideoReady();
    }

    /**
     * Both checks report through toasts, not through an IFManager callback.
     */
    public synchronized void submitRealName(Activity activity, String uid, String realName,
                                            String idNumber) {
        if (!initialized) {
            Toast.makeText(activity, "请先初始化SDK", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!signedIn) {
            Toast.makeText(activity, "未登入账号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The heartbeat pauses while verification runs and restarts on both success and failure.
        stopHeartbeat();
        NetworkManager.getInstance().verifyRealName(activity, uid, realName, idNumber, new Func<Boolean>() {

            @Override
            public void onSuccess(final Boolean verified) {
                handleSuccess(verified);
            }

            public void handleSuccess(final Boolean verified) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread and writes into the stored AccountInfo, so the
                        // user must still be set when the result arrives.
                        SdkConfig.getInstance().getUserInfo().setAdult(verified);
                        SdkConfig.getInstance().getUserInfo().setPhone(realName);
                        // Keeps the first and last six characters: "ABCDEFGHIJKLMN" becomes
                        // "ABCDEF******IJKLMN".
                        int idLength = idNumber.length();
                        String idStart = idNumber.substring(0, 6);
                        String idEnd = idNumber.substring(idLength -
                                6, idLength);
                        SdkConfig.getInstance().getUserInfo().setRealName(idStart + "******" + idEnd);

                        // The host receives a token built from the updated AccountInfo.
                        IFManager.onRealNameAuthSuccess(AccountInfo.toAccountToken(SdkConfig.getInstance().getUserInfo()));

                        startHeartbeat();
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startHeartbeat();
                        IFManager.onRealNameFailure(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Returns null when no user is stored; otherwise it converts the stored AccountInfo.
     */
    public AccountToken getAccountToken() {
        AccountInfo info = SdkConfig.getInstance().getUserInfo();
        if (info == null) return null;

        return AccountInfo.toAccountToken(info);
    }

    /**
     * Precondition failures go to IFManager's binding failure callback; on success the binding
     * dialog reports through the providers registered below.
     */
    public void bindAccount(Activity activity) {
        if (!initialized) {
            IFManager.onBindingFailure(-1, "请先初始化SDK!");
            return;
        }

        if (!signedIn) {
            IFManager.onBindingFailure(-1, "未登入账号");
            return;
        }

        this.activity = activity;
        ProviderRegistry.setUserInfoProvider(signInCallback);
        ProviderRegistry.setSignOutProvider(signOutCallback);

        V2DialogController.getInstance().showDialogOfType(activity,
                V2DialogController.DIALOG_TYPE.ACCOUNT_BINDING, null);
    }

    public void loadHgNativeAd(Activity adActivity, String adId, final HgNativeAdCallback callback) {
        if (!initialized) {
            // While not initialized, the failure, code 3, is reported at once on the caller's
            // thread; results after a real load are posted to the main thread.
            callback.onAdFailedToLoad(3, "请先初始化SDK!");
            return;
        }

        NativeAdLoader loader = new NativeAdLoader();
        // Wraps the host callback so load results reach the host on the main thread; a null host
        // callback makes them no-ops.
        loader.setCallback(new HgNativeAdCallback() {
            @Override
            public void onAdLoaded(final View adView) {
                if (callback == null) return;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLoaded(adView);
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(final int errorCode, final String errorMsg) {
                if (callback == null) return;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdFailedToLoad(errorCode, errorMsg);
                    }
                });
            }
        });

        loader.loadAd(adActivity, adId);
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(Activity adActivity, String adId, HgSplashAdCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "请先初始化SDK!");
            return;
        }

        // Splash, banner, express, interstitial, full-screen and rewarded loads all share the
        // code-3 precondition failure and pass everything else to AdSdkManager.
        AdSdkManager.getInstance().loadSplashAd(adActivity, adId, callback);
    }

    /**
     * 加载横幅广告
     */
    public void loadBannerAd(Activity adActivity, String adId, int bannerShowType, int intervalTime,
                             int closeShowAdTime, HgBannerAdCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "请先初始化SDK!");
            return;
        }

        // The banner display type and timing values go unchanged to AdSdkManager.
        AdSdkManager.getInstance().loadBannerAd(adActivity, adId, bannerShowType, intervalTime, closeShowAdTime, callback);
    }


    /**
     * 加载原生广告
     */
    public void loadExpressAd(Activity adActivity, String adId, int maxWidth, int maxHeight, HgNativeAdCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "请先初始化SDK!");
            return;
        }

        // Express ads go through AdSdkManager.loadNativeAd, not the NativeAdLoader path used by
        // loadHgNativeAd.
        AdSdkManager.getInstance().loadNativeAd(adActivity, adId, maxWidth, maxHeight, callback);
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(Activity adActivity, String adId, HgInterstitialAdCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "请先初始化SDK!");
            return;
        }

        AdSdkManager.getInstance().loadInterstitialAd(adActivity, adId, callback);
    }

    /**
     * 加载全屏广告
     */
    public void loadFullScreenVideoAd(Activity adActivity, String adId, HgFullScreenVideoCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "请先初始化SDK!");
            return;
        }

        AdSdkManager.getInstance().loadFullScreenVideoAd(adActivity, adId, callback);
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardedVideoAd(Activity adActivity, String adId, HgRewardedVideoCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "请先初始化SDK!");
            return;
        }

        AdSdkManager.getInstance().loadRewardedVideoAd(adActivity, adId, callback);
    }

    /**
     * All failures go to the payment callback read from IFManager at the start.
     */
    public void startPayment(final Activity activity, OrderInfo orderInfo) {
        ApiCallback<PaymentToken> payCallback = IFManager.getPaymentCallback();

        // 检查SDK是否初始化
        if (!initialized) {
            // Code -10 marks the not-initialized case; every other precondition failure uses -1.
            payCallback.onFailure(-10, "请先初始化SDK!");
            return;
        }

        if (!signedIn) { // 账号未登入
            payCallback.onFailure(-1, "未登入账号");
            return;
        }

        AccountInfo accountInfo = SdkConfig.getInstance().getUserInfo();
        // An unbound account opens the binding dialog and also fails the payment at once, so the
        // host has to retry after binding.
        if (accountInfo.isUnbound()) { // 未绑定
            bindAccount(activity);
            payCallback.onFailure(-1, "账号未绑定");
            return;
        }

        this.activity = activity;
        // 商品价格校验
        try {
            // The price must parse as a positive int: "600" passes, while "0", "-5", "6.00" and
            // "abc" all fail with the same message.
            int price = Integer.parseInt(orderInfo.getPrice());
            if (price <= 0) {
                payCallback.onFailure(-1, "商品价格错误");
                return;
            }
        } catch (NumberFormatException e) {
            payCallback.onFailure(-1, "商品价格错误");
            return;
        }

        // 保存支付回调监听
        IFManager.setPaymentCallback(payCallback);
        // PaymentManager takes over from here, with this method's activity stored in the field.
        PaymentManager.getInstance().pay(activity, orderInfo);
    }

    /**
     * Builds base + "sdk/web/userAgreement/" + servicePath + "?type=" + option + "&company=" +
     * companyName, the base being the server URL setting (by default the agreements host). The
     * service path and company name are appended as they are.
     */
    private String buildAgreementUrl(String option) {
        final StringBuilder sb = new StringBuilder();
        // System.getProperty returns the default base only when the property is unset.
        sb.append(System.getProperty(HttpHelper.SERVER_URL_PROPERTY, "https://agreements.example/"));
        sb.append("sdk/web/userAgreement/");
        sb.append(SdkConfig.getInstance().getServicePath());
        // With service path "svc", option "privacy" and company "Acme", the tail is
        // "sdk/web/userAgreement/svc?type=privacy&company=Acme"; "&company" and "=" are appended
        // separately.
        sb.append("?type=").
                append(option).
                append("&company").
                append("=").
                append(SdkConfig.getInstance().getCompanyName());

        return sb.toString();
    }

    /**
     * In the code shown, each lifecycle hook has an empty body, so calling it has no effect.
     */
    public void onCreate(Activity activity, Bundle savedInstance) {

    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

}
