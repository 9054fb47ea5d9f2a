// Stand-in for the RongIM SDK (not served by any registry): the user and group info cache; what is
// not cached is asked of the app's UserInfoProvider / GroupInfoProvider.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info;
        synchronized (users) {
            info = users.get(userId);
        }
        if (info == null) {
            RongIM.UserInfoProvider provider = RongContext.getInstance().getUserInfoProvider();
            if (provider != null) {
                info = provider.getUserInfo(userId);
                if (info != null) {
                    setUserInfo(info);
                }
            }
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            synchronized (users) {
                users.put(info.getUserId(), info);
            }
        }
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        Group group;
        synchronized (groups) {
            group = groups.get(groupId);
        }
        if (group == null) {
            RongIM.GroupInfoProvider provider = RongContext.getInstance().getGroupInfoProvider();
            if (provider != null) {
                group = provider.getGroupInfo(groupId);
                if (group != null) {
                    setGroupInfo(group);
                }
            }
        }
        return group;
    }

    public void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) {
            synchronized (groups) {
                groups.put(group.getId(), group);
            }
        }
    }
}
