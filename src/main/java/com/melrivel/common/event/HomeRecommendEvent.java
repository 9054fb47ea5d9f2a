package com.melrivel.common.event;

import com.melrivel.common.entity.home.HomeRecommendBean;

/**
 * A recommendation (match room or single video) to show as a dialog. Posted with the tag
 * "HomeRecommendEvent".
 */
public class HomeRecommendEvent {

    private HomeRecommendBean.RecommendInfo recommendInfo;

    public HomeRecommendBean.RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(HomeRecommendBean.RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
