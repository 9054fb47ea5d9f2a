/*
 * Keeps a name, head and VIP flag for each user holding a wheat seat, keyed by user id in
 * insertion order. Every setter goes through role(), which creates the entry on first use, so
 * setWheatUserId alone is enough to register a user. Getters return "" or false for unknown ids,
 * and clearWheatUserInfo drops the entry. The presence and full-seat checks read only the map's
 * keys and size, so a user counts as seated until cleared.
 */
package com.melrivel.match.livekit.mode.party.context.manager;

import com.garsatix.manager.user.UserStorage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 交友房麦上嘉宾(最多6位)的资料：id、昵称、头像、是否VIP。取不到时返回空串
 */
public class LivePartyMatchRoleManager {

    public static final int MAX_WHEAT = 6;

    private static class RoleInfo {
        String name = "";
        String head = "";
        boolean vip = false;
    }

    private final Map<String, RoleInfo> roles = new LinkedHashMap<>();

    /**
     * Creates the entry lazily, so writing any field also registers the id.
     */
    private RoleInfo role(String userId) {
        RoleInfo info = roles.get(userId);
        if (info == null) {
            info = new RoleInfo();
            roles.put(userId, info);
        }
        return info;
    }

    public void setWheatUserId(String userId) {
        // Null or empty ids are ignored and never take up a slot.
        if (userId != null && userId.length() > 0) {
            role(userId);
        }
    }

    public void setWheatUserInfo(String userId, String name, String head) {
        if (userId == null || userId.length() == 0) {
            return;
        }
        RoleInfo info = role(userId);
        info.name = name == null ? "" : name;
        info.head = head == null ? "" : head;
    }

    public void setWheatUserVip(String userId, boolean vip) {
        if (userId != null && userId.length() > 0) {
            role(userId).vip = vip;
        }
    }

    public String getWheatUserName(String userId) {
        RoleInfo info = roles.get(userId);
        return info == null ? "" : info.name;
    }

    public String getWheatUserHead(String userId) {
        RoleInfo info = roles.get(userId);
        return info == null ? "" : info.head;
    }

    public boolean isWheatUserVip(String userId) {
        RoleInfo info = roles.get(userId);
        return info != null && info.vip;
    }

    public void clearWheatUserInfo(String userId) {
        if (userId != null) {
            roles.remove(userId);
        }
    }

    /**
     * 该用户是否在麦上
     */
    public boolean hasUserRole(String userId) {
        return userId != null && roles.containsKey(userId);
    }

    /**
     * 麦位是否已满
     */
    public boolean isHasWheatByUserType() {
        // Counts entries, not seats; six registered ids mean full, and because setters can add
        // more than MAX_WHEAT, the test uses >=.
        return roles.size() >= MAX_WHEAT;
    }

    /**
     * 自己是否在麦上
     */
    public boolean isHasWheatByUserTypeIsMe() {
        return hasUserRole(UserStorage.getInstance().getRongYunUserId());
    }
}
