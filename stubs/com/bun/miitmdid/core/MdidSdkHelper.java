// Stand-in for the MSA OAID SDK (the device's OAID service; not served from a registry). It asks
// no vendor service: the OAID it answers is derived from the device's Android id (or, on a device
// without one, its build fingerprint), the same on each call for the same device, and it answers
// at once on the calling thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** Hands listener the device's ids; returns 0 once it has answered. */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = androidId != null ? androidId : Build.FINGERPRINT;
        String oaid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        listener.onSupport(() -> isGetOAID ? oaid : "");
        // Always 0 here; the MSA SDK's InitSdk returns an error code when the device or its
        // service is unsupported.
        return 0;
    }
}
