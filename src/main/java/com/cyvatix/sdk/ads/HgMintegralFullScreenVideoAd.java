/*
 * Loads and shows Mintegral interstitial video ads through the mediation full-screen base class,
 * with one MBInterstitialVideoHandler per load. loadAd builds the handler from the optional
 * placement id and the required unit id, attaches the callback and starts loading. showAd plays
 * the ad only when the handler reports ready. The callback reports loaded when the video itself
 * has loaded, not on the earlier onLoadSuccess. It maps show, click, close and show-failure events
 * to the base class.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cyvatix.sdk.mediation.MediationFullScreenVideoAd;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class HgMintegralFullScreenVideoAd extends MediationFullScreenVideoAd {

    private MBInterstitialVideoHandler mMtgInterstitialVideoHandler;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle bundle) {
        // A null bundle is treated as empty, which then fails the unit id check with code 4.
        Bundle variablesData = null == bundle ? new Bundle() : bundle;
        String adUnitId = variablesData.getString("adUnitId");
        // The placement id defaults to an empty string when absent, while the unit id is required.
        String placementId = variablesData.getString("placementId", "");
        if (TextUtils.isEmpty(adUnitId)) {
            log("Mintegral fullScreenVideoAd adUnitId 为空");
            super.onAdFailedToLoad(4, "Mintegral fullScreenVideoAd adUnitId 为空");
            return;
        }

        mMtgInterstitialVideoHandler = new MBInterstitialVideoHandler(activity, placementId, adUnitId);
        mMtgInterstitialVideoHandler.setInterstitialVideoListener(new HgMintegralInterstitialVideoCallback());
        mMtgInterstitialVideoHandler.load();
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle bundle) {
        if (bundle == null) {
            new Bundle();
        }
        if (isAdLoaded()) {
            // No play options are passed; show takes no configuration here.
            mMtgInterstitialVideoHandler.show();
        } else {
            super.onError("MTG全屏广告未加载成功");
        }
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @Override
    public boolean isAdLoaded() {
        // isReady asks the handler itself, so readiness follows the SDK's current state rather
        // than a stored flag.
        return mMtgInterstitialVideoHandler != null && mMtgInterstitialVideoHandler.isReady();
    }

    class HgMintegralInterstitialVideoCallback implements InterstitialVideoListener {

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            // Loaded is reported here and not in onLoadSuccess, so the base class hears of it only
            // once the video content has loaded.
            HgMintegralFullScreenVideoAd.super.onAdLoaded(HgMintegralFullScreenVideoAd.this);
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
            log(String.format("Mintegral fullScreenVideoAd 加载失败：%s", msg));
            HgMintegralFullScreenVideoAd.super.onAdFailedToLoad(3, String.format("Mintegral fullScreenVideoAd 加载失败：%s", msg));
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            HgMintegralFullScreenVideoAd.super.onAdOpened();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String msg) {
            log(String.format("Mintegral fullScreenVideoAd 展示失败：%s", msg));
            // The raw SDK message goes to onError, while the log line adds this wrapper's prefix.
            HgMintegralFullScreenVideoAd.super.onError(msg);
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            HgMintegralFullScreenVideoAd.super.onAdClicked();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Closing reports onAdClosed whatever the reward info holds, and onAdCloseWithIVReward
            // below reports nothing.
            HgMintegralFullScreenVideoAd.super.onAdClosed();
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

        }
    }
}
