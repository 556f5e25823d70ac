/*
 * A platform subclass stores its rendered view with setNativeAdView and then calls onAdLoaded; the
 * game reads getNativeAdView and places it. Load results go to the load callback, and show and
 * click events go to the interaction callback; each is dropped when its callback is unset. destroy
 * detaches the view and forgets it.
 */
package com.cyvatix.sdk.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.sdk.mediation.interfaces.MediationNativeAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationNativeAdLoadCallback;

/**
 * A native (express) ad: once loaded, its rendered view is handed to the game, which places it.
 */
public abstract class MediationNativeAd extends MediationBaseAd {

    private View mNativeAdView;

    private MediationNativeAdLoadCallback mLoadCallback;
    private MediationNativeAdInteractionCallback mInteractionCallback;

    public void setMediationAdLoadCallback(MediationNativeAdLoadCallback callback) {
        mLoadCallback = callback;
    }

    public void setMediationAdInteractionCallback(MediationNativeAdInteractionCallback callback) {
        mInteractionCallback = callback;
    }

    /**
     * Must be set before onAdLoaded, or the game reads a null view.
     */
    protected void setNativeAdView(View nativeAdView) {
        mNativeAdView = nativeAdView;
    }

    public View getNativeAdView() {
        return mNativeAdView;
    }

    /**
     * Takes the ad view off the screen; the ad cannot be shown again.
     */
    public void destroy(Activity activity) {
        // instanceof is false for a null parent, so a view that was never placed is simply
        // dropped.
        if (mNativeAdView != null && mNativeAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mNativeAdView.getParent()).removeView(mNativeAdView);
        }
        mNativeAdView = null;
    }

    protected void onAdLoaded(MediationNativeAd ad) {
        if (mLoadCallback != null) {
            mLoadCallback.onAdLoaded(ad);
        }
    }

    protected void onAdFailedToLoad(int code, String msg) {
        if (mLoadCallback != null) {
            mLoadCallback.onAdFailedToLoad(code, msg);
        }
    }

    /**
     * This class forwards only the opened and clicked events.
     */
    protected void onAdOpened() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdOpened();
        }
    }

    protected void onAdClicked() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdClicked();
        }
    }
}
