// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served by any registry; sign-in and pay):
// told the requests and answers WeChat sends to the app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
