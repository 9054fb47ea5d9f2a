/*
 * Wraps one page of a waiting-video list. getData gives Data, whose Page carries UserListDataBean
 * entries, a lastPage flag and a pageSize. Callers walk getData().getPage() and must expect null
 * at either step, since no field has an initializer.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.waitVideoGirlList; code, msg and serverTime are in BaseBean.
 */
public class WaitVideoListBean extends BaseBean {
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
            private List<UserListDataBean> list;
            private int pageSize;

            /**
             * Named get rather than is, and returns false when the flag was never set.
             */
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
