/*
 * Keeps the invited-user list two levels down, at data.page.list, while the sibling share beans
 * keep their lists directly under data. Each entry gives the create time, head image and name as
 * strings, and callers must null-check data, page and list in turn.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.shareInvitedList; code, msg and serverTime are in BaseBean.
 */
public class ShareInviteBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Page page;

        public Page getPage() {
            return page;
        }

        /**
         * Page holds only the list and no last-page flag, so this answer can't tell a caller
         * whether more entries exist.
         */
        public static class Page implements Serializable {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }
        }
    }

    public static class ListBean implements Serializable {
        private String create_time;
        private String head_img;
        private String name;

        public String getCreate_time() {
            return create_time;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }
    }
}
