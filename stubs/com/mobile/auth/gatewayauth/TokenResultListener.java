// Stand-in for the carrier one-click sign-in SDK (not served from a registry): receives the
// environment check and the sign-in token as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
