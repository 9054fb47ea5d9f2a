/*
 * Wraps a list answer whose data is a top-level list of Data nodes, each with an id, a name and a
 * child list of the same type, so the nodes form a tree.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.jobinfoList; code, msg and serverTime are in BaseBean.
 */
public class JobBean extends BaseBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Any walk over child must stop where a node's child list is null or empty, because the
         * type refers to itself.
         */
        private List<Data> child;
        private String id;
        private String name;

        public List<Data> getChild() {
            return child;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
