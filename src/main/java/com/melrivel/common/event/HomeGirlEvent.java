package com.melrivel.common.event;

import com.melrivel.common.entity.home.HomeRecommendBean;

/**
 * A girl recommendation for the home screen. Posted with the tag "HomeGirlEvent".
 */
public class HomeGirlEvent {

    private HomeRecommendBean.RecommendInfo recommendInfo;

    public HomeRecommendBean.RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(HomeRecommendBean.RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
