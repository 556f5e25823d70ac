/*
 * Finds the ROM by reading known system properties: the first table row whose property is
 * non-empty decides both the name and the version. A phone that matches no row reports Android and
 * its release version.
 */
package com.cyvatix.sdk.inner.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * The ROM's UI name and version, sent as ui/uiVersion with every request.
 */
public class OSUtils {
    // UI name, and the system property that holds its version on that ROM
    private static final String[][] ROMS = {
            {"EMUI", "ro.build.version.emui"},
            {"MIUI", "ro.miui.ui.version.name"},
            {"ColorOS", "ro.build.version.opporom"},
            {"FuntouchOS", "ro.vivo.os.version"},
    };

    public static String getUiName() {
        for (String[] rom : ROMS) {
            // Row order matters: a device with two of these properties set is reported as the
            // earlier row.
            if (!TextUtils.isEmpty(getProperty(rom[1]))) {
                return rom[0];
            }
        }
        return "Android";
    }

    public static String getUiVersion() {
        for (String[] rom : ROMS) {
            String version = getProperty(rom[1]);
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        }
        return Build.VERSION.RELEASE;
    }

    private static String getProperty(String key) {
        // SystemProperties is a hidden class reached by reflection; any failure counts as an empty
        // value.
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
