/*
 * Declares the click, open and close events for a shown native ad.
 */
package com.cyvatix.sdk.mediation.interfaces;

/**
 * Events of a shown native (express) ad.
 */
public interface MediationNativeAdInteractionCallback {
    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
