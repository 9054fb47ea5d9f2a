package com.android.baselibrary.bean.gifts;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The gift list: data holds every gift the user can send.
 */
public class GiftBean extends BaseBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One gift: its picture, price in coins, animation (SVGA) and sticker files, and the frames and
     * name styles shown while it plays. selected marks the gift picked in the panel, refreshImage
     * that its picture must be redrawn, count how many the bag holds.
     */
    public static class Data implements Serializable, Cloneable {
        private int id;
        private String name;
        private String imgUrl;
        private int price;
        private String animationUrl;
        private int showType;
        private int viewType;
        private String stickerDataUrl;
        private String stickerImgUrl;
        private int stickerSs;
        private String girlHeadFrame;
        private String girlNameTxt;
        private String userHeadFrame;
        private String userNameTxt;
        private boolean selected;
        private boolean refreshImage;
        private int count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPrice() {
            return price;
        }

        public String getAnimationUrl() {
            return animationUrl;
        }

        public int getShowType() {
            return showType;
        }

        public int getViewType() {
            return viewType;
        }

        public String getStickerDataUrl() {
            return stickerDataUrl;
        }

        public String getStickerImgUrl() {
            return stickerImgUrl;
        }

        public int getStickerSs() {
            return stickerSs;
        }

        public String getGirlHeadFrame() {
            return girlHeadFrame;
        }

        public String getGirlNameTxt() {
            return girlNameTxt;
        }

        public String getUserHeadFrame() {
            return userHeadFrame;
        }

        public String getUserNameTxt() {
            return userNameTxt;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setRefreshImage(boolean refreshImage) {
            this.refreshImage = refreshImage;
        }

        /** How many of this gift the user holds in the bag. */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
