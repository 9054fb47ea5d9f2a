/*
 * Models the lover detail answer as a tree of read-only Serializable nodes. Data splits into a
 * gift_info list and a love_info block: each gift_info entry wraps a Gift holding an image URL,
 * and love_info holds an end time, an int lover_type and the partner's head image and name.
 * Reaching a value takes a chain such as getData().getLove_info().getUser_info().getName(). Any
 * link in that chain can be null, because no field is initialized.
 */
package com.melrivel.common.entity.lovers;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getLoverDetail; code, msg and serverTime are in BaseBean.
 */
public class LoversDetailBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<GiftInfoBean> gift_info;
        private LoveInfo love_info;

        public List<GiftInfoBean> getGift_info() {
            return gift_info;
        }

        public LoveInfo getLove_info() {
            return love_info;
        }

        /**
         * Adds one level between each list entry and its image URL, so the URL is reached through
         * getGift().getImg_url().
         */
        public static class GiftInfoBean implements Serializable {
            private Gift gift;

            public Gift getGift() {
                return gift;
            }

            public static class Gift implements Serializable {
                private String img_url;

                public String getImg_url() {
                    return img_url;
                }
            }
        }

        public static class LoveInfo implements Serializable {
            /**
             * Kept as the raw String from the answer; the class does no date parsing.
             */
            private String lover_end_time;
            private int lover_type;
            private UserInfo user_info;

            public String getLover_end_time() {
                return lover_end_time;
            }

            public int getLover_type() {
                return lover_type;
            }

            public UserInfo getUser_info() {
                return user_info;
            }

            public static class UserInfo implements Serializable {
                private String headImg;
                private String name;

                public String getHeadImg() {
                    return headImg;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
