// Stand-in for the Tencent IM SDK (not served by any registry): a message (custom data) with its sender and its receiver or group.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final V2TIMCustomElem customElem;
    private String sender;
    private String userID;
    private String groupID;
    private long timestamp;

    V2TIMMessage(byte[] data) {
        customElem = new V2TIMCustomElem(data);
    }

    V2TIMMessage copyFrom(String sender, String userID, String groupID) {
        V2TIMMessage copy = new V2TIMMessage(customElem.getData());
        copy.sender = sender;
        copy.userID = userID;
        copy.groupID = groupID;
        copy.timestamp = System.currentTimeMillis() / 1000;
        return copy;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
