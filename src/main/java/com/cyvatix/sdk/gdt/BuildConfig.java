package com.cyvatix.sdk.gdt;

/**
 * Build constants for this module. DEBUG parses the literal "true", so it is always true.
 */
public final class BuildConfig {
    public final static String LIBRARY_PACKAGE_NAME = "com.cyvatix.sdk.gdt";
    @Deprecated
    public static final String APPLICATION_ID = "com.cyvatix.sdk.gdt";
    public final static String BUILD_TYPE = "debug";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    
}
