/*
 * Carries the list of today's recommended users as an event payload. The setter stores the given
 * list reference, and the getter returns it, or null until it is set.
 */
package com.garsatix.uikit.homeday.event;

import com.garsatix.uikit.homeday.bean.UserToDayBean;

import java.util.List;

/**
 * 今日缘分推荐到达, tag "HomeDayEvent"
 */
public class HomeDayEvent {

    private List<UserToDayBean.UserDayBean> userBeans;

    public List<UserToDayBean.UserDayBean> getUserBeans() {
        return userBeans;
    }

    public void setUserBeans(List<UserToDayBean.UserDayBean> userBeans) {
        this.userBeans = userBeans;
    }
}
