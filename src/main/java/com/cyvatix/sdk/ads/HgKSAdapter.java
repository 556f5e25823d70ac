package com.cyvatix.sdk.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.mediation.MediationAdapter;
import com.cyvatix.sdk.mediation.interfaces.MediationInitializationCallback;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;

/**
 * Initializes the Kuaishou SDK from the init bundle's appId, appName and debug, and always calls
 * back once.
 */
public class HgKSAdapter extends MediationAdapter {

    @Override
    public void initialize(Context context, Bundle config, MediationInitializationCallback callback) {
        Bundle bundle = config == null ? new Bundle() : config;
        String appId = bundle.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure("KS appId is empty");
            return;
        }
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(appId)
                .appName(bundle.getString("appName", ""))
                .debug(bundle.getBoolean("debug", false))
                .build();
        if (KsAdSDK.init(context.getApplicationContext(), sdkConfig)) {
            callback.onSuccess(this);
        } else {
            callback.onFailure("KS init failed");
        }
    }
}
