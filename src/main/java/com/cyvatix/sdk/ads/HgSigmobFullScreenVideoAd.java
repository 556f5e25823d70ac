/*
 * Adapts a Sigmob interstitial ad to the mediation full-screen video contract. loadAd reads
 * adUnitId and an optional userId from the bundle, builds a request and a WindInterstitialAd
 * around it, attaches the inner listener and starts loading. The listener forwards SDK events to
 * the base class: load success and failure, play start as opened, clicks, close and play errors.
 * isAdLoaded depends on both fields that loadAd sets, so showAd shows only after a successful load
 * and otherwise logs and reports an error.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cyvatix.sdk.mediation.MediationFullScreenVideoAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.HashMap;

/**
 * <p>文件描述：——联盟平台智汇推全屏广告实现</p>
 */
public class HgSigmobFullScreenVideoAd extends MediationFullScreenVideoAd {

    /**
     * Kept so that isAdLoaded can read its placement id; both fields are replaced together on
     * every load that has a non-empty ad unit id.
     */
    private WindInterstitialAdRequest mWindInterstitialAdRequest;
    private WindInterstitialAd mWindInterstitialAd;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle option) {
        // A null bundle becomes an empty one, so a missing adUnitId takes the failure path below
        // rather than throwing.
        if(null == option){
            option = new Bundle();
        }
        String adUnitId = option.getString("adUnitId");
        String userId = option.getString("userId","");
        if(TextUtils.isEmpty(adUnitId)){
            log("Sigmob fullScreenVideoAd adUnitId 为空");
            // Code 4 marks a missing ad unit id; load errors reported by the SDK use code 3.
            super.onAdFailedToLoad(4,
                    "Sigmob fullScreenVideoAd adUnitId 为空");
            return;
        }
        HashMap<String, Object> options = new HashMap<String, Object>();
        mWindInterstitialAdRequest = new WindInterstitialAdRequest(adUnitId, userId, options);
        mWindInterstitialAd = new WindInterstitialAd(activity, mWindInterstitialAdRequest);
        mWindInterstitialAd.setWindInterstitialAdListener(new HgSigmobInterstitialAdCallback());
        mWindInterstitialAd.loadAd();
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle option) {
        if(isAdLoaded()){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            mWindInterstitialAd.show(activity, hashMap);
        }else{
            log("Sigmob全屏广告未加载成功");
            super.onError("Sigmob全屏广告未加载成功");
        }
    }

    /**
     * Limited to test scope; it only hands the single-argument call to the base class.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @Override
    public boolean isAdLoaded() {
        // Checked first because the placement id is read from the request. For example, on a new
        // instance whose loadAd returned early on an empty ad unit id, both fields stay null and
        // this returns false without touching the SDK.
        if(null == mWindInterstitialAdRequest) return false;
        String placementId = mWindInterstitialAdRequest.getPlacementId();
        return mWindInterstitialAd != null
                && !TextUtils.isEmpty(placementId)
                && mWindInterstitialAd.isReady();
    }

    class HgSigmobInterstitialAdCallback implements WindInterstitialAdListener{

        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            HgSigmobFullScreenVideoAd.super.onAdLoaded(HgSigmobFullScreenVideoAd.this);
        }

        /**
         * Preload outcomes are ignored; only onInterstitialAdLoadSuccess marks the ad as loaded.
         */
        @Override
        public void onInterstitialAdPreLoadSuccess(String placementId) {
        }

        @Override
        public void onInterstitialAdPreLoadFail(String placementId) {

        }

        @Override
        public void onInterstitialAdPlayStart(String placementId) {
            HgSigmobFullScreenVideoAd.super.onAdOpened();
        }

        @Override
        public void onInterstitialAdPlayEnd(String placementId) {

        }

        @Override
        public void onInterstitialAdClicked(String placementId) {
            HgSigmobFullScreenVideoAd.super.onAdClicked();
        }

        @Override
        public void onInterstitialAdClosed(String placementId) {
            HgSigmobFullScreenVideoAd.super.onAdClosed();
        }

        @Override
        public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
            log(String.format("Sigmob fullScreenVideoAd 加载失败：%s",placementId));
            HgSigmobFullScreenVideoAd.super.onAdFailedToLoad(3,
                    String.format("Sigmob fullScreenVideoAd 加载失败：%s",placementId));
        }

        @Override
        public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
            // Playback failures go through onError with the SDK's error code and message, which
            // keeps them separate from load failures.
            log(String.format("Sigmob fullScreenVideoAd 展示失败，错误码：%d，%s",
                    windAdError.getErrorCode(),windAdError.getMessage()));
            HgSigmobFullScreenVideoAd.super.onError(String.format("Sigmob fullScreenVideoAd 展示失败，错误码：%d，%s",
                    windAdError.getErrorCode(),windAdError.getMessage()));
        }
    }
}
