/*
 * A platform subclass calls setBannerView and then onAdLoaded, and the game then reads
 * getBannerView. Every event hook forwards to its callback only when one is set, so with no
 * callback the event is dropped. destroy detaches the view from whatever parent it has.
 */
package com.cyvatix.sdk.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.sdk.mediation.interfaces.MediationBannerAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationBannerAdLoadCallback;

/**
 * A banner ad: once loaded, its view is handed to the game, which places it.
 */
public abstract class MediationBannerAd extends MediationBaseAd {

    private View mBannerView;

    private MediationBannerAdLoadCallback mLoadCallback;
    private MediationBannerAdInteractionCallback mInteractionCallback;

    /**
     * Replacing the callback affects only later events; destroy does not clear the callbacks.
     */
    public void setMediationAdLoadCallback(MediationBannerAdLoadCallback callback) {
        mLoadCallback = callback;
    }

    public void setMediationAdInteractionCallback(MediationBannerAdInteractionCallback callback) {
        mInteractionCallback = callback;
    }

    /**
     * Must run before onAdLoaded, or the listener would read a null view.
     */
    protected void setBannerView(View bannerView) {
        mBannerView = bannerView;
    }

    public View getBannerView() {
        return mBannerView;
    }

    /**
     * Takes the banner off the screen; the ad cannot be shown again.
     */
    public void destroy(Activity activity) {
        // instanceof also covers a view that was never added, since a null parent fails the test.
        if (mBannerView != null && mBannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        // After destroy, getBannerView returns null.
        mBannerView = null;
    }

    protected void onAdLoaded(MediationBannerAd ad) {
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

    protected void onAdClicked() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdClicked();
        }
    }

    protected void onAdClosed() {
        if (mInteractionCallback != null) {
            mInteractionCallback.onAdClosed();
        }
    }
}
