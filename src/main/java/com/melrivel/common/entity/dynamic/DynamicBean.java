/*
 * Models a page of moments for the several moment-list requests named above. The data object pairs
 * a Moments page, with a lastPage flag and ListData entries, with a Topic holding two image URLs.
 * Each ListData entry carries author details, text, counts, a like flag, images as ImgData, an
 * optional RoomInfo and an optional VideoCover. VideoCover.setToCover is the only setter in the
 * file, so toCover is the one value a caller can change after the bean is filled.
 */
package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getGirlListMoments, NetApi.getUserListMoments,
 * NetApi.girlListMineMoments, NetApi.girlListMoments, ...; code, msg and serverTime are in
 * BaseBean.
 */
public class DynamicBean extends BaseBean {
    /**
     * Null unless set from outside; callers reach a moment through
     * getData().getMoments().getList(), and every step of that chain can be null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Moments moments;
        private Topic topic;

        public Moments getMoments() {
            return moments;
        }

        public Topic getTopic() {
            return topic;
        }

        public static class Moments implements Serializable {
            /**
             * Reads false both when unset and when the page is not the last one.
             */
            private boolean lastPage;
            private List<ListData> list;

            public boolean isLastPage() {
                return lastPage;
            }

            public List<ListData> getList() {
                return list;
            }
        }

        public static class Topic implements Serializable {
            private String blurImgUrl;
            private String newImgUrl;

            public String getBlurImgUrl() {
                return blurImgUrl;
            }

            public String getNewImgUrl() {
                return newImgUrl;
            }
        }
    }

    /**
     * Separate from DynamicDetailBean.ImgData, though both hold a single img_url, so a list of one
     * cannot be assigned to a list of the other without copying.
     */
    public static class ImgData implements Serializable {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }

    public static class ListData implements Serializable {
        private int age;
        /**
         * Names here are camelCase, such as commentsCount and likeCount, while
         * DynamicDetailBean.Moment uses comments_count and like_count for its counterpart fields,
         * so code moving values between the two must map names by hand.
         */
        private int commentsCount;
        private String createTime;
        private String head_img;
        private int height;
        private int id;
        private List<ImgData> imgs;
        private String info;
        /**
         * like and likeCount are independent fields with no setters, and nothing in this class
         * keeps the count in step with the flag.
         */
        private boolean like;
        private int likeCount;
        private String maritalStr;
        private String name;
        private String province;
        /**
         * Null when no room info was set; this RoomInfo holds room_id as an int.
         */
        private RoomInfo roomInfo;
        private String topic;
        private int topicId;
        private int type;
        private int typeId;
        /**
         * May be null; when present, it is the only part of a ListData whose state a caller can
         * change, through setToCover.
         */
        private VideoCover video_cover;

        public int getAge() {
            return age;
        }

        public int getCommentsCount() {
            return commentsCount;
        }

        public String getCreateTime() {
            return createTime;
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

        public int getLikeCount() {
            return likeCount;
        }

        public String getMaritalStr() {
            return maritalStr;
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

        public String getTopic() {
            return topic;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getType() {
            return type;
        }

        public int getTypeId() {
            return typeId;
        }

        public VideoCover getVideo_cover() {
            return video_cover;
        }

        public static class VideoCover implements Serializable {
            private int momentId;
            private int toCover;
            private String videoImg;
            private String videoUrl;

            public int getMomentId() {
                return momentId;
            }

            public int getToCover() {
                return toCover;
            }

            /**
             * Writes toCover in place; since getVideo_cover() returns the stored object, every
             * holder of this ListData sees the change.
             */
            public void setToCover(int toCover) {
                this.toCover = toCover;
            }

            public String getVideoImg() {
                return videoImg;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }

    /**
     * Has the same five fields as DynamicDetailBean.Moment.RoomInfo but is a distinct type;
     * GirlStatusBean.GirlInfoBean carries the same names with room_id as a String.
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
}
