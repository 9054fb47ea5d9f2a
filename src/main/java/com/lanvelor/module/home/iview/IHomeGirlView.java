/*
 * View callbacks for the male user's home list. They deliver a page of users with a last-page
 * flag, page size and server time, plus the province, random entry, match room, banner, random
 * jump type and list error results. Each method delivers one result to the screen.
 */
package com.lanvelor.module.home.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.home.HomeRandomBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;

import java.util.List;

/**
 * 男用户首页列表(活跃、同城、视频聊)
 */
public interface IHomeGirlView extends IBaseView {

    void refreshListCallBack(List<UserListDataBean> list, Boolean isLastPage, int pageSize, long serverTime);

    void refreshProvinceCallBack(String province);

    void refreshRandomCallBack(HomeRandomBean bean);

    void gotoRandomCallBack(int type);

    void onFetchHomeMatchRoom(MatchRoomInfo roomInfo, String vedio, boolean isMatch);

    void refreshBanner(MatchBannerListBean bannerListBean);

    void onListNetError(String message, int code);
}
