/*
 * Carries one MatchMessageBean as an event payload through a getter and setter; the field stays
 * null until it is set.
 */
package com.melrivel.match.livekit.core;

import com.melrivel.match.livebean.MatchMessageBean;

/**
 * 收到房间邀请（EventBus tag "LiveMatchEvent"）
 */
public class LiveMatchEvent {

    private MatchMessageBean matchMessageBean;

    public MatchMessageBean getMatchMessageBean() {
        return matchMessageBean;
    }

    public void setMatchMessageBean(MatchMessageBean matchMessageBean) {
        this.matchMessageBean = matchMessageBean;
    }
}
