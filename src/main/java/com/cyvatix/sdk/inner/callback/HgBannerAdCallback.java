/*
 * Tells the game that a banner failed with a code and message, loaded with its view, or closed.
 */
package com.cyvatix.sdk.inner.callback;

import android.view.View;

/**
 * The game's listener for a banner ad.
 */
public interface HgBannerAdCallback {

    void onAdFailedToLoad(int code, String msg);

    void onAdLoaded(View view);

    void onAdClosed();
}
