/*
 * Callback for a banner click, passing the info of the banner that was clicked.
 */
package com.melrivel.match.livekit.common.component.banner;

import com.melrivel.common.entity.match.info.MatchBannerInfo;

/**
 * 广告组件回调
 */
public interface LiveBannerComponentListener {

    void onBannerComponentClick(MatchBannerInfo bannerInfo);
}
