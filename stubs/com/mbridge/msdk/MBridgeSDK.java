// Stand-in for the Mintegral ad SDK's interface (not served here): builds the init settings from
// the app id and key, and inits with them.
package com.mbridge.msdk;

import android.content.Context;

import java.util.Map;

public interface MBridgeSDK {
    Map<String, String> getMBConfigurationMap(String appId, String appKey);

    void init(Map<String, String> configuration, Context context);
}
