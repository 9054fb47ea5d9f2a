/*
 * Holds a same-city list. Data pairs a province string with a GirlList page, which repeats the
 * shape of HomListBean.Data: a last-page flag, a UserListDataBean list and a page size.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getSameCityGirl; code, msg and serverTime are in BaseBean.
 */
public class HomeSameGirlBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String girl_from_province;
        private GirlList girl_list;

        public String getGirl_from_province() {
            return girl_from_province;
        }

        public GirlList getGirl_list() {
            return girl_list;
        }

        /**
         * Nested inside Data, so callers reach entries through getData().getGirl_list().getList(),
         * and each step may return null.
         */
        public static class GirlList implements Serializable {
            private boolean lastPage;
            private List<UserListDataBean> list;
            /**
             * Reads 0 when unset.
             */
            private int pageSize;

            public boolean getLastPage() {
                return lastPage;
            }

            public List<UserListDataBean> getList() {
                return list;
            }

            public int getPageSize() {
                return pageSize;
            }
        }
    }
}
