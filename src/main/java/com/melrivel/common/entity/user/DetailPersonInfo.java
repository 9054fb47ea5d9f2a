/*
 * Combines into data a short profile with age, height, job text and marital text; a condition
 * string; a group as GroupInfoBean; and one moment typed DynamicBean.ListData. This BaseInfo is a
 * separate class from BaseInfoBean.Data.BaseInfo and holds text where that one holds int codes.
 */
package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getGirlPairInfo, NetApi.getUserPairInfo; code, msg and serverTime are in
 * BaseBean.
 */
public class DetailPersonInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class BaseInfo implements Serializable {
        private int age;
        private int height;
        private String jobStr;
        private String maritalStr;

        public int getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }

        public String getJobStr() {
            return jobStr;
        }

        public String getMaritalStr() {
            return maritalStr;
        }
    }

    public static class Data implements Serializable {
        private BaseInfo baseInfo;
        private String condition;
        private GroupInfoBean group;
        /**
         * moment reuses DynamicBean.ListData, so a change to that type also changes what this
         * answer can hold.
         */
        private DynamicBean.ListData moment;

        public BaseInfo getBaseInfo() {
            return baseInfo;
        }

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
