/*
 * Receives the loaded native ad, or a numeric failure code with a message.
 */
package com.cyvatix.sdk.mediation.interfaces;

import com.cyvatix.sdk.mediation.MediationNativeAd;

/**
 * Result of MediationNativeAd.loadAd: exactly one of the two calls per load.
 */
public interface MediationNativeAdLoadCallback {
    void onAdLoaded(MediationNativeAd ad);

    void onAdFailedToLoad(int code, String msg);
}
