package com.melrivel.callkit.module.banner;

import com.melrivel.common.entity.match.info.MatchBannerInfo;

/**
 * A banner of the call screen was tapped.
 */
public interface ISingleBannerModule {
    void onBannerClick(MatchBannerInfo bean);
}
