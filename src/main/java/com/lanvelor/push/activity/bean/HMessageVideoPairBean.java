/*
 * Read-only holder for an invitation payload, exposing its notification text, icon url, notify id
 * and the MatchMessageBean in extra through getters only; it has no setters.
 */
package com.lanvelor.push.activity.bean;

import com.melrivel.match.livebean.MatchMessageBean;

/**
 * 相亲邀请的透传消息: 通知标题、内容、图标、通知id 和房间信息
 */
public class HMessageVideoPairBean extends HMessageBaseBean {

    private String title;
    private String text;
    private String logo_url;
    private int notifyid;
    private MatchMessageBean extra;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public int getNotifyid() {
        return notifyid;
    }

    public MatchMessageBean getExtra() {
        return extra;
    }
}
