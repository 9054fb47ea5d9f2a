/*
 * Shows a paged list of users for the chosen region, with pull-to-refresh and load-more, filled by
 * the presenter one page at a time and deduplicated by user id. The shared `page` field keeps
 * requests and replies in step: a refresh sets it to 1, each non-empty reply adds one, and a reply
 * for any other page is dropped. Tapping an item opens one of four things: a pairing room, a video
 * room, a voice room or a video-chat entry, or else a profile page. Room info is kept in fields so
 * the permission-success callbacks can enter the room after a system prompt. Event-bus events
 * start a refresh, and the empty view either retries or opens the city setting screen, depending
 * on isError.
 */
package com.lanvelor.module.home.fragment.girl;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.lanvelor.module.home.adapter.HomeMarkCityAdapter;
import com.lanvelor.module.home.iview.IHomeGirlView;
import com.lanvelor.module.home.page.SetCityActivity;
import com.lanvelor.module.home.presenter.HomeGirlPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.loadmore.CityLoadMoreView;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.home.HomeRandomBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.event.HomeListEvent;
import com.melrivel.common.event.HomeUpdateProvinceEvent;
import com.melrivel.match.livekit.core.LiveMatchManager;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

/**
 * 地区分页列表
 */
public class HomeMarkCityFragment extends BaseFragment<HomeGirlPresenter> implements IHomeGirlView ,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Voice room from the tapped item. It is kept so onRequestAudioLivePermissionsSuccess can
     * enter it once permission is granted, and pushAudioRoom clears it.
     */
    private MatchRoomInfo mAudioRoomInfo;
    private EmptyDefaultView mEmptyView;
    /**
     * Ids, as strings, of every item now in the list. refreshListCallBack uses it to skip items
     * repeated across pages and clears it together with the list on page 1.
     */
    private Set<String> listBeanSet = new HashSet<>();
    /**
     * Backing list, passed to the adapter. clear() here and adapter.addData both act on it, and
     * item clicks index into it by position.
     */
    private List<UserListDataBean> mListInfoItem = new ArrayList<>();
    private HomeMarkCityAdapter mHomeMarkActiveAdapter;
    /**
     * Load-more footer. When the list reaches its end it shows a city entry that opens the city
     * setting screen.
     */
    private CityLoadMoreView moreView;
    /**
     * Next page to request, starting at 1. It rises by one after each non-empty reply and goes
     * back to 1 on refresh; replies carrying a different page are ignored.
     */
    private int page = 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Both runnables hold the fragment through a WeakReference, so a queued post does not keep it
     * alive. Each is created once and reused for every post.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(HomeMarkCityFragment.this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(HomeMarkCityFragment.this);
    /**
     * 当前房间信息，用于，权限申请成功之后直接进入
     */
    private MatchRoomInfo mMatchRoomInfo ;
    /**
     * Video room from a tapped item that has no pairing room. pushCurrentRoom enters it only while
     * mMatchRoomInfo is null.
     */
    private MatchRoomInfo mPartyRoomInfo ;

    /**
     * Last permission dialog handed back by a permission check, held weakly. The
     * permission-success callbacks dismiss it if it is still showing.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;
    /**
     * 是否点击了Item
     */
    private boolean isTouchItem = false;

    /**
     * Province reported by the presenter through refreshProvinceCallBack, passed as the "province"
     * extra to the city setting screen.
     */
    private String currentProvince = "";
    /**
     * 标识当前是否出错
     */
    private boolean isError = false;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_mark_active;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    /**
     * Order matters here: the presenter needs its context and the adapter must exist before page 1
     * is fetched, because the result arrives in refreshListCallBack and fills that adapter.
     */
    @Override
    public void initUiAndListener(View view) {
        initDataAndPresenter();
        initUIAndAdapter(view);
        initAdapterLisenter();

        mPresenter.fetchMarkCityListV2(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posted by onRefresh. It resets page to 1, removes the footers and fetches page 1, so
     * refreshListCallBack clears and rebuilds the list.
     */
    private static class RefreshRunnable implements Runnable {

        WeakReference<HomeMarkCityFragment> mFregmentReference;

        public RefreshRunnable(HomeMarkCityFragment fragment) {
            mFregmentReference = new WeakReference<HomeMarkCityFragment>(fragment);
        }

        @Override
        public void run() {
            if(mFregmentReference != null){
                HomeMarkCityFragment fragment = mFregmentReference.get();
                fragment.page = 1;
                fragment.mHomeMarkActiveAdapter.removeAllFooterView();
                fragment.mPresenter.fetchMarkCityListV2(fragment.page);
            }
        }
    }

    /**
     * Posted by onLoadMoreRequested. It fetches the current page, which already points one past
     * the last page added.
     */
    private static class LoadRunnable implements Runnable {

        WeakReference<HomeMarkCityFragment> mFregmentReference;

        public LoadRunnable(HomeMarkCityFragment fragment) {
            mFregmentReference = new WeakReference<HomeMarkCityFragment>(fragment);
        }

        @Override
        public void run() {
            HomeMarkCityFragment fragment = mFregmentReference.get();
            fragment.mPresenter.fetchMarkCityListV2(fragment.page);
        }
    }

    private void initDataAndPresenter() {
        page = 1;
        mPresenter.setContext(getActivity());
    }

    /**
     * Builds a vertical list and wires swipe refresh and load more to this fragment. It also
     * starts the spinner, which stays until the first reply or error arrives.
     */
    private void initUIAndAdapter(View view) {
        mRecyclerView = view.findViewById(R.id.mark_active_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.mark_active_swipeLayout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);


        moreView = new CityLoadMoreView();

        // Tapping the city entry in the footer opens the city setting screen.
        moreView.setOnCityListener(new CityLoadMoreView.OnCityListener() {
            @Override
            public void onCityClick() {
                goToCitySetting();
            }
        });


        mHomeMarkActiveAdapter = new HomeMarkCityAdapter(R.layout.item_mark_city, mListInfoItem);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mHomeMarkActiveAdapter.openLoadAnimation();
        mHomeMarkActiveAdapter.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setRefreshing(true);


        mEmptyView = new EmptyDefaultView(getActivity());
        mHomeMarkActiveAdapter.setEmptyView(mEmptyView);
        // After a network error, a tap on the empty view retries the current page. Otherwise it
        // opens the city setting screen, since an empty list without an error means the region has
        // too few users.
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                AsyncBaseLogs.makeELog("onErrorClickRefresh--->"+isError);
                if (isError){
                    mPresenter.fetchMarkCityListV2(page);
                }else {
                    goToCitySetting();
                }
            }
        });
        mRecyclerView.setAdapter(mHomeMarkActiveAdapter);

        //moreview重要的一步要在这里set一下
        mHomeMarkActiveAdapter.setLoadMoreView(moreView);
    }

    /**
     * After 300 ms it fetches page 1 again, but only if the list is still empty and the last load
     * failed. The plain Handler posts on the looper of the thread that calls this method.
     */
    public void refreshDataByNoNetWork() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null && mListInfoItem.size() == 0) {
                    if (isError){
                        page = 1;
                        mPresenter.fetchMarkCityListV2(page);
                    }
                }
            }
        }, 300);
    }

    private void initAdapterLisenter() {
        mHomeMarkActiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tap while the list is still scrolling only stops the scroll and opens nothing.
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    return;
                }

                // isTouchItem blocks more taps until this one is handled. Each permission callback
                // resets it, so taps are ignored while a check is pending. Rooms are tried in a
                // fixed order: pairing, then video, then voice. An item with more than one uses
                // the first whose extInfo is present.
                if (position != -1 && !isTouchItem) {
                    isTouchItem = true;
                    final UserListDataBean bean = mListInfoItem.get(position);
                    if (bean.getPairRoom() != null && bean.getPairRoom().getExtInfo() != null) {
                        // Stored before the check so onRequestMatchPermissionsSuccess can enter
                        // this room if permission is granted through the system prompt.
                        mMatchRoomInfo = bean.getPairRoom();
                        CallPermissonManager.checkVideoPermissonByFragment(HomeMarkCityFragment.this, 24, new CallPermissonCallBack() {
                            @Override
                            public void hasPermisson() {
                                if (mMatchRoomInfo != null) {
                                    pushCurrentRoom();
                                }
                                isTouchItem = false;
                            }

                            @Override
                            public void hasNoPermisson() {
                                isTouchItem = false;
                            }

                            @Override
                            public void showDialog(PermissonDialog dialog) {
                                // If permission is granted from this dialog,
                                // onRequestMatchPermissionsSuccess dismisses it and enters the
                                // stored room.
                                mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                                isTouchItem = false;
                            }
                        });
                    } else if (bean.getVedioRoom() != null && bean.getVedioRoom().getExtInfo() != null) {
                        // Cleared because pushCurrentRoom checks the pairing room first. Without
                        // this it could enter a pairing room from an earlier tap instead of this
                        // video room.
                        mMatchRoomInfo = null;
                        mPartyRoomInfo = bean.getVedioRoom();
                        CallPermissonManager.checkVideoPermissonByFragment(HomeMarkCityFragment.this, 24, new CallPermissonCallBack() {
                            @Override
                            public void hasPermisson() {
                                if (mPartyRoomInfo != null) {
                                    pushCurrentRoom();
                                }
                                isTouchItem = false;
                            }

                            @Override
                            public void hasNoPermisson() {
                                isTouchItem = false;
                            }

                            @Override
                            public void showDialog(PermissonDialog dialog) {
                                mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                                isTouchItem = false;
                            }
                        });
                    } else if (bean.getVoiceRoom() != null && bean.getVoiceRoom().getExtInfo() != null) {
                        mAudioRoomInfo = bean.getVoiceRoom();
                        // Uses the audio check, whose later success reaches
                        // onRequestAudioLivePermissionsSuccess rather than the match callback.
                        CallPermissonManager.checkAudioPermissonByFragment(HomeMarkCityFragment.this, 25, new CallPermissonCallBack() {
                            @Override
                            public void hasPermisson() {
                                if (mAudioRoomInfo != null) {
                                    pushAudioRoom();
                                }
                                isTouchItem = false;
                            }

                            @Override
                            public void hasNoPermisson() {
                                isTouchItem = false;
                            }

                            @Override
                            public void showDialog(PermissonDialog dialog) {
                                mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                                isTouchItem = false;
                            }
                        });
                    } else if (bean.getWaitVedio() == 20) {   //等待视频聊
                        AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                        MobclickAgent.onEvent(mContext, "home_singpro_click");
                        // The entrance does its own permission handling, so each callback here
                        // only releases the tap guard.
                        SingleVideoProEntrance.getInstance().startGirlVideoProChannel(getActivity(), bean, new CallPermissonCallBack() {
                            @Override
                            public void hasPermisson() {
                                isTouchItem = false;
                            }

                            @Override
                            public void hasNoPermisson() {
                                isTouchItem = false;
                            }

                            @Override
                            public void showDialog(PermissonDialog dialog) {
                                isTouchItem = false;
                            }
                        });
                    } else {
                        // An item with no open room and no video-chat wait opens the profile page
                        // by router URL, using the user id.
                        MobclickAgent.onEvent(mContext, "home_info_click");
                        String url = "huhuspeed://userInfo/girl_detail_activity" + "?id=" + bean.getId();
                        RouterUtil.openActivityByRouter(getActivity(), url);
                        isTouchItem = false;
                    }
                }

            }
        });
        // The message and image actions use the same scroll and tap guards as item clicks. Both
        // open at once, so the guard is released right after.
        mHomeMarkActiveAdapter.setOnItemSendMsgListener(new HomeMarkCityAdapter.OnItemSendMsgListener() {
            @Override
            public void onSendMsg(View view, int position, UserListDataBean bean) {
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    return;
                }

                if (!isTouchItem) {
                    isTouchItem = true;
                    MobclickAgent.onEvent(mContext, "home_message_click");
                    // The chat target id is the user id with a "girl_" prefix, the same prefix
                    // used for room creator ids below.
                    RongIM.getInstance().startPrivateChat(getActivity(), "girl_" + String.valueOf(bean.getId()), bean.getUsername());
                    isTouchItem = false;
                }


            }

            @Override
            public void onImageClick(View view, int position, UserListDataBean bean) {
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    return;
                }

                if (!isTouchItem) {
                    isTouchItem = true;
                    MobclickAgent.onEvent(mContext, "home_info_click");
                    // Opens the same profile page as an item tap, with an added type=1 parameter.
                    String url = "huhuspeed://userInfo/girl_detail_activity" + "?id=" + bean.getId() + "&type=1";
                    RouterUtil.openActivityByRouter(getActivity(), url);
                    isTouchItem = false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The fetch is posted to the main looper rather than run inline. The runnable resets page
        // to 1.
        new Handler(Looper.getMainLooper()).post(mRefreshRunnable);
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list is scrolled to its end.
        new Handler(Looper.getMainLooper()).post(mLoadRunnable);
    }

    @Override
    public void refreshBanner(MatchBannerListBean bean) {
        // do nothing
    }

    @Override
    public void gotoRandomCallBack(int socketId) {
        // do nothing
    }

    @Override
    public void refreshProvinceCallBack(String province) {
        currentProvince = province;
    }

    /**
     * Handles one page of results. On page 1 the list and id set are cleared, and an empty reply
     * shows the change-region message and stops. Otherwise items whose ids are already shown are
     * skipped, and page rises if the reply had any items. The footer shows the city entry and
     * loading ends when the reply is empty or isEnd is true.
     */
    @Override
    public void refreshListCallBack(List<UserListDataBean> list, Boolean isEnd, int currentPage, long totalItemCount) {
        // Drops stale replies. For example, if a refresh set page to 1 while a page-3 load was in
        // flight, that page-3 reply is ignored.
        if (currentPage != page) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (page == 1) {
            mListInfoItem.clear();
            listBeanSet.clear();
            if (list!=null&&list.size() == 0) {
                mHomeMarkActiveAdapter.notifyDataSetChanged();
                mEmptyView.showError(1,"该地区异性较少\n点击换个地区");
                // With isError false, a tap on the empty view opens the city setting screen
                // instead of retrying.
                isError=false;
                return;
            }
        }
        if (list != null ) {
            List<UserListDataBean> newItems = new ArrayList<>();
            // Worked example: the set holds {"5","7"} and the reply has ids 7 and 9, so only 9 is
            // added and "9" joins the set. When the set is empty, every id is recorded and the
            // reply is added whole.
            if (listBeanSet.size() > 0) {
                UserListDataBean mBean;
                for (int i = 0; i < list.size(); i++) {
                    mBean = list.get(i);
                    if (!listBeanSet.contains(mBean.getId()+"")) {
                        newItems.add(mBean);
                        listBeanSet.add(mBean.getId()+"");
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    listBeanSet.add(list.get(i).getId()+"");
                }
                newItems = list;
            }

            // page advances on any non-empty reply, even one made entirely of duplicates, so the
            // next load asks for the following page.
            if (list.size() > 0) {
                page++;
                mHomeMarkActiveAdapter.addData(newItems);
            }
            if (list.size()==0||isEnd) {
                if (moreView != null) {
                    moreView.showCityView(true);
                }
                mHomeMarkActiveAdapter.loadMoreEnd();
            }else {
                if (moreView != null) {
                    moreView.showCityView(false);
                }
                mHomeMarkActiveAdapter.loadMoreComplete();
            }
        } else {
            // A null list shows the change-region message and ends loading without changing page.
            mEmptyView.showError(1,"该地区异性较少\n点击换个地区");
            isError=false;
            mHomeMarkActiveAdapter.loadMoreEnd();
        }
    }

    /**
     * UI changes are posted to the main looper. isError is set so a tap on the empty view retries,
     * and load more is marked failed. page was not incremented, so a retry asks for the same page.
     */
    @Override
    public void onListNetError(String message,int maxPage) {
        showNetError(message,maxPage);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                mEmptyView.showError(4);
                isError=true;
                // 标识当前被错误
                mHomeMarkActiveAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void showNetError(String message, int maxPage) {
        super.showNetError(message, maxPage);
    }

    private void goToCitySetting() {
        Intent intent = new Intent(getActivity(), SetCityActivity.class);
        // Passes the last province reported by the presenter, which may still be empty if none has
        // arrived yet.
        intent.putExtra("province", currentProvince);
        getActivity().startActivity(intent);
    }

    /**
     * Runs after the video permission prompt succeeds. It closes any permission dialog still
     * showing, then enters the pairing or video room stored by the last tap.
     */
    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }

        if (mMatchRoomInfo != null || mPartyRoomInfo != null) {
            pushCurrentRoom();
        }
    }

    @Override
    public void onRequestAudioLivePermissionsSuccess() {
        // Same flow for the audio prompt, entering the stored voice room.
        super.onRequestAudioLivePermissionsSuccess();
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }

        if (mAudioRoomInfo != null || mAudioRoomInfo != null) {
            pushAudioRoom();
        }
    }

    /**
     * The pairing room takes precedence over the video room. A type-1 pairing room goes through
     * the exclusive dialog and stays stored until that dialog is answered. Other pairing rooms are
     * entered at once, with host name and head image passed only when the host name is set. The
     * field is then cleared so a later permission success does not enter the room again.
     */
    private void pushCurrentRoom() {
        if (mMatchRoomInfo != null) {
            if (mMatchRoomInfo.getType() == 1) {
                showExclusiveDialog();
            } else {
                MobclickAgent.onEvent(getContext(), "HOME_IN_MATCH_CLICK");
                if (mMatchRoomInfo.getExtInfo() != null && mMatchRoomInfo.getExtInfo().getHostName() != null) {
                    AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(getActivity(), false, mMatchRoomInfo.getName(), mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()), mMatchRoomInfo.getExtInfo().getHostName(), mMatchRoomInfo.getExtInfo().getHostHeadImg());
                } else {
                    AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(getActivity(), false, mMatchRoomInfo.getName(), mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()), "", "");
                }
                mMatchRoomInfo = null;
            }
        } else if (mPartyRoomInfo != null) {
            MobclickAgent.onEvent(getContext(), "HOME_IN_MATCH_CLICK");
            LiveMatchManager.matchPartyStart(getActivity(), false, mPartyRoomInfo.getName(), mPartyRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mPartyRoomInfo.getId()), "girl_" + String.valueOf(mPartyRoomInfo.getCreateId()), mPartyRoomInfo.getExtInfo().getHostName(), mPartyRoomInfo.getExtInfo().getHostHeadImg());
            mPartyRoomInfo = null;
        }
    }

    private void pushAudioRoom() {
        // Enters the stored voice room and clears it, so one tap enters the room at most once.
        if (mAudioRoomInfo != null) {
            MobclickAgent.onEvent(getContext(), "HOME_IN_MATCH_CLICK");
            LiveMatchManager.matchAudioStart(getActivity(), false, mAudioRoomInfo.getName(), mAudioRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mAudioRoomInfo.getId()), "girl_" + String.valueOf(mAudioRoomInfo.getCreateId()), mAudioRoomInfo.getExtInfo().getHostName(), mAudioRoomInfo.getExtInfo().getHostHeadImg());
            mAudioRoomInfo = null;
        }
    }

    /**
     * 进入专属房间
     */
    private void joinExclusiveRoom() {
        AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
        // The second argument is true when the room's creator id equals the current user's uid,
        // and false otherwise. The stored room is cleared afterwards either way.
        if (mMatchRoomInfo.getCreateId() == UserStorage.getInstance().getUid()) {
            LiveMatchManager.matchExclusiveStart(getActivity(), true, mMatchRoomInfo.getName(), mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()), mMatchRoomInfo.getExtInfo().getHostName(), mMatchRoomInfo.getExtInfo().getHostHeadImg());
        } else {
            LiveMatchManager.matchExclusiveStart(getActivity(), false, mMatchRoomInfo.getName(), mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()), mMatchRoomInfo.getExtInfo().getHostName(), mMatchRoomInfo.getExtInfo().getHostHeadImg());
        }
        mMatchRoomInfo = null;
    }

    /**
     * 显示专属房间信息
     */
    private void showExclusiveDialog() {
        // Commit dismisses the dialog and joins the room. Cancel dismisses it and drops the stored
        // room, so no later permission success enters it.
        AppCommon.showExclusiveDialog(getContext(), new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {

            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom();
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                mMatchRoomInfo = null;
            }
        });
    }

    /**
     * When the view is built and the event type is 1, this runs the same refresh as a swipe, shows
     * the spinner and scrolls to the top if there are items. It does nothing while a refresh
     * spinner is already showing.
     */
    @Subscriber(tag = "HomeListEvent")
    void refreshList(HomeListEvent event){
        UserStorage.getInstance().isHuaWeiShop();
        if (event.getType() == 1 &&mSwipeRefreshLayout != null&&mRecyclerView != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
            if (mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Subscriber(tag = "HomeUpdateProvinceEvent")
    void refreshProvince(HomeUpdateProvinceEvent event){
        if(mSwipeRefreshLayout != null&&mRecyclerView != null){
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
            if (mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }
    @Override
    public void onDestroy() {
        // Lets the adapter release its resources when the fragment is destroyed.
        super.onDestroy();
        if (mHomeMarkActiveAdapter != null) {
            mHomeMarkActiveAdapter.onRecycle();
        }
    }

    @Override
    public void refreshRandomCallBack(HomeRandomBean bean) {
        // do nothing
    }

    @Override
    public void onFetchHomeMatchRoom(MatchRoomInfo roomInfo, String msg, boolean isFinish) {
        // do nothing
    }

    @Override
    protected boolean useEventBus() {
        // Returning true turns on the event-bus subscriptions above.
        return true;
    }
}
