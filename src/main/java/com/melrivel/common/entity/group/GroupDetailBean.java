/*
 * Describes one group. Data bundles a GroupInfo record, a member count, the isin flag, a join
 * score and a list of GroupMemberInfo entries.
 */
package com.melrivel.common.entity.group;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.groupDetail; code, msg and serverTime are in BaseBean.
 */
public class GroupDetailBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private GroupInfo group;
        private int groupcount;
        /**
         * The getter is named isIsin because the boolean field is itself named isin; the field is
         * false when unset.
         */
        private boolean isin;
        /**
         * Kept as a String, not a number, so callers parse it themselves before doing any
         * arithmetic.
         */
        private String joinScore;
        private List<GroupMemberInfo> members;

        public GroupInfo getGroup() {
            return group;
        }

        public int getGroupcount() {
            return groupcount;
        }

        public boolean isIsin() {
            return isin;
        }

        public String getJoinScore() {
            return joinScore;
        }

        public List<GroupMemberInfo> getMembers() {
            return members;
        }
    }
}
