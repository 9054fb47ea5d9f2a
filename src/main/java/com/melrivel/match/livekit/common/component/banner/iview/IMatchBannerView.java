/*
 * Receives a banner list once a presenter has loaded it, so the shown banners can be refreshed.
 */
package com.melrivel.match.livekit.common.component.banner.iview;

import com.melrivel.common.entity.match.info.MatchBannerInfo;

import java.util.List;

/**
 * 房间广告数据回调
 */
public interface IMatchBannerView {

    void refreshBannerData(List<MatchBannerInfo> data);
}
