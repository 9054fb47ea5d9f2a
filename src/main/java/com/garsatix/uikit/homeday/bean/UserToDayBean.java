/*
 * Holds the today's-match recommendation response: the base response wraps a DataBean whose list
 * carries one UserDayBean per recommended user. The server fields have only getters, so nothing in
 * this class assigns them. select is the one field that UI code can change.
 */
package com.garsatix.uikit.homeday.bean;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 今日缘分推荐列表
 */
public class UserToDayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<UserDayBean> list;

        public List<UserDayBean> getList() {
            return list;
        }
    }

    public static class UserDayBean implements Serializable {
        //用户id
        private int typeId;
        private String name;
        private String headImg;
        private int age;
        //是否选中打招呼
        private boolean select;

        public int getTypeId() {
            return typeId;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getAge() {
            return age;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * This is the only setter; it lets a list mark which users are chosen for a greeting.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
