/*
 * Adapts a Sigmob rewarded video ad to the mediation rewarded-video contract. loadAd first passes
 * the call to the base class, then reads adUnitId and an optional userId, builds a
 * WindRewardAdRequest and a WindRewardedVideoAd, attaches the inner listener and starts loading.
 * The listener callbacks drive the base class: load success or error, play start, click, reward
 * and close, and playback errors. showAd shows only when isAdLoaded finds both fields set and the
 * SDK ready; otherwise it reports an error.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.mediation.MediationRewardedVideoAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;

/**
 * <p>文件描述：——联盟平台智汇推激励视频广告实现</p>
 */
public class HgSigmobRewardedVideoAd extends MediationRewardedVideoAd {

    /**
     * Created together with the request on each load that has a non-empty ad unit id; both fields
     * stay null until then.
     */
    private WindRewardedVideoAd mWindRewardedVideoAd;
    private WindRewardAdRequest mWindRewardAdRequest;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle option) {
        super.loadAd(activity, option);
        String adUnitId = option.getString("adUnitId");
        String userId = option.getString("userId","");
        if(TextUtils.isEmpty(adUnitId)){
            log("Sigmob rewardedVideoAd adUnitId为空");
            // Fails right away with code 4; load errors reported later by the SDK use code 3.
            super.onAdFailedToLoad(4,
                    "Sigmob rewardedVideoAd adUnitId为空");
            return;
        }

        HashMap<String, Object> options = new HashMap<String, Object>();
        mWindRewardAdRequest = new WindRewardAdRequest(adUnitId, userId, options);
        mWindRewardedVideoAd = new WindRewardedVideoAd(activity, mWindRewardAdRequest);
        mWindRewardedVideoAd.setWindRewardedVideoAdListener(new HgSigmobRewardedAdCallback());
        mWindRewardedVideoAd.loadAd();
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle option) {
        // The base class is told about the show before the readiness check, so it receives the
        // call even when the error path follows.
        super.showAd(activity, option);
        if(isAdLoaded()){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            mWindRewardedVideoAd.show(activity, hashMap);
        }else{
            super.onError("Sigmob激励视频未加载成功");
        }
    }

    @Override
    public boolean isAdLoaded() {
        return mWindRewardedVideoAd != null
                && mWindRewardAdRequest!=null
                && mWindRewardedVideoAd.isReady();
    }

    class HgSigmobRewardedAdCallback implements WindRewardedVideoAdListener{

        @Override
        public void onVideoAdLoadSuccess(String adId) {
            HgSigmobRewardedVideoAd.super.onAdLoaded(HgSigmobRewardedVideoAd.this);
        }

        @Override
        public void onVideoAdPreLoadSuccess(String adId) {

        }

        /**
         * A preload failure is only logged and does not fail the load; that outcome is decided by
         * onVideoAdLoadSuccess or onVideoAdLoadError.
         */
        @Override
        public void onVideoAdPreLoadFail(String adId) {
            log(String.format("Sigmob rewardedVideoAd 预加载失败：%s",adId));
        }

        @Override
        public void onVideoAdPlayStart(String adId) {
            HgSigmobRewardedVideoAd.super.onAdOpened();
        }

        @Override
        public void onVideoAdPlayEnd(String adId) {

        }

        @Override
        public void onVideoAdClicked(String adId) {
            HgSigmobRewardedVideoAd.super.onAdClicked();
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String adId) {
            // The reward depends on the SDK marking the view complete. For example, a video closed
            // midway produces only onAdClosed, while a finished one produces onRewarded followed
            // by onAdClosed.
            if(windRewardInfo.isComplete()){
                HgSigmobRewardedVideoAd.super.onRewarded();
            }
            HgSigmobRewardedVideoAd.super.onAdClosed();
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String adId) {
            log(String.format("Sigmob rewardedVideoAd 加载失败，错误码：%d，%s",
                    windAdError.getErrorCode(),windAdError.getMessage()));
            HgSigmobRewardedVideoAd.super.onAdFailedToLoad(3,
                    String.format("Sigmob rewardedVideoAd 加载失败，错误码：%d，%s",
                            windAdError.getErrorCode(),windAdError.getMessage()));
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String adId) {
            log(String.format("Sigmob rewardedVideoAd 展示失败，错误码：%d，%s",
                    windAdError.getErrorCode(),windAdError.getMessage()));
            HgSigmobRewardedVideoAd.super.onError(String.format("Sigmob rewardedVideoAd 展示失败，错误码：%d，%s",
                    windAdError.getErrorCode(),windAdError.getMessage()));
        }
    }
}
