// Stand-in for the Getui vendor-push assist library (com.igexin.assist, not served by any registry):
// a vendor-push event (e.g. a vendor token) for Getui.
package com.igexin.assist;

import android.content.Context;

public class MessageBean {
    private final String messageType;
    private final String stringMessage;

    public MessageBean(Context context, String messageType, String stringMessage) {
        this.messageType = messageType;
        this.stringMessage = stringMessage;
    }
}
