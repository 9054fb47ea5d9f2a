package com.melrivel.common.entity.group;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.girlGroupList, NetApi.recentGroupRandomList, NetApi.userGroupList; code,
 * msg and serverTime are in BaseBean.
 */
public class GroupListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<GroupInfo> group;

        public List<GroupInfo> getGroup() {
            return group;
        }
    }
}
