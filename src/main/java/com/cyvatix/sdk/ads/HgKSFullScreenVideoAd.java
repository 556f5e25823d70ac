/*
 * Loads and shows KS full-screen video ads through the mediation full-screen base class. loadAd
 * turns the string ad unit id into a numeric position id and asks the SDK's request manager for
 * ads. The load callback keeps the first returned ad and reports loaded or failed. showAd plays
 * that ad in portrait with a new interaction listener, which reports opened, clicked, closed and
 * play errors. Readiness is decided by the SDK ad itself through isAdEnable rather than by a local
 * flag.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.cyvatix.sdk.mediation.MediationFullScreenVideoAd;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;

import java.util.List;

public class HgKSFullScreenVideoAd extends MediationFullScreenVideoAd {
    /**
     * Set only from the load callback, to the first ad of a non-empty list; a later load that
     * returns ads replaces it.
     */
    private KsFullScreenVideoAd mKsFullScreenVideoAd;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle bundle) {
        // A null bundle becomes empty, so the default "0" below applies and the load fails with
        // code 4.
        Bundle _bundle = null == bundle ? new Bundle() : bundle;
        // 广告位id
        String adUnitId = _bundle.getString("adUnitId", "0");
        // A missing key (default "0") and an empty string both end as 0, while "12345" parses to
        // 12345; a non-numeric id makes Long.parseLong throw NumberFormatException out of loadAd.
        long positionId = TextUtils.isEmpty(adUnitId) ? 0 : Long.parseLong(adUnitId);

        if (positionId == 0) {
            log("KS fullScreenVideoAd adUnitId为空");
            super.onAdFailedToLoad(4, "KS fullScreenVideoAd adUnitId为空");
            return;
        }
        AdScene scene = new AdScene(positionId);
        IAdRequestManager requestManager = KsAdSDK.getAdManager();
        // A null request manager is reported as a load failure with code 4 instead of being
        // called.
        if (requestManager == null) {
            log("KS fullScreenVideoAd requestManager为空");
            super.onAdFailedToLoad(4, "KS fullScreenVideoAd requestManager为空");
            return;
        }
        requestManager.loadFullScreenVideoAd(scene, new HgKsFullScreenVideoAdLoadCallback());
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle bundle) {
        if (bundle == null) {
            new Bundle();
        }

        if (isAdLoaded()) {
            // 支持横竖屏切换配置
            VideoPlayConfig config = new VideoPlayConfig.Builder()
                    // 设置竖屏播放
                    .showLandscape(false)
                    .build();
            // The listener is attached on every show, right before playback, so events from this
            // play reach this wrapper.
            mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new HgKsFullScreenVideoAdInteractionCallback());
            mKsFullScreenVideoAd.showFullScreenVideoAd(activity, config);
        } else {
            // A show on an unready ad goes through onError, not onAdFailedToLoad, since the load
            // phase is over.
            super.onError("快手全屏广告未加载成功");
        }
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @Override
    public boolean isAdLoaded() {
        // Delegates to the SDK ad whether the held ad can still be shown, so no loaded flag is
        // kept here.
        return mKsFullScreenVideoAd != null && mKsFullScreenVideoAd.isAdEnable();
    }

    class HgKsFullScreenVideoAdInteractionCallback implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        @Override
        public void onAdClicked() {
            HgKSFullScreenVideoAd.super.onAdClicked();
        }

        @Override
        public void onPageDismiss() {
            HgKSFullScreenVideoAd.super.onAdClosed();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            log(String.format("KS fullScreenVideoAd展示失败，错误码：%d，%d", code, extra));
            HgKSFullScreenVideoAd.super.onError(String.format("KS fullScreenVideoAd展示失败，错误码：%d，%d", code, extra));
        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayStart() {
            HgKSFullScreenVideoAd.super.onAdOpened();
        }

        @Override
        public void onSkippedVideo() {

        }
    }

    class HgKsFullScreenVideoAdLoadCallback implements IAdRequestManager.FullScreenVideoAdListener {

        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
            // A null or empty list means the request succeeded with no ad; it is reported as
            // failure code 4, and any ad kept from an earlier load stays in place.
            if (adList != null && adList.size() > 0) {
                mKsFullScreenVideoAd = adList.get(0);
                HgKSFullScreenVideoAd.super.onAdLoaded(HgKSFullScreenVideoAd.this);
            } else {
                log("KS fullScreenVideoAd 请求成功，但是没有广告");
                HgKSFullScreenVideoAd.super.onAdFailedToLoad(4, "KS fullScreenVideoAd 请求成功，但是没有广告");
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            log(String.format("KS fullScreenVideoAd 加载失败，错误码：%d，%s", errorCode, errorMessage));
            HgKSFullScreenVideoAd.super.onAdFailedToLoad(4, String.format("KS fullScreenVideoAd 加载失败，错误码：%d，%s", errorCode, errorMessage));
        }
    }
}
