// Stand-in for the Mintegral ad SDK's factory: one SDK object, whose init needs an app id and key
// in its settings and throws without them.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDKFactory {

    private static final MBridgeSDK SDK = new MBridgeSDK() {
        @Override
        public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> configuration, Context context) {
            if (TextUtils.isEmpty(configuration.get("appId")) || TextUtils.isEmpty(configuration.get("appKey"))) {
                throw new IllegalArgumentException("appId and appKey are required");
            }
        }
    };

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
