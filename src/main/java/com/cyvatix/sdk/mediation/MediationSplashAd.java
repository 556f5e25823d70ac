/*
 * Owns the full-screen container the platform ad draws into. showAd creates it once and lays it
 * over the activity's content, and the subclass fills mSplashContainer. onAdClosed removes the
 * container, clears the field and then tells the listener. Load results and open and click events
 * are forwarded only when the matching callback is set.
 */
package com.cyvatix.sdk.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.mediation.interfaces.MediationSplashAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationSplashAdLoadCallback;

/**
 * A splash ad. showAd lays a full-screen container over the activity's content, the platform ad
 * shows into it, and it is removed when the ad closes.
 */
public abstract class MediationSplashAd extends MediationBaseAd {

    /**
     * Null before the first show and after every close; a show while it is set reuses it.
     */
    protected ViewGroup mSplashContainer;

    private MediationSplashAdLoadCallback mLoadCallback;
    private MediationSplashAdInteractionCallback mInteractionCallback;

    public void setMediationAdLoadCallback(MediationSplashAdLoadCallback callback) {
        mLoadCallback = callback;
    }

    public void setMediationAdInteractionCallback(MediationSplashAdInteractionCallback callback) {
        mInteractionCallback = callback;
    }

    /**
     * The bundle may be null.
     */
    @Override
    public void showAd(@NonNull Activity activity, Bundle bundle) {
        if (mSplashContainer == null) {
            mSplashContainer = new FrameLayout(activity);
            // addContentView adds the container on top of the existing content, so the ad covers
            // the game's screen.
            activity.addContentView(mSplashContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void onAdLoaded(MediationSplashAd ad) {
        if (mLoadCallback != null) {
            mLoadCallback.onAdLoaded(ad);
        }
    }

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
        // The container is removed even when no listener is set; instanceof skips a container that
        // has no parent.
        if (mSplashContainer != null && mSplashContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSplashContainer.getParent()).removeView(mSplashContainer);
        }
        // Clearing the field makes the next showAd build and add a fresh container.
        mSplashContainer = null;
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdClosed();
        }
    }

    protected void onAdClicked() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdClicked();
        }
    }
}
