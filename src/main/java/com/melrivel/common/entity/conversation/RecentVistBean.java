/*
 * Shapes the visit-list answer of the two requests named above. A data object holds a page, with a
 * lastPage flag and a list of RecentVistUser entries, and a vip_info record with one int status.
 * Each entry gives an age, head image, info text, modify time, name, a type and a typeId.
 */
package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getGirlVisitList, NetApi.getUserVisitList; code, msg and serverTime are
 * in BaseBean.
 */
public class RecentVistBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Page page;
        /**
         * Sits beside the page rather than inside it, so its status comes from data.getVip_info(),
         * not from the page.
         */
        private VipInfo vip_info;

        public Page getPage() {
            return page;
        }

        public VipInfo getVip_info() {
            return vip_info;
        }

        public static class Page implements Serializable {
            private boolean lastPage;
            private List<RecentVistUser> list;

            public boolean isLastPage() {
                return lastPage;
            }

            public List<RecentVistUser> getList() {
                return list;
            }
        }

        public static class VipInfo implements Serializable {
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }

    public static class RecentVistUser implements Serializable {
        /**
         * age is a String here, while UserCardBean.Data and DynamicBean.ListData hold age as an
         * int.
         */
        private String age;
        private String headImg;
        private String info;
        /**
         * Kept as a String; nothing in this class parses it into a date or time.
         */
        private String modifyTime;
        private String name;
        private int type;
        private int typeId;

        public String getAge() {
            return age;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getInfo() {
            return info;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getTypeId() {
            return typeId;
        }
    }
}
