/*
 * Initializes the Mintegral SDK from the server-supplied "appId" and "appKey" values and reports
 * the outcome through the given callback. A null parameter bundle is treated as empty, so it fails
 * the appId check. The SDK is configured only when both values are present. Any exception from the
 * SDK lookup or initialization becomes a failure message instead of escaping.
 */
package com.cyvatix.sdk.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.mediation.MediationAdapter;
import com.cyvatix.sdk.mediation.interfaces.MediationInitializationCallback;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.util.Map;

public class HgMintegralAdapter extends MediationAdapter {
    @Override
    public void initialize(Context context, Bundle serverParameters, MediationInitializationCallback initializationCallback) {
        Bundle bundle = serverParameters == null ? new Bundle() : serverParameters;
        String appId = bundle.getString("appId");
        String appKey = bundle.getString("appKey");

        if (TextUtils.isEmpty(appId)) {
            initializationCallback.onFailure("Mintegral appId is empty");
            return;
        }

        if(TextUtils.isEmpty(appKey)) {
            initializationCallback.onFailure("Mingegral appKey is empty");
            return;
        }

        try {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            Map<String, String> sdkMap = sdk.getMBConfigurationMap(appId, appKey);
            // The application context is passed instead of the given context, so the SDK is bound
            // to the process-wide context.
            sdk.init(sdkMap, context.getApplicationContext());
            sdk.init(sdkMap, context.getApplicationContext());
            initializationCallback.onSuccess(this);
        } catch (Exception e) {
            initializationCallback.onFailure("MintegralAds init failed");
        }
    }
}
