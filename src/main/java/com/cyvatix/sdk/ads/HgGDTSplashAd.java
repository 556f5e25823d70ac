/*
 * Wraps the GDT splash ad SDK behind the mediation splash-ad base class. loadAd builds a SplashAD
 * bound to an inner listener and only fetches it, and showAd later renders the fetched ad into the
 * container held by the base class. The inner callback turns SDK events into the base class's
 * loaded, failed, opened, clicked and closed notifications. It is also the only place that sets
 * the inherited mAdLoaded flag, which isAdLoaded combines with a non-null SplashAD.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cyvatix.sdk.mediation.MediationSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class HgGDTSplashAd extends MediationSplashAd {

    /**
     * Replaced on each loadAd that has a non-empty ad unit id, and stays null until one such call
     * happens.
     */
    private SplashAD mSplashAd;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle bundle) {
        super.loadAd(activity, bundle);
        String adUnitId = bundle.getString("adUnitId");

        // A missing key and an empty string both fail here with code 4, before any SDK object is
        // made.
        if (TextUtils.isEmpty(adUnitId)) {
            log("GDT splashAd adUnitId为空");
            super.onAdFailedToLoad(4, "GDT splashAd adUnitId为空");
            return;
        }

        mSplashAd = new SplashAD(activity, adUnitId, new HgGDTSplashAdCallback());
        // Nothing is shown yet; display waits for showAd to pass a container.
        mSplashAd.fetchAdOnly();
    }

    /**
     * 主线程中调用
     */
    @MainThread
    @Override
    public void showAd(@NonNull Activity activity, Bundle bundle) {
        super.showAd(activity, bundle);
        // Without a container there is nothing to show into, and without a SplashAD (no load, or an
        // empty ad unit id) nothing to show, so the call returns without an error callback.
        if(mSplashContainer == null || mSplashAd == null) {
            return;
        }
        mSplashAd.showAd(mSplashContainer);
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @Override
    public boolean isAdLoaded() {
        // Both checks are needed: mSplashAd exists as soon as a fetch starts, but mAdLoaded turns
        // true only when the SDK reports onADLoaded.
        return mSplashAd != null && mAdLoaded;
    }

    class HgGDTSplashAdCallback implements SplashADListener {

        @Override
        public void onADClicked() {
            HgGDTSplashAd.super.onAdClicked();
        }

        @Override
        public void onADDismissed() {
            HgGDTSplashAd.super.onAdClosed();
        }

        @Override
        public void onADPresent() {
            HgGDTSplashAd.super.onAdOpened();
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            // Set before notifying the base class, so an isAdLoaded call made from the loaded
            // notification already returns true.
            mAdLoaded = true;
            HgGDTSplashAd.super.onAdLoaded(HgGDTSplashAd.this);
        }

        @Override
        public void onNoAD(AdError adError) {
            log(String.format("GDT splashAd 加载失败，错误码: %d, %s", adError.getErrorCode(), adError.getErrorMsg()));
            // The SDK error code and message are kept in the failure text, while the code handed
            // to the base class is always 3.
            HgGDTSplashAd.super.onAdFailedToLoad(3, String.format("GDT splashAd 加载失败，错误码: %d, %s", adError.getErrorCode(), adError.getErrorMsg()));
        }
    }
}
