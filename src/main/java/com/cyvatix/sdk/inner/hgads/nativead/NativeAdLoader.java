/*
 * Builds an HgNativeAdView for one ad position and reports the result through an
 * HgNativeAdCallback. loadAd looks up the position's list in SdkConfig's native ad map and fails
 * with code 3 when the map or list is missing or empty. Otherwise it wires the view's callback to
 * onAdLoaded or onAdFailedToLoad and binds the ads only when the first entry is open. setCallback
 * must come before loadAd, since every outcome goes through getCallback.
 */
package com.cyvatix.sdk.inner.hgads.nativead;

import android.app.Activity;
import android.view.View;

import com.cyvatix.sdk.inner.callback.HgNativeAdCallback;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.SdkConfig;

import java.util.List;

public class NativeAdLoader {
    private HgNativeAdCallback callback;

    public HgNativeAdCallback getCallback() {
        return callback;
    }

    public void setCallback(HgNativeAdCallback callback) {
        this.callback = callback;
    }

    public void loadAd(Activity activity, String id) {
        HgNativeAdView hgNativeAdView = new HgNativeAdView(activity);
        hgNativeAdView.setActivity(activity);
        if (SdkConfig.getInstance().getNativeAdMap() == null) {
            getCallback().onAdFailedToLoad(3, "广告列表为空");
            return;
        }
        List<AdInfo> adList = SdkConfig.getInstance().getNativeAdMap().get(id);
        if (adList == null || adList.isEmpty()) {
            getCallback().onAdFailedToLoad(3, "广告列表为空");
            return;
        }
        hgNativeAdView.setNativeAdCallback(new Func<View>() {
            @Override
            public void onSuccess(View result) {
                deliverView(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                getCallback().onAdFailedToLoad(errorCode, errorMsg);
            }

            private void deliverView(View view) {
                getCallback().onAdLoaded(view);
            }
        });
        AdInfo adInfo = adList.get(0);
        // Only the first entry gates the whole list; for example status 1 with adType 0 reports
        // the position as closed, and the view is never bound.
        if (adInfo.getStatus() == 1 && adInfo.getAdType() == 1) {
            hgNativeAdView.bindAds(adList);
        } else {
            getCallback().onAdFailedToLoad(3, "HgNativeAd广告位关闭");
        }
    }
}
