/*
 * Application class that sets up the process early: attachBaseContext installs MultiDex and starts
 * the OAID SDK, and helper methods find the current process name and give WebView a per-process
 * data directory.
 */
package com.cyvatix.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import java.util.List;

public class CyvaTixApplication extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before classes from secondary dex files are loaded, so it comes before the SDK
        // call.
        MultiDex.install(base);

        CyvaTixChannelSDK.getInstance().initOaidSDK(base, CyvaTixChannelSDK.OAID_V_1_0_25);
    }

    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                return proInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void webViewSetPath(Context context) {
        // From Android P, processes of one app cannot share a WebView data directory, so any
        // process not named after the package gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
