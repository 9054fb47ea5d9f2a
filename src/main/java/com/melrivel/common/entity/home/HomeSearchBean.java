/*
 * Holds search results as a bare list in data, with no Data wrapper. Each ListBean can be turned
 * into a UserListDataBean so that it fits the home-list type.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.searchGirl; code, msg and serverTime are in BaseBean.
 */
public class HomeSearchBean extends BaseBean {
    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean implements Serializable {
        private String headImg;
        private int id;
        private String username;

        public String getHeadImg() {
            return headImg;
        }

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Builds a new UserListDataBean carrying only id, username and headImg. Every other field
         * keeps its default; for example age stays 0, pairRoom stays null and visible stays false.
         */
        public UserListDataBean convertToHomeListBean() {
            UserListDataBean bean = new UserListDataBean();
            bean.setId(id);
            bean.setUsername(username);
            bean.setHeadImg(headImg);
            return bean;
        }
    }
}
