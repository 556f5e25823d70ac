/*
 * Turns a platform SDK's events into calls on two optional listeners: load results go to the load
 * callback, and playback events go to the interaction callback. Each hook does nothing while its
 * callback is unset.
 */
package com.cyvatix.sdk.mediation;

import com.cyvatix.sdk.mediation.interfaces.MediationFullScreenVideoAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationFullScreenVideoAdLoadCallback;

/**
 * A full-screen video: shown full screen by the platform SDK.
 */
public abstract class MediationFullScreenVideoAd extends MediationBaseAd {

    private MediationFullScreenVideoAdLoadCallback mLoadCallback;
    private MediationFullScreenVideoAdInteractionCallback mInteractionCallback;

    /**
     * Must be set before loadAd, or the result of that load is lost.
     */
    public void setMediationAdLoadCallback(MediationFullScreenVideoAdLoadCallback callback) {
        mLoadCallback = callback;
    }

    /**
     * Set this before showAd so that open, click and close events are delivered.
     */
    public void setMediationAdInteractionCallback(MediationFullScreenVideoAdInteractionCallback callback) {
        mInteractionCallback = callback;
    }

    protected void onAdLoaded(MediationFullScreenVideoAd ad) {
        if (mLoadCallback != null) {
            mLoadCallback.onAdLoaded(ad);
        }
    }

    /**
     * Load failures carry a numeric code; show and playback failures go through onError with only
     * a message.
     */
    protected void onAdFailedToLoad(int code, String msg) {
        if (mLoadCallback != null) {
            mLoadCallback.onAdFailedToLoad(code, msg);
        }
    }

    protected void onAdOpened() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdOpened();
        }
    }

    protected void onAdClosed() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdClosed();
        }
    }

    protected void onAdClicked() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdClicked();
        }
    }

    /**
     * The ad could not be shown, or failed while playing.
     */
    protected void onError(String msg) {
        if (mInteractionCallback != null) {
            mInteractionCallback.onError(msg);
        }
    }
}
