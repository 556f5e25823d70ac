// Stand-in for the host game's org.cocos2dx.javascript.SDKWrapper: one instance holding the
// engine's context, which the AppActivity stand-in sets when it is created.
package org.cocos2dx.javascript;

import android.content.Context;

public class SDKWrapper {

    private static final SDKWrapper INSTANCE = new SDKWrapper();

    Context context;

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
