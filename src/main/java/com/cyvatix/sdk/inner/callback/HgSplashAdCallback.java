/*
 * Reports a splash ad's load failure, then its open, close and click.
 */
package com.cyvatix.sdk.inner.callback;

/**
 * The game's listener for a splash ad.
 */
public interface HgSplashAdCallback {

    void onAdFailedToLoad(int code, String msg);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
}
