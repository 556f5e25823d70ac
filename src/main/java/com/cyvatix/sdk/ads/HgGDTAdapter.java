package com.cyvatix.sdk.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.mediation.MediationAdapter;
import com.cyvatix.sdk.mediation.interfaces.MediationInitializationCallback;
import com.qq.e.comm.managers.GDTADManager;

/**
 * Initializes the GDT SDK from the init bundle's appId, and always calls back once.
 */
public class HgGDTAdapter extends MediationAdapter {

    @Override
    public void initialize(Context context, Bundle config, MediationInitializationCallback callback) {
        String appId = config == null ? null : config.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure("GDT appId is empty");
            return;
        }
        if (GDTADManager.getInstance().initWith(context.getApplicationContext(), appId)) {
            callback.onSuccess(this);
        } else {
            callback.onFailure("GDT init failed");
        }
    }
}
