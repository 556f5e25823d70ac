// Stand-in for WeChat's OpenSDK (not served from a registry): WeChat's answer to a request, with
// its result code. The code values are this stand-in's own.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        /**
         * The OpenSDK's values differ: ERR_USER_CANCEL is -2, ERR_AUTH_DENIED -4, ERR_UNSUPPORT
         * -5.
         */
        int ERR_USER_CANCEL = -1;
        int ERR_AUTH_DENIED = -2;
        int ERR_UNSUPPORT = -3;
    }
}
