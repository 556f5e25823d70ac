/*
 * Callback for the open, close and click events of a shown splash ad.
 */
package com.cyvatix.sdk.mediation.interfaces;

/**
 * Events of a shown splash ad.
 */
public interface MediationSplashAdInteractionCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
}
