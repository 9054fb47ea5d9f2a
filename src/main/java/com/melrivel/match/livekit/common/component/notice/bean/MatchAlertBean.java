/*
 * Serializable holder for a notice's extra JSON data, carrying only an int id.
 */
package com.melrivel.match.livekit.common.component.notice.bean;

import java.io.Serializable;

/**
 * 房间公告的附加数据（JSON）
 */
public class MatchAlertBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
