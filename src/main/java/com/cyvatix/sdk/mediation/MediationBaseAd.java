/*
 * Platform ads override loadAd and call super first so that mAdLoaded is reset, then set mAdLoaded
 * themselves when their SDK delivers. showAd without a bundle delegates to the two-argument form.
 */
package com.cyvatix.sdk.mediation;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyvatix.sdk.inner.utils.LogUtils;

/**
 * What every mediation ad kind shares: the manager's tag and request id, the loaded flag and the
 * load and show entry points that a platform ad overrides.
 */
public abstract class MediationBaseAd {

    private Object tag;
    private String requestId;

    /**
     * Written by subclasses directly; isAdLoaded may be overridden but reads this field by
     * default.
     */
    protected boolean mAdLoaded;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * A new load starts unloaded; the platform ad sets mAdLoaded when its SDK answers.
     */
    public void loadAd(@NonNull Activity activity, Bundle bundle) {
        mAdLoaded = false;
    }

    public void showAd(@NonNull Activity activity, Bundle bundle) {
    }

    public void showAd(@NonNull Activity activity) {
        // Passes an empty Bundle rather than null, so overrides can read it without a null check.
        showAd(activity, new Bundle());
    }

    public boolean isAdLoaded() {
        return mAdLoaded;
    }

    protected void log(String msg) {
        LogUtils.debug(msg);
    }
}
