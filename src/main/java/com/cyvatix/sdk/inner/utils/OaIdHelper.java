/*
 * Keeps a single shared holder whose OAID is filled asynchronously by the MdidSdkHelper callback
 * and read through getOaId.
 */
package com.cyvatix.sdk.inner.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Holds the device's OAID, asked of the vendor (MSA) OAID service at app start. getOaId is empty
 * until the service has answered; DeviceUtils then falls back to the other ids.
 */
public class OaIdHelper {
    private static final OaIdHelper instance = new OaIdHelper();

    /**
     * volatile because the callback writes it and other code reads it, possibly on another thread.
     */
    private volatile String oaId = "";

    public static OaIdHelper getInstance() {
        return instance;
    }

    /**
     * version selects the MSA SDK version (CyvaTixChannelSDK.OAID_V_*).
     */
    public void init(Context context, int version) {
        int code = MdidSdkHelper.InitSdk(context, true, supplier -> {
            String answer = supplier == null ? null : supplier.getOAID();
            // A null supplier or an empty answer leaves the previous value, so a failed answer
            // never clears a known OAID.
            if (!TextUtils.isEmpty(answer)) {
                oaId = answer;
            }
        });
        LogUtils.debug("OAID service version " + version + " answered " + code);
    }

    public String getOaId() {
        return oaId;
    }
}
