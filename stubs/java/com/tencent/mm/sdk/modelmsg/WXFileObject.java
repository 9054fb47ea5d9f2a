// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served by any registry): a local file
// to share.
package com.tencent.mm.sdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;

    public WXFileObject(String filePath) {
        this.filePath = filePath;
    }
}
