/*
 * Delivers the loaded banner, or a numeric code and a message; MediationBannerAd forwards to it
 * only while it is set.
 */
package com.cyvatix.sdk.mediation.interfaces;

import com.cyvatix.sdk.mediation.MediationBannerAd;

/**
 * Result of MediationBannerAd.loadAd: exactly one of the two calls per load.
 */
public interface MediationBannerAdLoadCallback {
    void onAdLoaded(MediationBannerAd ad);

    void onAdFailedToLoad(int code, String msg);
}
