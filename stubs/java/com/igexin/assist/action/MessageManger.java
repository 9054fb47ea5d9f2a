// Stand-in for the Getui vendor-push assist library (com.igexin.assist, not served by any registry):
// hands vendor-push events to Getui; with no Getui here they are dropped.
package com.igexin.assist.action;

import com.igexin.assist.MessageBean;

public class MessageManger {

    private static final MessageManger INSTANCE = new MessageManger();

    public static MessageManger getInstance() {
        return INSTANCE;
    }

    public void addMessage(MessageBean messageBean) {
    }
}
