/*
 * Holds a count and a short list of recommended users, each giving only a head image and a name.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getHomeRightRecommend; code, msg and serverTime are in BaseBean.
 */
public class HomeRecommendRightBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Arrives in the reply separately from list, so nothing here keeps it equal to
         * list.size().
         */
        private int count;
        private List<RecommenUser> list;

        public int getCount() {
            return count;
        }

        /**
         * May be null rather than empty when absent.
         */
        public List<RecommenUser> getList() {
            return list;
        }
    }

    public static class RecommenUser implements Serializable {
        private String head_img;
        private String name;

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }
    }
}
