// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served by any registry): the content of
// a share (title, description, thumbnail and one media object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
