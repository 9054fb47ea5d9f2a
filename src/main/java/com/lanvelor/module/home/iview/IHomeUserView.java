/*
 * View callbacks for the matchmaker home list. They deliver a page of users with a last-page flag,
 * page size and server time, plus the match room, banner, joined video room and list error
 * results. Each method delivers one result.
 */
package com.lanvelor.module.home.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.call.WaitVideoBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;

import java.util.List;

/**
 * 红娘首页列表
 */
public interface IHomeUserView extends IBaseView {

    void refreshListCallBack(List<UserListDataBean> list, Boolean isLastPage, int pageSize, long serverTime);

    void onFetchHomeMatchRoom(MatchRoomInfo roomInfo, String vedio, boolean isMatch);

    void refreshBanner(MatchBannerListBean bannerListBean);

    void addVideoRoomSuccess(WaitVideoBean bean);

    void onListNetError(String message, int code);
}
