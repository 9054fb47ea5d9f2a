/*
 * Carries the answer of the active-girl request: an optional data object wrapping one girl record
 * with head image, id, username and an integer video price. The clone method lets callers copy the
 * whole answer without handling a checked exception.
 */
package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getActiveVideoGirl; code, msg and serverTime are in BaseBean.
 */
public class ActiveGirlBean extends BaseBean implements Cloneable {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public ActiveGirlBean clone() {
        try {
            return (ActiveGirlBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Data implements Serializable {
        private Girl girl;

        public Girl getGirl() {
            return girl;
        }

        public static class Girl implements Serializable {
            private String headImg;
            private String id;
            private String username;
            private int videoPrice;

            public String getHeadImg() {
                return headImg;
            }

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public int getVideoPrice() {
                return videoPrice;
            }
        }
    }
}
