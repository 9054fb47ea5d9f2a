// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served by any registry; sign-in, share and pay):
// the kinds of answer WeChat sends back.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;
}
