package com.melrivel.common.event;

/**
 * The video-on-demand entry was switched (offon 0 = on) and its image. Posted with the tag
 * "VodStatusEvent".
 */
public class VodStatusEvent {

    private int offon;
    private String img_url;

    public int getOffon() {
        return offon;
    }

    public void setOffon(int offon) {
        this.offon = offon;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
