/*
 * Receives opened, closed and clicked events, plus errors that carry only a message and never a
 * code.
 */
package com.cyvatix.sdk.mediation.interfaces;

/**
 * Events of a shown full-screen video; onError when it cannot be shown or fails while playing.
 */
public interface MediationFullScreenVideoAdInteractionCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onError(String msg);
}
