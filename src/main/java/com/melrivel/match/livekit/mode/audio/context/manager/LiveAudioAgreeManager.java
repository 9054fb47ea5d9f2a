/*
 * Keeps an insertion-ordered list of user ids with no duplicates and answers membership checks.
 * Null ids are ignored by add and remove, and report false on lookup.
 */
package com.melrivel.match.livekit.mode.audio.context.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音房主播端：记录已申请上麦、等待同意的用户id
 */
public class LiveAudioAgreeManager {

    private List<String> agreeUserList = new ArrayList<>();

    public void addAgreeUserId(String userId) {
        // Skipping repeats means one remove call fully clears an id.
        if (userId == null || agreeUserList.contains(userId)) {
            return;
        }
        agreeUserList.add(userId);
    }

    public void removeAgreeUserId(String userId) {
        if (userId == null) {
            return;
        }
        agreeUserList.remove(userId);
    }

    public boolean isHasAgreeByUserId(String userId) {
        return userId != null && agreeUserList.contains(userId);
    }
}
