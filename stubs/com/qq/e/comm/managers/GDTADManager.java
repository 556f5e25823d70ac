// Stand-in for the Tencent GDT ad SDK's set-up (not served here): init succeeds for an app id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return !TextUtils.isEmpty(appId);
    }
}
