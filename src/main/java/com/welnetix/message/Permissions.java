/*
 * Constant permission name strings, each prefixed with the application package.
 */
package com.welnetix.message;

public final class Permissions {

    public static final class PermissionNames {

        public static final String TT_PANGOLIN_PERMISSION = "com.welnetix.message.openadsdk.permission.TT_PANGOLIN";

        public static final String KW_SDK_BROADCAST = "com.welnetix.message.permission.KW_SDK_BROADCAST";
    }
}
