/*
 * Leaves the platform-specific work to initialize, which must end in one call on the callback; the
 * tag is opaque data the caller attaches and reads back.
 */
package com.cyvatix.sdk.mediation;

import android.content.Context;
import android.os.Bundle;

import com.cyvatix.sdk.mediation.interfaces.MediationInitializationCallback;

/**
 * Initializes one ad platform's SDK. AdSdkManager creates each platform's adapter by class name,
 * tags it with the platform's data and waits until every adapter has called back once.
 */
public abstract class MediationAdapter {

    private Object tag;

    public abstract void initialize(Context context, Bundle config, MediationInitializationCallback callback);

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
