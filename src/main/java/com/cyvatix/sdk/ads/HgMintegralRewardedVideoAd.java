/*
 * Wraps a Mintegral rewarded-video handler so the mediation base class can load, check and show
 * it. loadAd builds a new MBRewardVideoHandler from the ad unit id in the option bundle, registers
 * the inner listener and starts loading. The listener turns the SDK's later events into the base
 * class's onAdLoaded, onAdFailedToLoad, onAdOpened, onRewarded, onAdClosed, onAdClicked and
 * onError calls. showAd needs an earlier load whose handler reports ready; otherwise it reports an
 * error instead of showing.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.mediation.MediationRewardedVideoAd;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * <p>文件描述：——联盟平台Mintegral激励视频广告实现</p>
 */
public class HgMintegralRewardedVideoAd extends MediationRewardedVideoAd {

    /**
     * Replaced on each loadAd call that has a non-empty ad unit id, and null before the first such
     * call, which isAdLoaded treats as not loaded.
     */
    private MBRewardVideoHandler mMtgRewardVideoHandler;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle option) {
        super.loadAd(activity, option);
        String adUnitId = option.getString("adUnitId");
        if(TextUtils.isEmpty(adUnitId)){
            log("Mintegral rewardedVideoAd adUnitId为空");
            // A missing id fails right away with code 4, while SDK load failures come later
            // through the listener with code 3, so the two paths can be told apart.
            super.onAdFailedToLoad(4,"Mintegral rewardedVideoAd adUnitId为空");
            return;
        }
        mMtgRewardVideoHandler = new MBRewardVideoHandler(activity, "", adUnitId);
        // The listener is attached before load() so that every load result has a receiver.
        mMtgRewardVideoHandler.setRewardVideoListener(new HgMintegralRewardedVideoAdCallback());
        mMtgRewardVideoHandler.load();
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle option) {
        super.showAd(activity, option);
        if(isAdLoaded()){
            mMtgRewardVideoHandler.show("1");
        }else{
            super.onError("MTG激励视频未加载成功");
        }
    }

    @Override
    public boolean isAdLoaded() {
        return mMtgRewardVideoHandler != null && mMtgRewardVideoHandler.isReady();
    }

    class HgMintegralRewardedVideoAdCallback implements RewardVideoListener{

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            // Only a fully loaded video counts as loaded; the empty onLoadSuccess above leaves
            // readiness to this callback.
            HgMintegralRewardedVideoAd.super.onAdLoaded(HgMintegralRewardedVideoAd.this);
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
            log(String.format("Mintegral rewardedVideoAd 加载失败：%s",msg));
            HgMintegralRewardedVideoAd.super.onAdFailedToLoad(3,
                    String.format("Mintegral rewardedVideoAd 加载失败：%s",msg));
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            HgMintegralRewardedVideoAd.super.onAdOpened();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // The reward is granted only when the SDK reports a complete view, and it always comes
            // before onAdClosed, so listeners see the reward first.
            if(rewardInfo.isCompleteView()){
                HgMintegralRewardedVideoAd.super.onRewarded();
            }
            HgMintegralRewardedVideoAd.super.onAdClosed();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String msg) {
            log(String.format("Mintegral rewardedVideoAd 展示失败：%s",msg));
            HgMintegralRewardedVideoAd.super.onError(String.format("Mintegral rewardedVideoAd 展示失败：%s",msg));
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            HgMintegralRewardedVideoAd.super.onAdClicked();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {

        }
    }
}
