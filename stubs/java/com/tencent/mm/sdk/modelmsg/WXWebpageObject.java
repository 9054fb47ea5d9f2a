// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served by any registry): a web page to
// share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
