// Stand-in for the Tencent IM SDK (not served by any registry): custom messages to one user or to a
// group, through the in-process TIMHub. A one-to-one message to a user who is not logged in is kept
// and delivered at their login (unless it is for online users only).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {
    private final V2TIMManager owner;

    V2TIMMessageManager(V2TIMManager owner) {
        this.owner = owner;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        owner.addAdvancedMsgListener(listener);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(data);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        String me = owner.getLoginUser();
        if (me == null) {
            V2TIMManager.fail(callback, 6014, "not logged in");
            return null;
        }
        boolean toGroup = groupID != null && !groupID.isEmpty();
        V2TIMMessage sent = message.copyFrom(me, toGroup ? null : receiver, toGroup ? groupID : null);
        if (toGroup) {
            List<String> members = TIMHub.members(groupID);
            if (members == null || !members.contains(me)) {
                V2TIMManager.fail(callback, 10007, "not a group member");
                return null;
            }
            for (String member : members) {
                V2TIMManager manager = member.equals(me) ? null : TIMHub.manager(member);
                if (manager != null) {
                    manager.deliver(sent);
                }
            }
        } else {
            if (receiver == null || receiver.isEmpty()) {
                V2TIMManager.fail(callback, 6017, "no receiver");
                return null;
            }
            V2TIMManager manager = TIMHub.manager(receiver);
            if (manager != null) {
                manager.deliver(sent);
            } else if (!onlineUserOnly) {
                TIMHub.keepOffline(receiver, sent);
            }
        }
        V2TIMManager.answer(callback, sent);
        return Long.toHexString(System.nanoTime());
    }
}
