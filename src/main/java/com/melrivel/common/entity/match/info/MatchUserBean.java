/*
 * Describes one user in the room and active-user lists. It carries an id, names, two avatar fields
 * and VIP data, plus two flags, appay and selected, that callers can change in place.
 */
package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.person.VipStatusBean;

import java.io.Serializable;

public class MatchUserBean implements Serializable {
    private boolean appay;
    private String headImg;
    private String headimgurl;
    private int id;
    private String nickname;
    /**
     * Only this flag and appay have setters; every other field keeps whatever value the object was
     * built with.
     */
    private boolean selected;
    private String username;
    /**
     * Null unless set, so check it before reading; the same VIP type appears in MineBean and the
     * party room list.
     */
    private VipStatusBean.Data vip_info;

    public boolean isAppay() {
        return appay;
    }

    public void setAppay(boolean appay) {
        this.appay = appay;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUsername() {
        return username;
    }

    public VipStatusBean.Data getVip_info() {
        return vip_info;
    }
}
