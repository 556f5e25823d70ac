/*
 * Like the full-screen video listener, with one more call, onAdRewarded, for the reward.
 */
package com.cyvatix.sdk.inner.callback;

/**
 * The game's listener for a rewarded video ad.
 */
public interface HgRewardedVideoCallback {

    void onAdFailedToLoad(int code, String msg);

    void onError(int code, String msg);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdRewarded();
}
