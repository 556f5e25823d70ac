/*
 * Relays a platform SDK's rewarded-video events to two optional listeners. Loaded or failed goes
 * to the load callback; opened, clicked, closed, rewarded and errors go to the interaction
 * callback. Every hook returns quietly while its callback is unset, so a listener set late misses
 * earlier events.
 */
package com.cyvatix.sdk.mediation;

import com.cyvatix.sdk.mediation.interfaces.MediationRewardedVideoAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationRewardedVideoAdLoadCallback;

/**
 * A rewarded video: shown full screen by the platform SDK; onRewarded when the viewer has earned
 * the reward.
 */
public abstract class MediationRewardedVideoAd extends MediationBaseAd {

    private MediationRewardedVideoAdLoadCallback mLoadCallback;
    private MediationRewardedVideoAdInteractionCallback mInteractionCallback;

    public void setMediationAdLoadCallback(MediationRewardedVideoAdLoadCallback callback) {
        mLoadCallback = callback;
    }

    public void setMediationAdInteractionCallback(MediationRewardedVideoAdInteractionCallback callback) {
        mInteractionCallback = callback;
    }

    protected void onAdLoaded(MediationRewardedVideoAd ad) {
        if (mLoadCallback != null) {
            mLoadCallback.onAdLoaded(ad);
        }
    }

    /**
     * Carries a numeric code, unlike onError, which reports only a message.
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
     * Its own event, independent of onAdClosed; the subclass decides when to call it.
     */
    protected void onRewarded() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onRewarded();
        }
    }

    /**
     * The ad could not be shown, or failed while playing.
     */
    protected void onError(String msg) {
        // Reaches only the interaction callback, so a game that listens only for load results does
        // not see it.
        if (mInteractionCallback != null) {
            mInteractionCallback.onError(msg);
        }
    }
}
