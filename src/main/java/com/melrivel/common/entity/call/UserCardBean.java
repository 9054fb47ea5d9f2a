/*
 * Carries one user card, as the answer of NetApi.getUserCardInfo: age, head image, id, id-card
 * status, name and region, all inside a data object.
 */
package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getUserCardInfo; code, msg and serverTime are in BaseBean.
 */
public class UserCardBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int age;
        private String headimg;
        /**
         * The id is a String here, while FocusBean.ListBean keeps its id as an int, so comparing
         * ids across these beans needs a conversion.
         */
        private String id;
        /**
         * An int with no constants defined here; an unset value reads as 0.
         */
        private int idcard_status;
        private String name;
        private String region;

        public int getAge() {
            return age;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getId() {
            return id;
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public String getName() {
            return name;
        }

        public String getRegion() {
            return region;
        }
    }
}
