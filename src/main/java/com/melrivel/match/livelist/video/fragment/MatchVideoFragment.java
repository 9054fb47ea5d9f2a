/*
 * Shows a list of video rooms and sends the user into the room they tap. MatchVideoListView raises
 * user actions through a listener, and this fragment turns them into MatchVideoPresenter fetches.
 * The presenter answers through the IMatchVideoView callbacks, which hand the data back to the
 * list view. A tap stores the chosen room and checks video permissions first. pushCurrentRoom then
 * picks the exclusive path or the matchmaking path from the room type, the user type and whether
 * the current user created the room.
 */
package com.melrivel.match.livelist.video.fragment;

import android.view.View;

import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.match.list.MatchSearchRoomBean;
import com.melrivel.common.event.MatchListEvent;
import com.melrivel.match.R;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livelist.video.iview.IMatchVideoView;
import com.melrivel.match.livelist.video.presenter.MatchVideoPresenter;
import com.melrivel.match.livelist.video.widget.MatchVideoListView;
import com.melrivel.match.livelog.LiveLog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 视频房的
 */
public class MatchVideoFragment extends BaseFragment<MatchVideoPresenter> implements IMatchVideoView {

    /**
     * Set once in initUiAndListener; every data callback and onDestroy write into it.
     */
    private MatchVideoListView mMatchListView;
    /**
     * Only onAddPage moves it forward, and refresh or error retry resets it to 1, so a load-more
     * request asks for whatever page the list view has advanced to.
     */
    private int page = 1;//翻页的页码

