/*
 * Callback contract through which the presenter hands results to the screen: it toggles the
 * progress dialog, and it delivers the paged room list, the focus queue, search results or a
 * search failure, banners, and the search history refresh or clear. The presenter's showNetError
 * calls resolve through IBaseView, because they are not declared here.
 */
package com.melrivel.match.livelist.video.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.match.list.MatchSearchRoomBean;

import java.util.List;

public interface IMatchVideoView extends IBaseView {

    /**
     * 开启进度框
     */
    void showProgressDialog();

    /**
     * 关闭进度框
     */
    void dismissProgressDialog();

    /**
     * 刷新约会直播间房间
     *
     * @param info
     */
    void refreshListRoom(List<MatchRoomInfo> info, Boolean lastPage, int page_nums);

    /**
     * 刷新头部约会队列
     *
     * @param focusList
     */
    void refreshFocusListRoom(List<MatchJoinDataInfo> focusList);

    /**
     * 约会房间搜索结果回调接口
     */
    void searchListRoom(MatchSearchRoomBean searchBean, String keyword, boolean isClickSearch);

    /**
     * 搜索失败
     */
    void searchFail();

    /**
     * 刷新banner集合
     *
     * @param bannerListBean
     */
    void refreshBanner(MatchBannerListBean bannerListBean);

    /**
     * Receives the parsed history bean only when fetchSearchHistory succeeds; failures give no
     * callback.
     */
    void refreshHistory(HomeSearchHistoryBean historyBean);

    /**
     * Invoked only after the server has accepted the clear request, so the shown history stays put
     * if clearing fails.
     */
    void clearHistory();
}
