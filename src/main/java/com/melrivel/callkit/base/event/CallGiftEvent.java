package com.melrivel.callkit.base.event;

import com.melrivel.gifts.message.GiftSendBean;

/**
 * A gift message arrived: the sent gift, or the old-style text content.
 */
public class CallGiftEvent {
    private String content;
    private GiftSendBean sendBean;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GiftSendBean getSendBean() {
        return sendBean;
    }

    public void setSendBean(GiftSendBean sendBean) {
        this.sendBean = sendBean;
    }
}
