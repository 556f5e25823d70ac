// Stand-in for WeChat's OpenSDK (not served from a registry): receives what handleIntent reads
// from the intent WeChat starts the app's entry activity with.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
