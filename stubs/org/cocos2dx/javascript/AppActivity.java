// Stand-in for the game engine's activity (the host game's org.cocos2dx.javascript.AppActivity):
// only the members the downloader uses. Once created it is the engine's context and counts as
// initialised; runOnGLThread runs work in order on one thread that plays the engine's GL thread.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppActivity extends Activity {

    public static final String TAG_LOG = "AppActivity";

    public static boolean isCocosInitSuccess;

    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.getInstance().context = this;
        isCocosInitSuccess = true;
    }

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
