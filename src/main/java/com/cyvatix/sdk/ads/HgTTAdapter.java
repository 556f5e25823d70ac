/*
 * Initializes TTAdSdk from the config bundle and reports the result through the given callback.
 * appId is required; appName, debug and the multiProcess flag are optional and have defaults. The
 * outcome comes back through TTAdSdk.InitCallback.
 */
package com.cyvatix.sdk.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cyvatix.sdk.mediation.MediationAdapter;
import com.cyvatix.sdk.mediation.interfaces.MediationInitializationCallback;

public class HgTTAdapter extends MediationAdapter {

    /**
     * Bundle key for the multi-process flag, which is passed to supportMultiProcess and defaults
     * to false.
     */
    private static final String PARAM_MULTI_PROCESS = "multiProcess";

    @Override
    public void initialize(final Context context, Bundle config, final MediationInitializationCallback callback) {
        String appId = config.getString("appId");
        String appName = config.getString("appName", "");
        boolean debug = config.getBoolean("debug", false);
        boolean multiProcess = config.getBoolean(PARAM_MULTI_PROCESS, false);

        if (TextUtils.isEmpty(appId)) {
            callback.onFailure("appId is empty");
            return;
        }

        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false) //设置为false使用SurfaceView播放视频
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //允许sdk展示通知栏提示
                .debug(debug) //打开后可通过日志排查问题
                //允许直接下载的网络类型
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(multiProcess)
                .build(), new TTAdSdk.InitCallback() {
            @Override public void success() {
                callback.onSuccess(HgTTAdapter.this);
            }

            @Override public void fail(int code, String msg) {
                // The SDK's code and message are dropped here, so callers get only a fixed failure
                // text.
                callback.onFailure("ttAds init failed");
            }
        });
    }
}
