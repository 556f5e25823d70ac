/*
 * Wraps a rewarded video from the TT ad SDK (com.bytedance.sdk.openadsdk) in the mediation base
 * class. loadAd reads slot settings from the extras Bundle, builds an AdSlot and asks TTAdNative
 * to load it. The result arrives on HgTTRewardVideoAdListener, which stores the ad, attaches
 * HgTTRewardAdInteractionListener and then reports onAdLoaded. showAd plays the stored ad and
 * clears it, so another successful load is needed before the next show. Playback events (open,
 * click, close, video error, verified reward) go through the interaction listener to the base
 * class, and failures report code 4 for a missing unit id and 3 for SDK load errors.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cyvatix.sdk.mediation.MediationRewardedVideoAd;

//穿山甲激励视频 AD
public class HgTTRewardedVideoAd extends MediationRewardedVideoAd {

    /**
     * Set in onRewardVideoAdLoad and cleared once shown, since a TT ad plays only once; isAdLoaded
     * is just a null check on it, so a non-null value means a loaded ad not yet shown.
     */
    private TTRewardVideoAd mTTRewardVideoAd; //穿山甲激励视频

    /**
     * Overwritten at the start of every loadAd, before the empty check, so it always holds the
     * most recent unit id; the listeners only append it to log lines.
     */
    String adCodeSite = ""; //广告id，记录下，用于日志

    public HgTTRewardedVideoAd() {}

    @Override
    public void loadAd(@NonNull Activity activity, Bundle extras) {
        super.loadAd(activity, extras);

        // extras must be non-null, because every read below calls it directly.
        String adUnitId = extras.getString("adUnitId");
        adCodeSite = adUnitId;
        // Orientation 0 means portrait. The width and height default to 1080x1920 and only feed
        // setImageAcceptedSize.
        int orientation = extras.getInt("orientation", 0);
        int width = extras.getInt("width", 1080);
        int height = extras.getInt("height", 1920);
        String productName = extras.getString("productName", "coin");
        int rewardAmount = extras.getInt("rewardAmount", 1);

        // A null or empty unit id fails at once with code 4, and the SDK is never contacted.
        if (TextUtils.isEmpty(adUnitId)) {
            String errorMessage = "TT rewardedVideo adUnitId 为空";
            log(errorMessage);
            super.onAdFailedToLoad(4, errorMessage);
            return;
        }

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // The application context is used, so the loader does not hold the Activity.
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity.getApplicationContext());

        // 0 为竖屏，对应穿山甲的 1；其他为横屏，对应 2
        int ttOrientation = orientation == 0 ? 1 : 2;

        // For example, extras {adUnitId:"a", orientation:1} give ttOrientation 2, image size
        // 1080x1920 and a reward of "coin" x 1. The express size stays fixed at 500x500 whatever
        // the extras say.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(width, height)
                .setRewardName(productName) //激励视频的奖励物品
                .setRewardAmount(rewardAmount) //激励视频的奖励数量
                .setOrientation(ttOrientation)
                .build();

        // Loading is asynchronous and each call gets a fresh listener. The outcome comes only
        // through that listener, not through this method's return.
        ttAdNative.loadRewardVideoAd(adSlot, new HgTTRewardVideoAdListener());
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle extras) {
        super.showAd(activity, extras);

        // isAdLoaded is true only between a successful onRewardVideoAdLoad and the next show.
        if (isAdLoaded()) {
            log ("TT rewardedVideo 穿山甲激励视频开始展示");
            mTTRewardVideoAd.showRewardVideoAd(activity);
            // Cleared right after the show starts, so a second showAd without a new load takes the
            // error branch.
            mTTRewardVideoAd = null;
        } else {
            String errorMsg = "穿山甲激励视频展示失败";
            log ("TT rewardedVideo " + errorMsg);
            // A show without a loaded ad is reported through onError, not onAdFailedToLoad.
            super.onError(errorMsg);
        }
    }

    @Override
    public boolean isAdLoaded() {
        return (mTTRewardVideoAd != null);
    }

    class HgTTRewardVideoAdListener implements TTAdNative.RewardVideoAdListener {

        @Override
        public void onError(int code, String msg) {
            // The logged text carries codeSite, but the message passed to the base class leaves it
            // out.
            String errorMsg = String.format("TT rewardedVideoAd 加载失败，错误码：%d，%s # codeSite = " + adCodeSite, code, msg);
            log (errorMsg);
            HgTTRewardedVideoAd.super.onAdFailedToLoad(3, String.format("TT rewardedVideoAd 加载失败，错误码：%d，%s", code, msg));
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // A null ad on the success path is treated like an SDK error, with code 3.
            if (ttRewardVideoAd == null) {
                String errorMsg = "TT rewardedVideoAd 加载失败，ttRewardVideoAd == null # codeSite = " + adCodeSite;
                log (errorMsg);
                HgTTRewardedVideoAd.super.onAdFailedToLoad(3, "TT rewardedVideoAd 加载失败，ttRewardVideoAd == null");
                return;
            }
            log ("TT rewardedVideoAd 加载成功 # codeSite = " + adCodeSite);
            mTTRewardVideoAd = ttRewardVideoAd;
            // The interaction listener is attached before onAdLoaded, so a caller that shows the
            // ad immediately still gets its events forwarded.
            mTTRewardVideoAd.setRewardAdInteractionListener(new HgTTRewardAdInteractionListener());

            HgTTRewardedVideoAd.super.onAdLoaded(HgTTRewardedVideoAd.this);
        }

        @Override
        public void onRewardVideoCached() {

        }

        /**
         * Caching is only logged; the ad already counts as loaded from onRewardVideoAdLoad.
         */
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            log ("TT onRewardVideoCached 缓存成功, with ttRewardVideoAd # codeSite = " + adCodeSite);
        }
    }

    class HgTTRewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener{

        @Override
        public void onAdShow() {
            // The SDK's show event becomes the base class's opened event.
            HgTTRewardedVideoAd.super.onAdOpened();
            log ("TT onRewardedAdShow , ttCodeSite = " + adCodeSite);
        }

        @Override
        public void onAdVideoBarClick() {
            HgTTRewardedVideoAd.super.onAdClicked();
        }

        @Override
        public void onAdClose() {
            // The close event comes only from here; onSkippedVideo and onVideoComplete forward
            // nothing.
            HgTTRewardedVideoAd.super.onAdClosed();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            log ("TT rewardedVideoAd 视频出错 # codeSite = " + adCodeSite);
            // A playback error goes to onError, the same channel as a failed show.
            HgTTRewardedVideoAd.super.onError("TT rewardedVideoAd 视频出错");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // rewardVerify is the SDK's verification result; the reward is granted only when it
            // passed.
            if (rewardVerify) {
                HgTTRewardedVideoAd.super.onRewarded();
            }
        }

        @Override
        public void onSkippedVideo() {

        }
    }
}
