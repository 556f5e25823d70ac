/*
 * Callback a rewarded video ad uses to tell the game it was opened, clicked, rewarded, closed or
 * failed.
 */
package com.cyvatix.sdk.mediation.interfaces;

/**
 * Events of a shown rewarded video; onError when it cannot be shown or fails while playing.
 */
public interface MediationRewardedVideoAdInteractionCallback {
    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onRewarded();

    void onError(String msg);
}
