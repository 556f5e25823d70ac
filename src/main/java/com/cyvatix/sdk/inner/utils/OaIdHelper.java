package com.cyvatix.sdk.inner.utils;

import android.content.Context;

/**
 * Holds the device's OAID. The OAID comes from a vendor (MSA) OAID service, which this build does
 * not carry, so none arrives: getOaId stays empty and DeviceUtils falls back to the other ids.
 */
public class OaIdHelper {
    private static final OaIdHelper instance = new OaIdHelper();

    private String oaId = "";

    public static OaIdHelper getInstance() {
        return instance;
    }

    /**
     * version selects the MSA SDK version (CyvaTixChannelSDK.OAID_V_*).
     */
    public void init(Context context, int version) {
        LogUtils.debug("OAID service unavailable, version " + version);
    }

    public String getOaId() {
        return oaId;
    }
}
