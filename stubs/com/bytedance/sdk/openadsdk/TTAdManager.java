// Stand-in for the Pangle (TT) SDK's ad manager: it hands out the loader of the stand-in ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
