package com.melrivel.common.entity.group;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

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
