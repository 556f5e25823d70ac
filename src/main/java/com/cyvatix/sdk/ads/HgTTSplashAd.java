/*
 * Loads a splash ad from the TT ad SDK and shows it by adding the SDK's view to the inherited
 * mSplashContainer. HgTTSplashAdLoadCallback turns errors, timeouts and a null ad into
 * onAdFailedToLoad with code 3. On success it sets mAdLoaded, keeps the splash view and attaches
 * HgTTSplashAdInteractionCallback before reporting onAdLoaded. That callback maps click and show
 * to onAdClicked and onAdOpened, and maps both skip and time-over to onAdClosed.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cyvatix.sdk.mediation.MediationSplashAd;

//穿山甲开屏 ad
public class HgTTSplashAd extends MediationSplashAd {

    private View mTTSplashView; //穿山甲的开屏view

    public HgTTSplashAd() {}

    @Override
    public void loadAd(@NonNull Activity activity, Bundle extras) {
        super.loadAd(activity, extras);

        // extras must be non-null. Width and height default to 1080x1920 and are used only for the
        // accepted image size.
        String adUnitId = extras.getString("adUnitId");
        int width = extras.getInt("width", 1080);
        int height = extras.getInt("height", 1920);

        // A null or empty unit id fails with code 4 before any SDK call.
        if (TextUtils.isEmpty(adUnitId)) { //adUnitId为空字符串
            String errorMsg = "TT splashAd adUnitId为空";
            log(errorMsg);
            onAdFailedToLoad(4, errorMsg);
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Unlike the rewarded ad, the loader here is created with the Activity itself.
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        ttAdNative.loadSplashAd(adSlot, new HgTTSplashAdLoadCallback());
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle extras) {
        super.showAd(activity, extras);

        // When nothing is loaded, showAd does nothing and reports no error.
        if (isAdLoaded()) {
            // The container is made visible, then the splash view kept at load time is attached to
            // it.
            mSplashContainer.setVisibility(View.VISIBLE);
            mSplashContainer.addView(mTTSplashView);
        }
    }

    /**
     * Overload limited to tests that only delegates to the base class.
     */
    @Override
    @RestrictTo(RestrictTo.Scope.TESTS)
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @Override
    public boolean isAdLoaded() {
        // Returns the inherited flag that onSplashAdLoad sets to true.
        return mAdLoaded;
    }

    class HgTTSplashAdLoadCallback implements TTAdNative.SplashAdListener {

        @Override
        public void onError(int code, String msg) {
            String errorMsg = String.format("TT splashAd 出错，错误码：%d，%s", code, msg);
            log (errorMsg);
            HgTTSplashAd.super.onAdFailedToLoad(3, errorMsg);
        }

        @Override
        public void onTimeout() {
            // A timeout is reported exactly like an SDK error, as a load failure with code 3.
            String errorMsg = "TT splashAd 超时";
            log (errorMsg);
            HgTTSplashAd.super.onAdFailedToLoad(3, errorMsg);
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            if (ttSplashAd == null) {
                String errorMsg = "TT splashAd 为空";
                log (errorMsg);
                HgTTSplashAd.super.onAdFailedToLoad(3, errorMsg);
                return;
            }

            // mAdLoaded, mTTSplashView and the listener are set before onAdLoaded, so a caller that
            // shows from inside onAdLoaded sees a loaded ad with its view.
            mAdLoaded = true;

            // The view is taken at load time and attached only later, in showAd.
            mTTSplashView = ttSplashAd.getSplashView();
            ttSplashAd.setSplashInteractionListener(new HgTTSplashAdInteractionCallback());
            HgTTSplashAd.super.onAdLoaded(HgTTSplashAd.this);
        }
    }

    class HgTTSplashAdInteractionCallback implements TTSplashAd.AdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            HgTTSplashAd.super.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            HgTTSplashAd.super.onAdOpened();
        }

        @Override
        public void onAdSkip() {
            // Skipping and the countdown ending (onAdTimeOver) both close the ad in the same way.
            HgTTSplashAd.super.onAdClosed();
        }

        @Override
        public void onAdTimeOver() {
            HgTTSplashAd.super.onAdClosed();
        }
    }
}
