/*
 * Callbacks the main screen's view must implement to receive the left recommendation result or its
 * failure, and refreshed right-side recommendations.
 */
package com.lanvelor.module.main.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.HomeRecommendRightBean;

public interface IMainView extends IBaseView {

    void onLeftRecommend(HomeRecommendBean homeRechargeBean, boolean isByLocalData, String videoPath, int mIsOpenOppositeVoiceLineType);

    void onLeftRecommendFail();

    void onRefreshRecommend(HomeRecommendRightBean recommendRightBean);
}
