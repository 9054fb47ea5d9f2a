/*
 * Unwraps the pair room member answer into Data, whose only field is a List of GroupMemberInfo.
 * getData or getList yields null when that part of the answer is absent.
 */
package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.group.GroupMemberInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.pairRoomMembersList; code, msg and serverTime are in BaseBean.
 */
public class MatchGroupMembersBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<GroupMemberInfo> list;

        public List<GroupMemberInfo> getList() {
            return list;
        }
    }
}
