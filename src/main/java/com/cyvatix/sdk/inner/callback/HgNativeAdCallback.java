/*
 * Reports a native ad's load failure, or hands over its loaded view for placing.
 */
package com.cyvatix.sdk.inner.callback;

import android.view.View;

/**
 * The game's listener for a native (express) ad.
 */
public interface HgNativeAdCallback {

    void onAdFailedToLoad(int code, String msg);

    void onAdLoaded(View view);
}
