/*
 * Public entry point for the host app. Every method passes its arguments straight to the
 * ControllerCenter singleton and returns its result unchanged. The class has no fields, so all
 * state lives in ControllerCenter. It is abstract but declares no abstract methods, so a subclass
 * need override nothing. Lifecycle, permission-result and activity-result hooks let the host
 * Activity pass its own callbacks on. Several public names differ from the controller methods they
 * reach, and that mapping is noted at each call.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;

import com.cyvatix.opensdk.entity.AccountToken;
import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.sdk.inner.callback.HgBannerAdCallback;
import com.cyvatix.sdk.inner.callback.HgFullScreenVideoCallback;
import com.cyvatix.sdk.inner.callback.HgInterstitialAdCallback;
import com.cyvatix.sdk.inner.callback.HgNativeAdCallback;
import com.cyvatix.sdk.inner.callback.HgRewardedVideoCallback;
import com.cyvatix.sdk.inner.callback.HgSplashAdCallback;

/**
 * 对外方法, 调用均转发给 ControllerCenter
 */
public abstract class LorroLioFacade {

    /**
     * 注册SDK
     *
     * @param activity 上下文
     * @param appId    appId
     * @param appKey   appKey
     */
    public void initial(final Activity activity, final String appId, final String appKey) {
        // No argument checks happen here, so a null appId or appKey reaches ControllerCenter.init
        // as is.
        ControllerCenter.getInstance().init(activity, appId, appKey);
    }

    public void initOaidSDK(Context context, int version) {
        // version is passed on without being interpreted.
        ControllerCenter.getInstance().initOaId(context, version);
    }

    /**
     * 设置是否启用启动时的协议确认
     *
     * @param isAgreed 是否已经确认隐私政策和用户协议
     */
    public void setAppLaunchTreatyEnable(boolean isAgreed) {
        // The isAgreed value becomes the controller's launch-treaty enabled flag.
        ControllerCenter.getInstance().setLaunchTreatyEnabled(isAgreed);
    }

    /**
     * 设置是否打开DEBUG
     *
     * @param debug true代表打开
     */
    public void setDebug(boolean debug) {
        ControllerCenter.getInstance().setDebugMode(debug);
    }

    /**
     * 进入登录逻辑
     *
     * @param activity 上下文
     */
    public void signIn(final Activity activity) {
        ControllerCenter.getInstance().signIn(activity);
    }

    /**
     * 访客登录
     *
     * @param activity 上下文
     */
    public void guestSignIn(Activity activity) {
        // Guest sign-in maps to quickSignIn.
        ControllerCenter.getInstance().quickSignIn(activity);
    }

    /**
     * 进入登出逻辑
     *
     * @param activity 上下文
     */
    public void signOut(final Activity activity) {
        ControllerCenter.getInstance().signOut(activity);
    }

    /**
     * 切换账号
     * @param activity 上下文
     */
    public void switchAccount(Activity activity){
        ControllerCenter.getInstance().switchAccount(activity);
    }

    /**
     * 获取账号Token
     *
     * @return AccountToken
     */
    public AccountToken getAccountToken() {
        // Nothing is cached here; each call asks ControllerCenter afresh.
        return ControllerCenter.getInstance().getAccountToken();
    }

    /**
     * 实名认证账号
     *
     * @param activity      上下文
     * @param name          姓名
     * @param id            身份证id
     * @param platformToken token参数
     */
    public void realNameAuthenticationWithNoUI(final Activity activity, final String name,
                                               final String id, final String platformToken) {
        // The argument order changes here: platformToken moves ahead of name and id. Keep this
        // mapping in step if either signature changes.
        ControllerCenter.getInstance().submitRealName(activity, platformToken, name, id);
    }

    /**
     * 开启实名认证流程
     *
     * @param activity 上下文
     */
    public void showRealNameAuthentication(final Activity activity) {
        ControllerCenter.getInstance().openRealNameAuth(activity);
    }

    /**
     * 跳转到用户协议
     *
     * @param activity 上下文
     */
    public void showUserTreaty(final Activity activity) {
        ControllerCenter.getInstance().openUserAgreement(activity);
    }

