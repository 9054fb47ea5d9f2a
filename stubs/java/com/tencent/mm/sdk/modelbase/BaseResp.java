// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served by any registry; sign-in and pay):
// an answer from WeChat (errCode 0 is success).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
