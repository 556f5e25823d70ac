// Stand-in for the game engine's script bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge).
// There is no script engine here: each script it is given is logged under the tag "JsBridge"
// (Logcat, or Robolectric's ShadowLog in tests) for a tester to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("JsBridge", script);
    }
}
