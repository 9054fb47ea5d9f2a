package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FocusBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean lastPage;
        private List<ListBean> list;
        private int pageSize;

        public boolean getLastPage() {
            return lastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    public static class ListBean implements Serializable {
        private int id;
        private int sex;

        public int getId() {
            return id;
        }

        public int getSex() {
            return sex;
        }
    }
}
