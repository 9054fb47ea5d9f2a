/*
 * Wraps a paged ranking answer. data holds a Page, and its list holds DataList rows, each with
 * age, avatar, name, province, an int total score and a type code. DataList is nested in the outer
 * class, not in Page, so its full name is MatchGirlSortBean.DataList.
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.girlGiftSort; code, msg and serverTime are in BaseBean.
 */
public class MatchGirlSortBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Page page;

        public Page getPage() {
            return page;
        }

        public static class Page implements Serializable {
            private boolean lastPage;
            private List<DataList> list;

            /**
             * Uses the is prefix, unlike the Page classes in the other list beans here.
             */
            public boolean isLastPage() {
                return lastPage;
            }

            public List<DataList> getList() {
                return list;
            }
        }
    }

    public static class DataList implements Serializable {
        private String age;
        private String headImg;
        private String name;
        private String province;
        /**
         * Kept as an int, whereas MatchSortBean stores its score as a String.
         */
        private int sumscore;
        private int type;

        public String getAge() {
            return age;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public int getSumscore() {
            return sumscore;
        }

        public int getType() {
            return type;
        }
    }
}
