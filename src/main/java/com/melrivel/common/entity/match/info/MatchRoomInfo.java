/*
 * Models one room as a list item. Through MultiItemEntity it exposes itemType, which a multi-type
 * adapter of the BaseRecyclerViewAdapterHelper library reads to pick a layout. The other fields
 * mix read-only answer values with settable ones that code fills in, such as banners, ext info,
 * user data, click count and visibility. The same class appears inside MatchAudioRoomDetailBean
 * and MatchRecommendInfo.
 */
package com.melrivel.common.entity.match.info;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class MatchRoomInfo implements Serializable, MultiItemEntity {
    private List<MatchBannerInfo> bannerDataList;
    private String channel_name;
    /**
     * Starts at 0 and changes only through setClickNum or addClickNum.
     */
    private int clickNum;
    /**
     * createId and create_id are two separate fields. setCreateId writes only createId, and
     * getCreate_id reads create_id, which no method in this class sets. The two can therefore
     * disagree, for example createId 5 and create_id 0.
     */
    private int createId;
    private int create_id;
    private boolean ending;
    private ExtInfo extInfo;
    private int girlId;
    private String hostHeadImg;
    private String hostName;
    private int id;
    /**
     * Returned by getItemType for MultiItemEntity. It stays 0 until setItemType runs, so every
     * item not given a type shares type 0.
     */
    private int itemType;
    private List<String> join;
    private String name;
    private String room_id;
    private int room_type;
    private String seq;
    private int status;
    private String tag;
    private int type;
    private UserBean userBean;
    private boolean visible;

    public List<MatchBannerInfo> getBannerDataList() {
        return bannerDataList;
    }

    public void setBannerDataList(List<MatchBannerInfo> bannerDataList) {
        this.bannerDataList = bannerDataList;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setEnding(boolean ending) {
        this.ending = ending;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public int getGirlId() {
        return girlId;
    }

    public String getHostHeadImg() {
        return hostHeadImg;
    }

    public String getHostName() {
        return hostName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<String> getJoin() {
        return join;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Adds one per call, so 3 becomes 4. Past Integer.MAX_VALUE the int wraps to
     * Integer.MIN_VALUE, as Java int arithmetic does.
     */
    public void addClickNum() {
        clickNum++;
    }

    /**
     * Unlike UserBean, ExtInfo is an inner class rather than a static one. Each instance therefore
     * holds a reference to an enclosing MatchRoomInfo, and Java serialization of an ExtInfo also
     * writes that MatchRoomInfo.
     */
    public class ExtInfo implements Serializable {
        private String channel_name;
        private String headImg;
        /**
         * headImg and headimg differ only in case but are distinct fields with their own getters,
         * so either can be null while the other holds a value.
         */
        private String headimg;
        private String hostHeadImg;
        private String hostName;
        private String nick_name;

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getHostHeadImg() {
            return hostHeadImg;
        }

        public String getHostName() {
            return hostName;
        }

        public String getNick_name() {
            return nick_name;
        }
    }

    /**
     * Static nested holder of a user's age as a String, plus a head image, info, name, an int type
     * and a String typeId. It is attached to a room only through setUserBean.
     */
    public static class UserBean implements Serializable {
        private String age;
        private String headImg;
        private String info;
        private String name;
        private int type;
        private String typeId;

        public String getAge() {
            return age;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getInfo() {
            return info;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getTypeId() {
            return typeId;
        }
    }
}
