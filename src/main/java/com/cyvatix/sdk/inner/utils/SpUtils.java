/*
 * Static wrappers over one private SharedPreferences file named "data_sdk_preferences.xml",
 * reopened on every call. It is separate from the account file that DeviceUtils uses. Reads fall
 * back to "" for strings, -1 for ints and false for booleans, so contains is the only way to tell
 * a stored default from a missing key. Every write uses commit, blocking until the change is
 * stored, and ignores the returned success flag.
 */
package com.cyvatix.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    // 获取String状态
    public static String getString(Context mContext, String key) {

        SharedPreferences mPrefs = mContext.getSharedPreferences(
                "data_sdk_preferences.xml", Context.MODE_PRIVATE);
        // A missing key and a stored empty string both read as "". getUniqueId relies on that when
        // it checks for a saved fallback ID.
        return mPrefs.getString(key, "");
    }

    // 保存String状态
    public static void putString(Context mContext, String key, String value) {

        SharedPreferences mPrefs = mContext.getSharedPreferences(
                "data_sdk_preferences.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // Passing a null value acts like removing the key.
        editor.putString(key, value);
        editor.commit();
    }

    public static int getInt(Context mContext, String key) {

        SharedPreferences mPrefs = mContext.getSharedPreferences(
                "data_sdk_preferences.xml", Context.MODE_PRIVATE);
        // A stored -1 cannot be told apart from a missing key without calling contains first.
        return mPrefs.getInt(key, -1);
    }

    public static Boolean contains(Context mContext, String key) {

        SharedPreferences mPrefs = mContext.getSharedPreferences(
                "data_sdk_preferences.xml", Context.MODE_PRIVATE);
        return mPrefs.contains(key);
    }

    public static void remove(Context mContext, String key) {

        SharedPreferences mPrefs = mContext.getSharedPreferences(
                "data_sdk_preferences.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // Removing a key that is not present still commits and changes nothing.
        editor.remove(key);
        editor.commit();
    }

    // 保存int状态
    public static void putInt(Context mContext, String key, int value) {

        SharedPreferences mPrefs = mContext.getSharedPreferences(
                "data_sdk_preferences.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // 保存boolean状态
    public static void putBoolean(Context mContext, String key, boolean value) {
        SharedPreferences mPrefs = mContext.getSharedPreferences("data_sdk_preferences.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    // 获取boolean状态
    public static Boolean getBoolean(Context mContext, String key) {

        SharedPreferences mPrefs = mContext.getSharedPreferences("data_sdk_preferences.xml", Context.MODE_PRIVATE);

        // A missing key reads as false and comes back boxed, since the return type is Boolean.
        return mPrefs.getBoolean(key, false);
    }


}
