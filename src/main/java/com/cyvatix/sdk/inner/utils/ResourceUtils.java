/*
 * Looks up resource IDs and values by name in the app's own package through getIdentifier, so code
 * can refer to layouts, views, drawables, strings and colors without generated R fields.
 */
package com.cyvatix.sdk.inner.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getLayoutId(Context context, String layoutId) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource has that name and type. The three ID getters
        // pass that 0 on unchanged.
        return context.getResources().getIdentifier(layoutId, "layout", packageName);
    }

    public static int getViewId(Context context, String viewId) {
        return context.getResources().getIdentifier(viewId, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawable) {
        return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
    }

    public static String getStringByName(Context context, String resName) {
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        // A missing string name gives "" instead of an exception from getString.
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    public static int getColorByName(Context context, String resName) {
        int id = context.getResources().getIdentifier(resName, "color", context.getPackageName());
        if(id == 0){
            // A missing color name gives 0, which as an ARGB value is fully transparent black.
            return 0;
        }
        return context.getResources().getColor(id);
    }
}
