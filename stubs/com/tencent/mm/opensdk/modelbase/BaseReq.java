// Stand-in for WeChat's OpenSDK (not served from a registry): a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
