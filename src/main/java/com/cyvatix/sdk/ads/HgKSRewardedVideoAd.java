/*
 * Loads and shows KS rewarded video ads through the mediation rewarded base class. It follows the
 * same path as the KS full-screen wrapper: a numeric position id from the ad unit id, a request
 * through the SDK's request manager, and a load callback that keeps the first ad. showAd picks
 * portrait or landscape from the "orientation" option and attaches an interaction listener, whose
 * reward-verify event becomes the base class's onRewarded. Load failures use code 3 for SDK errors
 * and empty lists, and code 4 for a missing id or manager.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvatix.sdk.mediation.MediationRewardedVideoAd;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;

import java.util.List;

public class HgKSRewardedVideoAd extends MediationRewardedVideoAd {
    private KsRewardVideoAd mRewardedVideoAd;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle bundle) {
        super.loadAd(activity, bundle);
        // The bundle is read directly here, so callers must pass a non-null one; a missing key
        // yields "0" and then the failure below.
        String adUnitId = bundle.getString("adUnitId", "0");
        // "0", "" and a missing key all give 0, and a non-numeric id throws NumberFormatException.
        long positionId = TextUtils.isEmpty(adUnitId) ? 0 : Long.parseLong(adUnitId);
        if(positionId == 0) {
            log("KS rewardedVideo adUnitId 为空");
            super.onAdFailedToLoad(4, "KS rewardedVideo adUnitId 为空");
            return;
        }
        AdScene adScene = new AdScene(positionId);
        IAdRequestManager requestManager = KsAdSDK.getAdManager();
        if (requestManager == null) {
            log("KS rewardedVideo requestManager 为空");
            super.onAdFailedToLoad(4, "KS rewardedVideo requestManager 为空");
            return;
        }
        requestManager.loadRewardVideoAd(adScene, new HgKSRewardVideoAdListener());
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle bundle) {
        super.showAd(activity, bundle);
        // 非0即横屏播放
        boolean showLandscape = bundle.getInt("orientation", 0) != 0;

        if (isAdLoaded()) {
            VideoPlayConfig config = new VideoPlayConfig.Builder()
                    .showLandscape(showLandscape)
                    .build();
            // The interaction listener is attached on each show, just before playback starts.
            mRewardedVideoAd.setRewardAdInteractionListener(new HgKSRewardAdInteractionListener());
            mRewardedVideoAd.showRewardVideoAd(activity, config);
        }else {
            super.onError("快手激励视频未加载成功");
        }
    }

    @Override
    public boolean isAdLoaded() {
        // Readiness comes from the SDK ad through isAdEnable, not from a flag set at load time.
        return mRewardedVideoAd != null && mRewardedVideoAd.isAdEnable();
    }

    class HgKSRewardVideoAdListener implements IAdRequestManager.RewardVideoAdListener {

        @Override
        public void onError(int code, String msg) {
            log(String.format("KS rewardedVideoAd 加载失败，错误码：%d，%s", code, msg));
            HgKSRewardedVideoAd.super.onAdFailedToLoad(3, String.format("KS rewardedVideoAd 加载失败，错误码：%d，%s", code, msg));
        }

        @Override
        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
            // Only the first ad of the list is kept; a null or empty list reports failure code 3.
            if(list != null && list.size() > 0) {
                mRewardedVideoAd = list.get(0);
                HgKSRewardedVideoAd.super.onAdLoaded(HgKSRewardedVideoAd.this);
            }else {
                log("KS rewardedVideoAd adList列表为空");
                HgKSRewardedVideoAd.super.onAdFailedToLoad(3, "KS rewardedVideoAd radList列表为空");
            }
        }
    }

    class HgKSRewardAdInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onPageDismiss() {
            HgKSRewardedVideoAd.super.onAdClosed();
        }

        @Override
        public void onRewardVerify() {
            // The reward is granted on the SDK's verification callback, and onVideoPlayEnd plays
            // no part in it.
            HgKSRewardedVideoAd.super.onRewarded();
        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayError(int code, int extra) {

        }

        @Override
        public void onVideoPlayStart() {
            HgKSRewardedVideoAd.super.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            HgKSRewardedVideoAd.super.onAdClicked();
        }
    }
}
