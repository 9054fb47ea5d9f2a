package com.melrivel.callkit.module.banner.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.info.MatchBannerInfo;

import java.util.List;

/**
 * Receives the call-screen banners loaded by SingleBannerPresenter.
 */
public interface ISingleBannerView extends IBaseView {
    void refreshBannerData(List<MatchBannerInfo> list);
}
