package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.io.Serializable;

public class DetailPersonInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String condition;
        private GroupInfoBean group;
        private DynamicBean.ListData moment;

        public String getCondition() {
            return condition;
        }

        public GroupInfoBean getGroup() {
            return group;
        }

        public DynamicBean.ListData getMoment() {
            return moment;
        }
    }
}
