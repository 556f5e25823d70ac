/*
 * Callback that receives the loaded splash ad, or an error code and message when its load does not
 * succeed.
 */
package com.cyvatix.sdk.mediation.interfaces;

import com.cyvatix.sdk.mediation.MediationSplashAd;

/**
 * Result of MediationSplashAd.loadAd: exactly one of the two calls per load.
 */
public interface MediationSplashAdLoadCallback {
    void onAdLoaded(MediationSplashAd ad);

    void onAdFailedToLoad(int code, String msg);
}
