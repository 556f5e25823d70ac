/*
 * Applies one fixed theme to an activity; a theme must be set before the content view is inflated,
 * so attach has to be called first.
 */
package com.cyvatix.sdk.inner.ui.floatmenu;

import android.app.Activity;

import com.cyvatix.sdk.R;

/**
 * Prepares a screen that the floating icon opens. It runs in onCreate before setContentView.
 */
public class FloatMenuHelper {

    /**
     * Gives the activity the float menu's theme (R.style.FloatMenuActivity), so its window is built
     * as the menu's panel.
     */
    public static void attach(Activity activity) {
        activity.setTheme(R.style.FloatMenuActivity);
    }
}
