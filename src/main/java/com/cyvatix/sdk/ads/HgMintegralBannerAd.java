/*
 * Loads Mintegral banner ads into an MBBannerView through the mediation banner base class. loadAd
 * reads the unit id, size and refresh interval from the bundle, configures the view and starts a
 * load. On success the callback sets the inherited mAdLoaded flag, hands the view to the base
 * class and reports loaded. The callback also maps impression, click and close-banner events to
 * opened, clicked and closed, and destroy releases the view.
 */
package com.cyvatix.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cyvatix.sdk.mediation.MediationBannerAd;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class HgMintegralBannerAd extends MediationBannerAd {

    private MBBannerView mMintegralBannerView;

    @Override
    public void loadAd(@NonNull Activity activity, Bundle variables) {
        super.loadAd(activity, variables);

        String adUnitId = variables.getString("adUnitId");
        // Defaults apply per key, so a bundle holding only "adUnitId" gives a 600 by 90 banner
        // with a refresh time of 30.
        int width = variables.getInt("width", 600);
        int height = variables.getInt("height", 90);
        int refreshInterval = variables.getInt("refreshInterval", 30);
        // An empty id fails with code 4 before any view is created, so destroy then has nothing to
        // release.
        if (TextUtils.isEmpty(adUnitId)) {
            log("Mintegral banner adUnitId 为空");
            onAdFailedToLoad(4, "Mintegral banner adUnitId 为空");
            return;
        }

        mMintegralBannerView = new MBBannerView(activity);
        // 5: 自定义宽高
        BannerSize bannerSize = new BannerSize(5, width, height);
        // An empty placement id is passed, and the unit id from the bundle is the only identifier
        // supplied.
        mMintegralBannerView.init(bannerSize, "", adUnitId);
        mMintegralBannerView.setAllowShowCloseBtn(true);
        mMintegralBannerView.setRefreshTime(refreshInterval);
        mMintegralBannerView.setBannerAdListener(new HgMintegralBannerAdCallback());
        mMintegralBannerView.load();
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity) {
        super.showAd(activity);
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Override
    public void showAd(@NonNull Activity activity, Bundle options) {
        super.showAd(activity, options);
    }

    @Override
    public boolean isAdLoaded() {
        // Loaded state is just the flag set in onLoadSuccessed; unlike the video ads, the SDK view
        // is not asked.
        return mAdLoaded;
    }

    @Override
    public void destroy(Activity activity) {
        if (mMintegralBannerView != null) {
            mMintegralBannerView.release();
        }
    }

    class HgMintegralBannerAdCallback implements BannerAdListener {

        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            mAdLoaded = true;
            // The view is registered with the base class before onAdLoaded is reported, so the
            // base already holds it when the loaded notification goes out.
            setBannerView(mMintegralBannerView);
            HgMintegralBannerAd.super.onAdLoaded(HgMintegralBannerAd.this);
        }

        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
            log(String.format("Mintegral banner 加载失败：%s", msg));
            HgMintegralBannerAd.super.onAdFailedToLoad(4, String.format("Mintegral banner 加载失败：%s", msg));
        }

        @Override
        public void onLogImpression(MBridgeIds mBridgeIds) {
            // The SDK's impression event is what reports the banner as opened.
            HgMintegralBannerAd.super.onAdOpened();
        }

        @Override
        public void onClick(MBridgeIds mBridgeIds) {
            HgMintegralBannerAd.super.onAdClicked();
        }

        @Override
        public void onLeaveApp(MBridgeIds mBridgeIds) {

        }

        @Override
        public void showFullScreen(MBridgeIds mBridgeIds) {

        }

        @Override
        public void closeFullScreen(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onCloseBanner(MBridgeIds mBridgeIds) {
            HgMintegralBannerAd.super.onAdClosed();
        }
    }
}
