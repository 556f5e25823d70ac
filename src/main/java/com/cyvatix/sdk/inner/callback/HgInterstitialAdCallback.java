/*
 * Reports an interstitial's load failure with a code and message, then its open, close and click.
 */
package com.cyvatix.sdk.inner.callback;

/**
 * The game's listener for a interstitial ad.
 */
public interface HgInterstitialAdCallback {

    void onAdFailedToLoad(int code, String msg);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
}
