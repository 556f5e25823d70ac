/*
 * Wraps android.util.Log behind the public static enabled switch. Each message is tagged with the
 * method name, simple class name and line number of the code that called info, debug or error.
 */
package com.cyvatix.sdk.inner.utils;

import android.util.Log;

public class LogUtils {
    public static boolean enabled = true;
    private static final String TAG = "g";

    public static void info(String msg){
        if(enabled){
            Log.i(getCallerTag(), msg);
        }
    }

    public static void debug(String msg){
        if(enabled){
            Log.d(getCallerTag(), msg);
        }
    }

    public static void error(String msg){
        if(enabled){
            Log.e(getCallerTag(), msg);
        }
    }

    private static String getCallerTag() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // With fewer than five frames there is no caller frame to read, so the fixed tag is used
        // instead.
        if (stackTrace.length < 5) { // Stack is too shallow.
            Log.e(TAG, "Stack is too shallow!!!");
            return TAG;
        }

        // 0: VMStack.getThreadStackTrace
        // 1: Thread.getStackTrace
        // 2: this function
        // 3: Caller function
        // 4: Caller's caller
        StackTraceElement elem = stackTrace[4];
        String className = elem.getClassName();

        // A class with no package gives lastIndexOf -1, and +1 keeps the whole name. A tag looks
        // like "g onCreate @MainActivity #42".
        return TAG + " " + elem.getMethodName() + " @"
                + className.substring(className.lastIndexOf(".") + 1) + " #"
                + elem.getLineNumber();
    }
}
