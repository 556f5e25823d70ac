/*
 * Declares the three events of a banner after it is shown: opened, clicked and closed.
 */
package com.cyvatix.sdk.mediation.interfaces;

/**
 * Events of a shown banner ad.
 */
public interface MediationBannerAdInteractionCallback {
    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
