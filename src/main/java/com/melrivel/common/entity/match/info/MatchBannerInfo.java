/*
 * Describes one banner with an int type and four strings: girl_url, image_path, pair_image_path
 * and url. The class exposes each of them without choosing among them, so callers decide which to
 * use.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchBannerInfo implements Serializable {
    private String girl_url;
    private String image_path;
    private String pair_image_path;
    private int type;
    private String url;

    public String getGirl_url() {
        return girl_url;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getPair_image_path() {
        return pair_image_path;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