    /**
     * 主工程通知SDK回调了此方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent 结果携带
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All codes are forwarded unfiltered, and no routing by request code happens at this
        // level.
        ControllerCenter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发起支付
     *
     * @param activity  上下文
     * @param orderInfo 订单信息
     */
    public void pay(final Activity activity, OrderInfo orderInfo) {
        // orderInfo is not checked here.
        ControllerCenter.getInstance().startPayment(activity, orderInfo);
    }

    public void onStart(Activity activity) {
        ControllerCenter.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        ControllerCenter.getInstance().onStop(activity);
    }

    public void onCreate(Activity activity, Bundle bundle) {
        ControllerCenter.getInstance().onCreate(activity, bundle);
    }

    public void onResume(Activity activity) {
        ControllerCenter.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        ControllerCenter.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        // onDestroy maps to destroy, not to a method of the same name.
        ControllerCenter.getInstance().destroy(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        ControllerCenter.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 打开支付说明界面
     *
     * @param activity 上下文
     */
    public void showPaymentTreaty(final Activity activity) {
        // The payment treaty opens the controller's virtual agreement screen.
        ControllerCenter.getInstance().openVirtualAgreement(activity);
    }

    /**
     * 打开隐私协议界面
     *
     * @param activity 上下文
     */
    public void showPrivacyTreaty(final Activity activity) {
        ControllerCenter.getInstance().openPrivacyPolicy(activity);
    }

    @MainThread
    public void showRewardedVideoAd(Activity activity, String posId, HgRewardedVideoCallback callback) {
        // Despite the show prefix, this maps to loadRewardedVideoAd.
        ControllerCenter.getInstance().loadRewardedVideoAd(activity, posId, callback);
    }

    @MainThread
    public boolean hasRewardedVideoAdLoaded() {
        // A readiness query, for example to check before calling showRewardedVideoAd.
        return ControllerCenter.getInstance().isRewardedVideoReady();
    }

    @MainThread
    public void showFullScreenVideoAd(Activity activity, String posId, HgFullScreenVideoCallback callback) {
        ControllerCenter.getInstance().loadFullScreenVideoAd(activity, posId, callback);
    }

    @MainThread
    public boolean hasFullScreenVideoAdLoaded() {
        return ControllerCenter.getInstance().isFullScreenVideoReady();
    }

    @MainThread
    public void showSplashAd(Activity activity, String posId, HgSplashAdCallback callback) {
        ControllerCenter.getInstance().loadSplashAd(activity, posId, callback);
    }

    @MainThread
    public void showInterstitialAd(Activity activity, String posId, HgInterstitialAdCallback callback) {
        ControllerCenter.getInstance().loadInterstitialAd(activity, posId, callback);
    }

    @MainThread
    public void showNativeAd(Activity activity, String posId, int width, int height, HgNativeAdCallback callback) {
        // A sized native ad maps to loadExpressAd, with width and height passed unchanged.
        ControllerCenter.getInstance().loadExpressAd(activity, posId, width, height, callback);
    }

    @MainThread
    public void showBannerAd(Activity activity, String posId, int width, int height, int count, HgBannerAdCallback callback) {
        // count is passed along with the size to loadBannerAd.
        ControllerCenter.getInstance().loadBannerAd(activity, posId, width, height, count, callback);
    }

    public void showHgNativeAd(Activity activity, String posId, HgNativeAdCallback callback) {
        ControllerCenter.getInstance().loadHgNativeAd(activity, posId, callback);
    }

    public void showFloatingIcon(Activity activity) {
        // The floating icon maps to the controller's float menu; hideFloatingIcon below is its
        // counterpart.
        ControllerCenter.getInstance().showFloatMenu(activity);
    }

    public void hideFloatingIcon(Activity activity) {
        ControllerCenter.getInstance().hideFloatMenu(activity);
    }

    public void bindAccount(Activity activity) {
        // Takes only the activity, and no result or callback comes back through this method.
        ControllerCenter.getInstance().bindAccount(activity);
    }
}
