/*
 * Carries a topic list for adapter display. Data holds the topics, and each TopicData is a
 * MultiItemEntity, so a multi-type list adapter picks its layout from getItemType. Only img_url
 * and itemType have setters, which lets callers change the image and the layout after the list
 * arrives.
 */
package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.addTopicList, NetApi.indexTopicList; code, msg and serverTime are in
 * BaseBean.
 */
public class DynamicTopicBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<TopicData> topics;

        public List<TopicData> getTopics() {
            return topics;
        }
    }

    public static class TopicData implements Serializable, MultiItemEntity {
        /**
         * Values for itemType. Because itemType defaults to 0, an entry whose type was never set
         * reads as LAYOUT_TOPIC.
         */
        public static final int LAYOUT_TOPIC = 0;
        public static final int LAYOUT_VIDEO = 1;

        private int id;
        private String img_url;
        private int itemType;
        /**
         * A separate image address kept beside img_url; nothing here picks between the two.
         */
        private String new_img_url;
        private String topics;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        /**
         * Required by MultiItemEntity; returns whatever setItemType stored, or 0 (LAYOUT_TOPIC) if
         * it was never called.
         */
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getNew_img_url() {
            return new_img_url;
        }

        public String getTopics() {
            return topics;
        }
    }
}
