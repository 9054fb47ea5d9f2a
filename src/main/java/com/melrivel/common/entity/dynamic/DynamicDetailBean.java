/*
 * Describes a single moment for NetApi.fecthDynamicDetail: data holds one Moment with author
 * details, text, counts, a like flag, a status, images, and optional room and video-cover records.
 * Moment mirrors DynamicBean.ListData but uses snake_case names for several values, adds a status,
 * and nests its own RoomInfo and VideoCover types, so values from a list entry and from this
 * detail cannot be swapped without mapping.
 */
package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.fecthDynamicDetail; code, msg and serverTime are in BaseBean.
 */
public class DynamicDetailBean extends BaseBean {
    /**
     * Null unless filled; the moment is reached through getData().getMoment(), and both steps can
     * be null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Moment moment;

        public Moment getMoment() {
            return moment;
        }
    }

    public static class ImgData implements Serializable {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }

    public static class Moment implements Serializable {
        private int age;
        private int comments_count;
        private String create_time;
        private String head_img;
        private int height;
        private int id;
        /**
         * Holds DynamicDetailBean.ImgData, not DynamicBean.ImgData; the list is returned as stored
         * and may be null.
         */
        private List<ImgData> imgs;
        private String info;
        private boolean like;
        private int like_count;
        private String marital_str;
        private String name;
        private String province;
        /**
         * Keeps the camelCase name roomInfo, unlike the snake_case fields around it; its type is
         * the nested Moment.RoomInfo.
         */
        private RoomInfo roomInfo;
        /**
         * An int with no constants defined here; an unset value reads as 0, and
         * DynamicBean.ListData has no counterpart field.
         */
        private int status;
        private String topic;
        private int topic_id;
        private int type;
        private int type_id;
        private VideoCover video_cover;

        public int getAge() {
            return age;
        }

        public int getComments_count() {
            return comments_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public List<ImgData> getImgs() {
            return imgs;
        }

        public String getInfo() {
            return info;
        }

        public boolean isLike() {
            return like;
        }

        public int getLike_count() {
            return like_count;
        }

        public String getMarital_str() {
            return marital_str;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public RoomInfo getRoomInfo() {
            return roomInfo;
        }

        public int getStatus() {
            return status;
        }

        public String getTopic() {
            return topic;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public int getType() {
            return type;
        }

        public int getType_id() {
            return type_id;
        }

        public VideoCover getVideo_cover() {
            return video_cover;
        }

        /**
         * Nested inside Moment, unlike DynamicBean's top-level RoomInfo; it has the same five
         * fields, with room_id as an int.
         */
        public static class RoomInfo implements Serializable {
            private String channel_name;
            private int create_id;
            private int room_id;
            private int room_type;
            private int type;

            public String getChannel_name() {
                return channel_name;
            }

            public int getCreate_id() {
                return create_id;
            }

            public int getRoom_id() {
                return room_id;
            }

            public int getRoom_type() {
                return room_type;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * Has only video_img and video_url, without the momentId and toCover of DynamicBean's
         * VideoCover, and it has no setter, so nothing in it can be changed after filling.
         */
        public static class VideoCover implements Serializable {
            private String video_img;
            private String video_url;

            public String getVideo_img() {
                return video_img;
            }

            public String getVideo_url() {
                return video_url;
            }
        }
    }
}
