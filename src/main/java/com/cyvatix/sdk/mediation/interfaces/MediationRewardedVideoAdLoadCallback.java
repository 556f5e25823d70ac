/*
 * Callback that receives the loaded rewarded video ad, or an error code and message when the load
 * fails.
 */
package com.cyvatix.sdk.mediation.interfaces;

import com.cyvatix.sdk.mediation.MediationRewardedVideoAd;

/**
 * Result of MediationRewardedVideoAd.loadAd: exactly one of the two calls per load.
 */
public interface MediationRewardedVideoAdLoadCallback {
    void onAdLoaded(MediationRewardedVideoAd ad);

    void onAdFailedToLoad(int code, String msg);
}
