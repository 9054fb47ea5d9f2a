/*
 * Single callback fired when the recommended-room entry is clicked.
 */
package com.melrivel.match.livekit.common.component.recommend;

/**
 * 推荐房间组件回调
 */
public interface LiveRecommendComponentListener {

    void onRecommendComponentClick();
}