    /**
     * Selects which of the two selection fields below pushCurrentRoom and joinExclusiveRoom read:
     * true means currentJoinInfo, false means currentInfo.
     */
    private boolean isTouchFoucs = false;//是否是点击了关注列表或搜索结果进入的房间
    private MatchRoomInfo currentInfo;//点击进入的房间数据
    private MatchJoinDataInfo currentJoinInfo;//关注列表或搜索结果点击的数据
    /**
     * Held weakly so the fragment does not keep a dismissed dialog alive; it is filled by the
     * permission callback's showDialog and read only when permission is later granted.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;
    @Override
    public void initToolBar(TitleBuilder title) {
        // The toolbar is hidden, so the title-button switch below has no case of its own and only
        // passes through to the base class.
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onTitleButtonClicked(TitleBuilder.TitleButton button) {
        super.onTitleButtonClicked(button);
        switch (button) {
            default:
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_match;
    }

    @Override
    public void initUiAndListener(View view) {
        mMatchListView = view.findViewById(R.id.match_list_view);
        mMatchListView.setiMatchListViewLisenter(new MatchVideoListView.MatchListViewLisenter() {
            @Override
            public void onClickRecommedMatchItem(MatchRoomInfo matchRoomInfo) {
                // A tap that AppCommon reports as a fast repeat is dropped before any field
                // changes, so the stored selection stays the one already being processed.
                if (AppCommon.isFastDoubleClick(800)) return;
                isTouchFoucs = false;
                currentInfo = matchRoomInfo;
                //检查权限
                CallPermissonManager.checkVideoPermissonByFragment(MatchVideoFragment.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        pushCurrentRoom();
                    }

                    @Override
                    public void hasNoPermisson() {

                    }

                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                    }
                });
            }

            @Override
            public void onClickFoucsMatchItem(MatchJoinDataInfo matchRoomInfo) {
                if (AppCommon.isFastDoubleClick(800)) return;
                // Umeng analytics event; this is recorded only for the followed-list tap, not for
                // recommended or search taps.
                MobclickAgent.onEvent(mContext, "match_focus_click");
                isTouchFoucs = true;
                currentJoinInfo = matchRoomInfo;
                //检查权限
                CallPermissonManager.checkVideoPermissonByFragment(MatchVideoFragment.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        pushCurrentRoom();
                    }

                    @Override
                    public void hasNoPermisson() {

                    }

                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                    }
                });
            }

            @Override
            public void onClickSearchMatchItem(MatchJoinDataInfo matchRoomInfo) {
                if (AppCommon.isFastDoubleClick(800)) return;
                // Search results share the followed-list path: both set isTouchFoucs to true and
                // store a MatchJoinDataInfo.
                isTouchFoucs = true;
                currentJoinInfo = matchRoomInfo;
                //检查权限
                CallPermissonManager.checkVideoPermissonByFragment(MatchVideoFragment.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        pushCurrentRoom();
                    }

                    @Override
                    public void hasNoPermisson() {

                    }

                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                    }
                });
            }

            @Override
            public void onClickRecommedError() {
                // An error retry and a pull refresh both restart at page 1 and also reload the top
                // list.
                page = 1;
                mPresenter.fetchRoomList(page);
                mPresenter.fetchMatchingList();
            }

            @Override
            public void onRefreshListView() {
                page = 1;
                mPresenter.fetchRoomList(page);
                mPresenter.fetchMatchingList();
            }

            @Override
            public void onRefreshBannerView() {
                mPresenter.fetchBannerList();
            }

            @Override
            public void onLoadMoreListView() {
                // This does not increment page itself; it relies on onAddPage having been raised
                // before it.
                mPresenter.fetchRoomList(page);
            }

            @Override
            public void onAddPage() {
                page++;
            }
        });
        // The first load asks for page 1, the top list and the search history, while banner data
        // is requested only through onRefreshBannerView.
        mPresenter.fetchRoomList(page);
        mPresenter.fetchMatchingList();
        mPresenter.fetchSearchHistory();
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void refreshHistory(HomeSearchHistoryBean history) {

    }

    @Override
    public void refreshListRoom(List<MatchRoomInfo> roomInfos, Boolean isHaveNextPage, int totalCount) {
        // The page number that was requested is passed along with the data, so page must not
        // change between the fetch and this callback.
        mMatchListView.refreshData(roomInfos, isHaveNextPage, page);
    }

    @Override
    public void refreshFocusListRoom(List<MatchJoinDataInfo> roomInfos) {
        mMatchListView.refreshTopListData(roomInfos);
    }

    @Override
    public void searchListRoom(MatchSearchRoomBean searchRoomBean, String name, boolean isHaveNextPage) {

    }

    @Override
    public void searchFail() {
        //停止下拉刷新
        mMatchListView.hiddenSwipeRefresh();
    }

    @Override
    public void refreshBanner(MatchBannerListBean bannerListBean) {
        mMatchListView.refreshBanner(bannerListBean);
    }

    @Override
    public void showProgressDialog() {
        showDialogLoading("");
    }

    @Override
    public void dismissProgressDialog() {
        hideDialogLoading();
    }

    @Override
    public void showNetError(String msg, int errCode) {
        super.showNetError(msg, errCode);
        // After the base class has handled the error, the list view is switched to its own error
        // state.
        mMatchListView.showNetError();

    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        //授权成功后，进入页面
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mPermissonDialog.get().dismiss();
            }
        }
        // Because the tapped room was stored before the permission check, a grant that arrives
        // later still enters that room; isTouchFoucs decides which of the two is used.
        if (currentInfo != null||currentJoinInfo != null) {
            pushCurrentRoom();
        }
    }

    /**
     * 进入房间
     */
    private void pushCurrentRoom() {
        // Example: a followed room of type 1 opened by a normal user shows the confirm dialog,
        // while any other user type goes straight to joinExclusiveRoom.
        if (isTouchFoucs) {
            if (currentJoinInfo != null) {
                //是否是专属房间
                if (currentJoinInfo.getType() == 1) {
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        showExclusiveDialog();
                    } else {

                        joinExclusiveRoom();
                    }
                } else {
                    //进入相亲房
                    LiveLog.W(getClass(), "进入相亲房间");
                    //相亲房--是否好自己的房间，
                    if (currentJoinInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                        // The second argument is true only when the room's creator id equals the
                        // current uid. The list-item path passes an empty room name, while the
                        // recommended path passes currentInfo.getName().
                        LiveMatchManager.matchMakerStart(getActivity(), true, "", currentJoinInfo.getChannel_name(), String.valueOf(currentJoinInfo.getRoomId()), "girl_" + String.valueOf(currentJoinInfo.getCreateId()), currentJoinInfo.getHostName(), currentJoinInfo.getHostHeadImg());
                    } else {
                        MobclickAgent.onEvent(getContext(), "LIST_IN_MATCH_CLICK");
                        LiveMatchManager.matchMakerStart(getActivity(), false, "", currentJoinInfo.getChannel_name(), String.valueOf(currentJoinInfo.getRoomId()), "girl_" + String.valueOf(currentJoinInfo.getCreateId()), currentJoinInfo.getHostName(), currentJoinInfo.getHostHeadImg());
                    }
                }
            }
        } else {
            if (currentInfo != null) {

                //是否是专属房间
                if (currentInfo.getType() == 1) {
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        showExclusiveDialog();
                    } else {
                        joinExclusiveRoom();
                    }
                } else {
                    //进入相亲房
                    LiveLog.W(getClass(), "进入相亲房间");
                    //相亲房--是否好自己的房间，
                    if (currentInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                        // Recommended rooms keep channel and host details in getExtInfo(), whereas
                        // MatchJoinDataInfo exposes them directly.
                        LiveMatchManager.matchMakerStart(getActivity(), true, currentInfo.getName(), currentInfo.getExtInfo().getChannel_name(), String.valueOf(currentInfo.getId()), "girl_" + String.valueOf(currentInfo.getCreateId()), currentInfo.getExtInfo().getHostName(), currentInfo.getExtInfo().getHostHeadImg());
                    } else {
                        MobclickAgent.onEvent(getContext(), "LIST_IN_MATCH_CLICK");

                        LiveMatchManager.matchMakerStart(getActivity(), false, currentInfo.getName(), currentInfo.getExtInfo().getChannel_name(), String.valueOf(currentInfo.getId()), "girl_" + String.valueOf(currentInfo.getCreateId()), currentInfo.getExtInfo().getHostName(), currentInfo.getExtInfo().getHostHeadImg());
                    }
                }
            }
        }

    }


    @Override
    protected boolean useEventBus() {
        // Returning true opts this fragment into event delivery, which the refreshList subscriber
        // below depends on.
        return true;
    }

    /**
     * 刷新关注列表
     */
    @Subscriber(tag = "HomeListEvent")
    void refreshList(MatchListEvent event) {
        // Only events of type 0 trigger a refresh; the tag must match "HomeListEvent" exactly for
        // the event to be delivered.
        if (event.getType() == 0) {
            mMatchListView.notifiRefresh();
        }

    }

    /**
     * 专属房间提示框
     */
    private void showExclusiveDialog() {
        // Cancel only closes the dialog and leaves the stored selection unchanged; commit closes
        // it and joins through the same exclusive path used by non-normal users.
        AppCommon.showExclusiveDialog(getContext(), new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom();
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 进入专属房间
     */
    private void joinExclusiveRoom() {
        // This reads the same selection that pushCurrentRoom checked, so it must be reached only
        // after that selection has been stored.
        if (isTouchFoucs) {
            LiveLog.W(getClass(), "进入专属房间");
            // The owner flag is worked out the same way as on the matchmaking path: true when the
            // creator id equals the current uid.
            if (currentJoinInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                LiveMatchManager.matchExclusiveStart(getActivity(), true, "", currentJoinInfo.getChannel_name(), String.valueOf(currentJoinInfo.getRoomId()), "girl_" + String.valueOf(currentJoinInfo.getCreateId()), currentJoinInfo.getHostName(), currentJoinInfo.getHostHeadImg());
            } else {
                LiveMatchManager.matchExclusiveStart(getActivity(), false, "", currentJoinInfo.getChannel_name(), String.valueOf(currentJoinInfo.getRoomId()), "girl_" + String.valueOf(currentJoinInfo.getCreateId()), currentJoinInfo.getHostName(), currentJoinInfo.getHostHeadImg());
            }
        } else {
            LiveLog.W(getClass(), "进入专属房间");
            if (currentInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                LiveMatchManager.matchExclusiveStart(getActivity(), true, currentInfo.getName(), currentInfo.getExtInfo().getChannel_name(), String.valueOf(currentInfo.getId()), "girl_" + String.valueOf(currentInfo.getCreateId()), currentInfo.getExtInfo().getHostName(), currentInfo.getExtInfo().getHostHeadImg());
            } else {
                LiveMatchManager.matchExclusiveStart(getActivity(), false, currentInfo.getName(), currentInfo.getExtInfo().getChannel_name(), String.valueOf(currentInfo.getId()), "girl_" + String.valueOf(currentInfo.getCreateId()), currentInfo.getExtInfo().getHostName(), currentInfo.getExtInfo().getHostHeadImg());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initUiAndListener has found the
        // view.
        if (mMatchListView != null) {
            mMatchListView.onRecycle();
        }
    }

}
