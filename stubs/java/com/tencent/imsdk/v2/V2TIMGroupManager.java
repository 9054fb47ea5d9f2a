// Stand-in for the Tencent IM SDK (not served by any registry): group member lists and group
// attributes kept by the in-process TIMHub.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers from the shared in-memory store; getGroupMemberList ignores filter and nextSeq and
 * returns every member in one page with nextSeq 0, unlike the SDK, which filters by role and
 * pages.
 */
public class V2TIMGroupManager {
    private final V2TIMManager owner;

    V2TIMGroupManager(V2TIMManager owner) {
        this.owner = owner;
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        List<String> members = TIMHub.members(groupID);
        if (members == null) {
            V2TIMManager.fail(callback, 10010, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String member : members) {
            list.add(new V2TIMGroupMemberFullInfo(member));
        }
        V2TIMManager.answer(callback, new V2TIMGroupMemberInfoResult(list, 0));
    }

    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        TIMHub.setAttributes(groupID, attributes);
        V2TIMManager.succeed(callback);
    }

    public void getGroupAttributes(String groupID, List<String> keyList, V2TIMValueCallback<Map<String, String>> callback) {
        V2TIMManager.answer(callback, TIMHub.getAttributes(groupID, keyList));
    }

    public void deleteGroupAttributes(String groupID, List<String> keyList, V2TIMCallback callback) {
        TIMHub.deleteAttributes(groupID, keyList);
        V2TIMManager.succeed(callback);
    }
}
