/*
 * Pages through a group's blacklist. Data holds one page of GroupMemberInfo entries, a last-page
 * flag and a total, in the same shape as GroupMemberListBean.
 */
package com.melrivel.common.entity.group;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.groupMembersBlackList; code, msg and serverTime are in BaseBean.
 */
public class GroupMemberBlackListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean lastPage;
        private List<GroupMemberInfo> list;
        /**
         * Reads 0 both for an empty result and for an absent value.
         */
        private int total;

        /**
         * The boolean getter is named getLastPage, not isLastPage, and callers must use that name.
         */
        public boolean getLastPage() {
            return lastPage;
        }

        public List<GroupMemberInfo> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
