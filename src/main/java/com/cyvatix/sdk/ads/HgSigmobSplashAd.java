/*
 * Loads a Sigmob splash ad without showing it, then later draws it into the splash container held
 * by the base class. loadAd builds a WindSplashAdRequest with auto-hide disabled and a fetch delay
 * of 5, then calls loadAdOnly so that display waits for showAd. The inner listener forwards load,
 * present, click and close events to the base class and sets mAdLoaded on success.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cyvatix.sdk.mediation.MediationSplashAd;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

/**
 * <p>文件描述：——聚合平台智汇推开屏广告实现</p>
 */
public class HgSigmobSplashAd extends MediationSplashAd {

    /**
     * Null until loadAd passes the ad unit id check; isAdLoaded treats null as not loaded.
     */
    private WindSplashAD mWindSplashAd;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle option) {
        super.loadAd(activity, option);
        String adUnitId = option.getString("adUnitId");
        if (TextUtils.isEmpty(adUnitId)) {
            log("Sigmob splashAd adUnitId为空");
            super.onAdFailedToLoad(4,
                    "Sigmob splashAd adUnitId为空");
            return;
        }

        WindSplashAdRequest request = new WindSplashAdRequest(
                adUnitId,
                "",
                null);
        request.setDisableAutoHideAd(true);
        request.setFetchDelay(5);
        mWindSplashAd = new WindSplashAD(activity, request, new HgSigmobSplashCallback());
        mWindSplashAd.loadAdOnly();
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @Override
    public void showAd(@NonNull Activity activity, Bundle option) {
        super.showAd(activity, option);
        // Without a container from the base class there is nowhere to draw the ad, so the call
        // ends here. When the container exists but the ad is not ready, nothing is shown and no
        // error is reported.
        if (null == mSplashContainer) return;
        if (isAdLoaded()) {
            // The container is made visible before the SDK draws into it.
            mSplashContainer.setVisibility(View.VISIBLE);
            mWindSplashAd.showAd(mSplashContainer);
        }
    }

    @Override
    public boolean isAdLoaded() {
        return mWindSplashAd != null && mWindSplashAd.isReady();
    }

    class HgSigmobSplashCallback implements WindSplashADListener {

        @Override
        public void onSplashAdSuccessPresent() {
            HgSigmobSplashAd.super.onAdOpened();
        }

        @Override
        public void onSplashAdSuccessLoad() {
            HgSigmobSplashAd.super.onAdLoaded(HgSigmobSplashAd.this);
            // mAdLoaded is set after the base class has been notified, so code that runs inside
            // onAdLoaded still sees the earlier value.
            mAdLoaded = true;
        }

        @Override
        public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
            log(String.format("Sigmob splashAd 加载失败, 错误码: %d,  %s",
                    windAdError.getErrorCode(), windAdError.getMessage()));
            HgSigmobSplashAd.super.onAdFailedToLoad(3,
                    String.format("Sigmob splashAd 加载失败, 错误码: %d,  %s",
                            windAdError.getErrorCode(), windAdError.getMessage()));
        }

        @Override
        public void onSplashAdClicked() {
            HgSigmobSplashAd.super.onAdClicked();
        }

        @Override
        public void onSplashClosed() {
            HgSigmobSplashAd.super.onAdClosed();
        }
    }
}
