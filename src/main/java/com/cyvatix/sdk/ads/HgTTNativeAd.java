/*
 * Loads one template-rendered native ad from the TTAdSdk and reports the result through the
 * MediationNativeAd hooks. loadAd reads the unit id and the size from the extras, fails at once
 * when the id is missing, and otherwise hands an AdSlot to the SDK. The answer comes back in
 * HgTTNativeAdLoadCallback. On success, the first ad's view becomes the native ad view and
 * mAdLoaded turns true. HgTTNativeAdInteractionCallback then maps the SDK's show and click events
 * to onAdOpened and onAdClicked.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cyvatix.sdk.mediation.MediationNativeAd;

import java.util.List;

//穿山甲信息流（模板渲染）ad
public class HgTTNativeAd extends MediationNativeAd {

    public HgTTNativeAd() {}

    @Override
    public void loadAd(@NonNull Activity activity, Bundle extras) {
        // Clears mAdLoaded, so isAdLoaded stays false from here until the SDK answers with an ad.
        super.loadAd(activity, extras);

        // extras must be non-null, since it is read here without a check.
        String adUnitId = extras.getString("adUnitId");
        // The ad view's size in dp; a height of 0 lets the ad take the height it needs.
        int width = extras.getInt("width", 0);
        int height = extras.getInt("height", 0);

        // A null or empty id fails with code 4 and the SDK is never asked, so no SDK callback
        // follows.
        if (TextUtils.isEmpty(adUnitId)) {
            String errorMsg = "TT nativeAd adUnitId为空";
            log(errorMsg);
            onAdFailedToLoad(4, errorMsg);
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadNativeExpressAd(adSlot, new HgTTNativeAdLoadCallback());
    }

    @Override
    public boolean isAdLoaded() {
        return mAdLoaded;
    }

    class HgTTNativeAdLoadCallback implements TTAdNative.NativeExpressAdListener {

        @Override
        public void onError(int code, String msg) {
            String errorMsg = String.format("TT nativeAd 出错，错误码：%d，%s", code, msg);
            log(errorMsg);
            // SDK errors reach the game as code 3; the SDK's own code survives only in the message
            // text.
            HgTTNativeAd.super.onAdFailedToLoad(3, errorMsg);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list is also a failure with code 3.
            if (ads == null || ads.isEmpty()) {
                String errorMsg = "TT nativeAd 为空";
                log(errorMsg);
                HgTTNativeAd.super.onAdFailedToLoad(3, errorMsg);
                return;
            }
            // Only the first ad is used; its view and listener are in place before onAdLoaded.
            TTNativeExpressAd ttNativeAd = ads.get(0);
            ttNativeAd.setExpressInteractionListener(new HgTTNativeAdInteractionCallback());
            setNativeAdView(ttNativeAd.getExpressAdView());
            mAdLoaded = true;
            HgTTNativeAd.super.onAdLoaded(HgTTNativeAd.this);
        }
    }

    class HgTTNativeAdInteractionCallback implements TTNativeExpressAd.ExpressAdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            HgTTNativeAd.super.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            HgTTNativeAd.super.onAdOpened();
        }
    }
}
