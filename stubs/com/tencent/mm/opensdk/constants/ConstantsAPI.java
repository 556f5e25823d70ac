// Stand-in for WeChat's OpenSDK (not served from a registry): only the command type the project
// checks. The value is this stand-in's own.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
}
