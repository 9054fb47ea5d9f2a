/*
 * Tracks three states: the room's user list, a six-slot seat array sized by
 * LivePartyMatchRoleManager.MAX_WHEAT, and the entry times of auto-invite candidates. Joining adds
 * a user once and removes them from the down-wheat list; leaving removes them from the room and
 * from the invite map. addUserWheatId first clears any seat the user already held, so a user holds
 * at most one slot. canAutoInvite combines the invite time with the room, seat and free-slot
 * checks of isCanWheat. The seat order is exchanged with the server as a comma-separated string.
 */
package com.melrivel.match.livekit.mode.party.context.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交友房的房间用户列表和6个麦位的顺序(麦序)，以及红娘的邀请记录
 */
public class LivePartyMatchWheatManager {

    private final List<String> mUserList = new ArrayList<>();
    private final List<String> mDownWheatUserList = new ArrayList<>();
    private final HashMap<String, Long> autoInviteList = new HashMap<>();
    /**
     * The index is the seat position 0-5; null means the seat is empty.
     */
    private final String[] wheatList = new String[LivePartyMatchRoleManager.MAX_WHEAT];

    /** 自动邀请的间隔 */
    private static final long AUTO_INVITE_TIME = 10 * 1000;

    public List<String> getUserList() {
        return mUserList;
    }

    public List<String> getDownWheatUserList() {
        return mDownWheatUserList;
    }

    public HashMap<String, Long> getAutoInviteList() {
        return autoInviteList;
    }

    /**
     * Resets only the room list; the down-wheat list, invite map and seats are kept.
     */
    public void initUserList(List<String> list) {
        mUserList.clear();
        if (list != null) {
            for (String userId : list) {
                joinAddUserProfile(userId);
            }
        }
    }

    public void joinAddUserProfile(String userId) {
        if (userId != null && !mUserList.contains(userId)) {
            mUserList.add(userId);
        }
        if (userId != null) {
            mDownWheatUserList.remove(userId);
        }
    }

    public void leftDeleteUserProfile(String userId) {
        mUserList.remove(userId);
        autoInviteList.remove(userId);
    }

    public boolean isHasUser(String userId) {
        return userId != null && mUserList.contains(userId);
    }

    /**
     * 进房的男用户加入自动邀请列表(开关打开时)
     */
    public void addAutoInviteUser(String userId, long time, int autoInviteSwitch) {
        // Only when the switch equals 1 and the user is not seated; adding the same user again
        // overwrites the stored time.
        if (autoInviteSwitch == 1 && userId != null && !isHasWheatUser(userId)) {
            autoInviteList.put(userId, time);
        }
    }

    /**
     * 进房超过间隔、仍在房间且不在麦上、还有空麦位
     */
    public boolean canAutoInvite(String userId) {
        Long time = autoInviteList.get(userId);
        // For example, a user who entered at t=0 gives false at 9,999 ms and true at 10,000 ms, as
        // long as they are still in the room, unseated, and a slot is free.
        return time != null && System.currentTimeMillis() - time >= AUTO_INVITE_TIME && isCanWheat(userId);
    }

    /**
     * 用户上麦到 position(0-5)
     */
    public void addUserWheatId(String userId, int position) {
        if (userId == null || position < 0 || position >= wheatList.length) {
            return;
        }
        // Moving a user from seat 2 to seat 4 leaves seat 2 empty; whoever held the target
        // position is replaced.
        clearUserOnWheat(userId);
        wheatList[position] = userId;
        // A seated user stops being an auto-invite candidate.
        autoInviteList.remove(userId);
    }

    public void clearUserOnWheat(String userId) {
        for (int i = 0; i < wheatList.length; i++) {
            if (userId != null && userId.equals(wheatList[i])) {
                wheatList[i] = null;
            }
        }
    }

    /**
     * 用户所在麦位，不在麦上返回 -1
     */
    public int getUserPosition(String userId) {
        for (int i = 0; i < wheatList.length; i++) {
            if (userId != null && userId.equals(wheatList[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean isHasWheatUser(String userId) {
        return getUserPosition(userId) >= 0;
    }

    /**
     * 第一个空麦位，已满返回 -1
     */
    public int getFreeWheatNum() {
        for (int i = 0; i < wheatList.length; i++) {
            // An empty string counts as a free seat, just like null.
            if (wheatList[i] == null || wheatList[i].length() == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 在房间、不在麦上、还有空麦位
     */
    public boolean isCanWheat(String userId) {
        return isHasUser(userId) && !isHasWheatUser(userId) && getFreeWheatNum() != -1;
    }

    /**
     * 麦序：按麦位顺序、逗号分隔，空位为空串
     */
    public String getWheatListString() {
        // Always six fields: seats 0 and 2 holding a and b give "a,,b,,,".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < wheatList.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            if (wheatList[i] != null) {
                builder.append(wheatList[i]);
            }
        }
        return builder.toString();
    }

    /**
     * 用服务器的麦序覆盖本地麦序，返回麦上的用户(按麦位)
     */
    public String[] setWheatListString(String vedioIndex) {
        for (int i = 0; i < wheatList.length; i++) {
            wheatList[i] = null;
        }
        if (vedioIndex != null) {
            // A limit of -1 keeps trailing empty fields, so "a,,b,,," yields six entries. Fields
            // beyond six are ignored, and seats with no field stay null.
            String[] ids = vedioIndex.split(",", -1);
            for (int i = 0; i < ids.length && i < wheatList.length; i++) {
                String id = ids[i].trim();
                wheatList[i] = id.length() > 0 ? id : null;
            }
        }
        // Returns a copy, so callers can't change the seat array through the result.
        return wheatList.clone();
    }
}
