/*
 * Receives the loaded full-screen video ad itself, or a numeric failure code with a message.
 */
package com.cyvatix.sdk.mediation.interfaces;

import com.cyvatix.sdk.mediation.MediationFullScreenVideoAd;

/**
 * Result of MediationFullScreenVideoAd.loadAd: exactly one of the two calls per load.
 */
public interface MediationFullScreenVideoAdLoadCallback {
    void onAdLoaded(MediationFullScreenVideoAd ad);

    void onAdFailedToLoad(int code, String msg);
}
