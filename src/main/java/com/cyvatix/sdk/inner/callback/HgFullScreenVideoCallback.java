/*
 * Reports full-screen video load failures and show errors, each with a code and message, plus
 * open, close and click.
 */
package com.cyvatix.sdk.inner.callback;

/**
 * The game's listener for a full-screen video ad.
 */
public interface HgFullScreenVideoCallback {

    void onAdFailedToLoad(int code, String msg);

    void onError(int code, String msg);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
}
