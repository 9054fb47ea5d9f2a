/*
 * Shows a paged, pull-to-refresh list of users under a header that plays a featured match room,
 * sends taps to video, audio or party rooms, a video-chat channel, a profile page or a private
 * chat, and records exposure and click counts for upload. Data comes in through presenter
 * callbacks: refreshListCallBack appends deduplicated pages and advances page, and
 * onFetchHomeMatchRoom fills the header. A tap stores its target in mMatchRoomInfo or
 * mPartyRoomInfo before the permission check, so pushCurrentRoom can use it from the immediate
 * permission callback or from the later permission-success hooks. Visible flags and click counts
 * build up on the list beans and the header room until reportList or reportMatch uploads them, and
 * the success callbacks reset them. A refresh reports before the page counter is reset and the
 * list is cleared.
 */
package com.lanvelor.module.home.fragment.girl;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.reporter.ItemViewReporterApi;
import com.android.baselibrary.reporter.ItemViewReporterFactory;
import com.android.baselibrary.reporter.OnExposeCallback;
import com.android.baselibrary.util.ReportSPUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.lanvelor.module.home.adapter.HomeMarkActiveAdapter;
import com.lanvelor.module.home.iview.IHomeGirlView;
import com.lanvelor.module.home.presenter.HomeGirlPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.report.IReporterView;
import com.garsatix.manager.report.ReporterPresenter;
import com.garsatix.manager.report.bean.ReporterBean;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.HomeRandomBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.event.HomeListEvent;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livelist.video.item.MatchVideoListItemView;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

/**
 * Serves as the view for HomeGirlPresenter (list and header data) and, through IReporterView, for
 * a separate ReporterPresenter that uploads stats; it is also the adapter's load-more listener and
 * the swipe layout's refresh listener.
 */
public class HomeMarkActiveFragment extends BaseFragment<HomeGirlPresenter> implements IHomeGirlView,
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        IReporterView {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeMarkActiveAdapter mHomeMarkActiveAdapter;
    private EmptyDefaultView mEmptyView;
    /**
     * Holds the ids, as strings, of every bean added since the last first-page load;
     * refreshListCallBack uses it to drop users already shown when a later page overlaps an
     * earlier one.
     */
    private Set<String> listBeanSet = new HashSet<>();
    /**
     * Backs the adapter. While the single header is present, adapter position p maps to index p-1
     * here, and the exposure callback relies on that.
     */
    private List<UserListDataBean> mListInfoItem = new ArrayList<>();
    /**
     * Next page to request: reset to 1 on refresh and incremented only after a non-empty page
     * arrives, so an empty or failed reply leaves it unchanged.
     */
    private int page = 1;
    /**
     * A single instance of each is reused by every post, and each holds the fragment only weakly,
     * so a queued post does not keep the fragment alive.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    /**
     * Re-entry guard for taps: set when handling starts and cleared in every branch and permission
     * callback, so a second tap during a permission check or navigation is ignored.
     */
    private boolean isTouchItem = false;
    /**
     * Held weakly; the permission-success hooks dismiss it if it is still showing.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;
    /**
     * True when the pending room came from the header item; the permission-success hooks pass it
     * to pushCurrentRoom to pick the analytics event.
     */
    private boolean isRecommend = false;
    private ItemViewReporterApi itemViewReporter;
    private ReporterPresenter mReporterUpload;
    private LinearLayout mMatchRootView;
    private MatchVideoListItemView mMatchListItemView;
    /**
     * Pending video match room, entered once permission is granted; pushCurrentRoom clears it
     * after starting a room.
     */
    private MatchRoomInfo mMatchRoomInfo;
    /**
     * Header room whose stats were last uploaded, so reportMatchSuccess can reset its visible flag
     * or click count.
     */
    private MatchRoomInfo mReportedMatchRoom;
    /**
     * Pending audio or party room; pushCurrentRoom only looks at it when mMatchRoomInfo is null.
     */
    private DynamicBean.RoomInfo mPartyRoomInfo;
    private View mHeadLineView;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_mark_active;
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener(View view) {
        // Order matters: the presenter needs its context before any fetch, and initHeaderView adds
        // to the adapter that initUIAndAdapter creates.
        initDataAndPresenter();
        initUIAndAdapter(view);
        initAdapterLisenter();
        initHeaderView();
        // Loads the header room as a non-recommendation together with the first list page.
        mPresenter.fetchHomeMatchRoom(false);
        mPresenter.fetchMarkActiveList(page);
    }

    @Override
    protected boolean useEventBus() {
        // Needed so the @Subscriber method refreshList receives HomeListEvent.
        return true;
    }

    /**
     * Load-more work posted by onLoadMoreRequested; it requests the counter's current value, which
     * refreshListCallBack advanced after the previous page.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<HomeMarkActiveFragment> mFregmentReference;

        public LoadRunnable(HomeMarkActiveFragment fragment) {
            this.mFregmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            mFregmentReference.get().mPresenter.fetchMarkActiveList(mFregmentReference.get().page);
        }
    }

    /**
     * Pull-to-refresh work posted by onRefresh; the order of its steps is significant.
     */
    private static class RefreshRunnable implements Runnable {
        WeakReference<HomeMarkActiveFragment> mFregmentReference;
        public RefreshRunnable(HomeMarkActiveFragment fragment) {
            this.mFregmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (mFregmentReference != null) {
                HomeMarkActiveFragment fragment = mFregmentReference.get();
                // Counts from the rows still on screen are uploaded first, because the page-1
                // reply clears the list, and its visible flags and click counts go with it.
                fragment.reportList();
                // With page back at 1, refreshListCallBack clears the list and the dedup set
                // before adding the new data.
                fragment.page = 1;
                fragment.mHomeMarkActiveAdapter.removeAllFooterView();
                fragment.mPresenter.fetchMarkActiveList(fragment.page);
                fragment.mPresenter.fetchHomeMatchRoom(false);
            }
        }
    }

    private void initDataAndPresenter() {
        page = 1;
        mPresenter.setContext(getActivity());
        // Uploads go through their own presenter, with this fragment as its view.
        mReporterUpload = new ReporterPresenter();
        mReporterUpload.setIView(this);
    }

    private void initUIAndAdapter(View view) {
        mRecyclerView = view.findViewById(R.id.mark_active_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.mark_active_swipeLayout);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter is built on mListInfoItem itself, so the code reads and clears that list
        // directly.
        mHomeMarkActiveAdapter = new HomeMarkActiveAdapter(R.layout.item_mark_active, mListInfoItem);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mHomeMarkActiveAdapter.openLoadAnimation();//打开加载动画
        mHomeMarkActiveAdapter.setOnLoadMoreListener(this);
        // The spinner shows at once because the first fetch is issued as soon as setup finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        mEmptyView = new EmptyDefaultView(getActivity());
        mHomeMarkActiveAdapter.setEmptyView(mEmptyView);
        // Retry keeps the current page value: after a failed first load it asks for page 1 again,
        // and after a failed later page it asks for that page.
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                mPresenter.fetchHomeMatchRoom(false);
                mPresenter.fetchMarkActiveList(page);
            }
        });
        initItemReporterListener();
        mRecyclerView.setAdapter(mHomeMarkActiveAdapter);
    }

    /**
     * Turns the positions reported as on screen into visible flags on the beans, which reportList
     * later turns into exposure records.
     */
    private void initItemReporterListener(){
        itemViewReporter = ItemViewReporterFactory.getItemReporter(mRecyclerView);
        itemViewReporter.setOnExposeCallback(new OnExposeCallback() {
            @Override
            public void onExpose(List<Integer> exposePosition, List<View> itemView) {
                AsyncBaseLogs.makeELog("exposePosition size:"+exposePosition.size());
                for (int i = 0; i < exposePosition.size(); i++){
                    AsyncBaseLogs.makeELog("exposePosition position:"+String.valueOf(exposePosition.get(i)));
                    // Position 0 is the header, so the list index is position minus one. For
                    // example, exposed position 3 marks mListInfoItem.get(2); a position past the
                    // end of the list is skipped.
                    if (exposePosition.get(i) != 0 && mListInfoItem.size() > exposePosition.get(i)-1 &&
                            !mListInfoItem.get(exposePosition.get(i)-1).isVisible()){
                        mListInfoItem.get(exposePosition.get(i)-1).setVisible(true);
                    }
                }

                // 头部推荐位可见时开始播放视频
                if (exposePosition.size() > 0 && exposePosition.get(0) == 0) {
                    // Only the first entry is checked, so video starts when the header is the
                    // topmost exposed item; runOnUiThread runs the start at once if already on the
                    // UI thread and posts it otherwise, and nothing happens when the fragment is
                    // detached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onStartVideo();
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * Wires taps on rows, the message button and the avatar. Each handler first stops a fling
     * instead of acting, so a tap meant to halt scrolling opens nothing.
     */
    private void initAdapterLisenter() {
        mHomeMarkActiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    return;
                }
                // Bounds check before position is used as an index into mListInfoItem.
                if (mListInfoItem == null || mListInfoItem.size() <= position) return;

                if (position == -1) return;

                if (isTouchItem) return;
                isTouchItem = true;

                // The tap is counted and the item marked seen, so it appears in both the click
                // records and the exposure records of the next reportList.
                mListInfoItem.get(position).addClickNum();
                if (!mListInfoItem.get(position).isVisible()){
                    mListInfoItem.get(position).setVisible(true);
                }


                UserListDataBean dataBean = mListInfoItem.get(position);
                // Routing order: a pair room with ext info goes to the video match room; waitVedio
                // 20 goes to the video-chat channel; room type 3 goes to a party room after the
                // video permission check; room type 1 goes to an audio room after the audio
                // permission check; anything else opens the profile page.
                if (dataBean.getPairRoom() != null && dataBean.getPairRoom().getExtInfo() != null) {
                    // Stored before the check, so onRequestMatchPermissionsSuccess can still enter
                    // the room if permission is granted later through the dialog.
                    mMatchRoomInfo = dataBean.getPairRoom();
                    isRecommend = false;
                    CallPermissonManager.checkVideoPermissonByFragment(HomeMarkActiveFragment.this, 24, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            if (mMatchRoomInfo != null) {
                                pushCurrentRoom(false);
                            }
                            isTouchItem = false;
                        }

                        @Override
                        public void hasNoPermisson() {
                            isTouchItem = false;
                        }

                        @Override
                        public void showDialog(PermissonDialog permissonDialog) {
                            // Permission is still pending: the dialog is remembered so a success
                            // hook can dismiss it, and the guard is released so the user can tap
                            // again.
                            mPermissonDialog = new WeakReference<>(permissonDialog);
                            isTouchItem = false;
                        }
                    });
                } else if (dataBean.getWaitVedio() == 20) {
                    AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                    MobclickAgent.onEvent(mContext, "home_singpro_click");
                    // Here the entrance class handles permission itself, and the callbacks only
                    // release the tap guard.
                    SingleVideoProEntrance.getInstance().startGirlVideoProChannel(getActivity(), dataBean, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            isTouchItem = false;
                        }

                        @Override
                        public void hasNoPermisson() {
                            isTouchItem = false;
                        }

                        @Override
                        public void showDialog(PermissonDialog permissonDialog) {

                            isTouchItem = false;
                        }
                    });
                } else if (dataBean.getRoomInfo() != null && dataBean.getRoomInfo().getRoom_type() == 3) {
                    mPartyRoomInfo = dataBean.getRoomInfo();
                    // Cleared so pushCurrentRoom takes its party branch instead of entering a
                    // leftover match room.
                    mMatchRoomInfo = null;
                    isRecommend = false;
                    CallPermissonManager.checkVideoPermissonByFragment(HomeMarkActiveFragment.this, 24, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            if (mPartyRoomInfo != null) {
                                pushCurrentRoom(false);
                            }
                            isTouchItem = false;
                        }

                        @Override
                        public void hasNoPermisson() {
                            isTouchItem = false;
                        }

                        @Override
                        public void showDialog(PermissonDialog permissonDialog) {
                            mPermissonDialog = new WeakReference<>(permissonDialog);
                            isTouchItem = false;
                        }
                    });
                } else if (dataBean.getRoomInfo() != null && dataBean.getRoomInfo().getRoom_type() == 1) {
                    mPartyRoomInfo = dataBean.getRoomInfo();
                    mMatchRoomInfo = null;
                    isRecommend = false;
                    // Audio rooms use the audio permission check with their own request code;
                    // onRequestAudioLivePermissionsSuccess also pushes mPartyRoomInfo.
                    CallPermissonManager.checkAudioPermissonByFragment(HomeMarkActiveFragment.this, 25, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            if (mPartyRoomInfo != null) {
                                pushCurrentRoom(false);
                            }
                            isTouchItem = false;
                        }

                        @Override
                        public void hasNoPermisson() {
                            isTouchItem = false;
                        }

                        @Override
                        public void showDialog(PermissonDialog permissonDialog) {
                            mPermissonDialog = new WeakReference<>(permissonDialog);
                            isTouchItem = false;
                        }
                    });
                } else {
                    MobclickAgent.onEvent(mContext, "home_info_click");
                    // Profile route carrying the user id; the avatar handler adds a type parameter
                    // to the same route.
                    String url = "huhuspeed://userInfo/girl_detail_activity?id=" + dataBean.getId();
                    RouterUtil.openActivityByRouter(getActivity(), url);
                    isTouchItem = false;
                }

            }
        });

        mHomeMarkActiveAdapter.setOnItemSendMsgListener(new HomeMarkActiveAdapter.OnItemSendMsgListener() {
            @Override
            public void onSendMsg(View view, int position, UserListDataBean dataBean) {
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    return;
                }
                if (isTouchItem) return;
                isTouchItem = true;
                MobclickAgent.onEvent(mContext, "home_message_click");
                // The position is shifted by the header count before indexing. With one header,
                // position 4 counts a click on mListInfoItem.get(3).
                mListInfoItem.get(position-mHomeMarkActiveAdapter.getHeaderLayoutCount()).addClickNum();
                // Opens a private chat whose target id is the user id prefixed with girl_, titled
                // with the user name.
                RongIM.getInstance().startPrivateChat(getActivity(), "girl_" + String.valueOf(dataBean.getId()), dataBean.getUsername());
                isTouchItem = false;
            }

            @Override
            public void onImageClick(View view, int position, UserListDataBean dataBean) {
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    return;
                }
                if (isTouchItem) return;
                isTouchItem = true;
                MobclickAgent.onEvent(mContext, "home_info_click");
                // The position indexes the list without a header shift. A position past the end
                // only skips the click count; the profile still opens.
                if (mListInfoItem != null && position < mListInfoItem.size()){
                    mListInfoItem.get(position).addClickNum();
                }
                String url = "huhuspeed://userInfo/girl_detail_activity?id=" + dataBean.getId() + "&type=1";
                RouterUtil.openActivityByRouter(getActivity(), url);
                isTouchItem = false;
            }
        });
    }

    /**
     * 加载mMatchListItemView
     */
    private void initHeaderView() {
        // Inflated against the recycler's parent for layout params but not attached; the adapter
        // owns it as the single header, which shifts every list position by one.
        View headView = getLayoutInflater().inflate(R.layout.home_user_header, (ViewGroup) mRecyclerView.getParent(), false);
        mMatchRootView = headView.findViewById(R.id.match_home_item_root_view);
        mMatchListItemView = headView.findViewById(R.id.match_home_item_view);
        mHeadLineView = headView.findViewById(R.id.view_head_line);
        mHeadLineView.setVisibility(View.GONE);

        mMatchListItemView.setMatchType(1);
        mHomeMarkActiveAdapter.addHeaderView(headView);

        mMatchListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTouchItem) return;
                // Besides the tap guard, a second click on the same view id within 500 ms is
                // dropped.
                if (AppCommon.isFastDoubleNewClick(view.getId(), 500L)) return;
                isTouchItem = true;

                // The header room is counted as seen and clicked, which feeds reportMatch.
                if (!mMatchListItemView.getmMatchRoomInfo().isVisible()){
                    mMatchListItemView.getmMatchRoomInfo().setVisible(true);
                }
                mMatchListItemView.getmMatchRoomInfo().addClickNum();
                mMatchRoomInfo = mMatchListItemView.getmMatchRoomInfo();
                // Marks the pending room as a header pick, which selects the recommend analytics
                // event in pushCurrentRoom.
                isRecommend = true;
                CallPermissonManager.checkVideoPermissonByFragment(HomeMarkActiveFragment.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        pushCurrentRoom(true);
                        // Half a second after the room is entered, the header is refetched as a
                        // recommendation, and onFetchHomeMatchRoom then sets up the new room with
                        // its visible flag off.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.fetchHomeMatchRoom(true);
                            }
                        }, 500);
                        isTouchItem = false;
                    }

                    @Override
                    public void hasNoPermisson() {
                        isTouchItem = false;
                    }

                    @Override
                    public void showDialog(PermissonDialog permissonDialog) {
                        mPermissonDialog = new WeakReference<>(permissonDialog);
                        isTouchItem = false;
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posting defers the refresh to a later pass of the calling thread's looper instead of
        // running it inside the swipe callback.
        Handler handler = new android.os.Handler();
        handler.post(mRefreshRunnable);
    }

    @Override
    public void onLoadMoreRequested() {
        // Same deferral for load-more, through the reused LoadRunnable.
        Handler handler = new android.os.Handler();
        handler.post(mLoadRunnable);
    }

    @Override
    public void refreshProvinceCallBack(String province) {

    }

    /**
     * Position 0 marks the exposure upload and any other value the click upload; each clears its
     * stored JSON and resets the matching bean field.
     */
    @Override
    public void reportSuccess(int position) {
        //上报成功后清理list
        if (position == 0) {
            AsyncBaseLogs.makeLog(getClass(), "上报曝光成功");
            clearExposure();
        } else {
            AsyncBaseLogs.makeLog(getClass(), "上报点击成功");
            clearClick();
        }
    }

    @Override
    public void reportMatchSuccess(int position) {
        // Same split for header uploads. Only the room remembered by reportMatch is reset, and it
        // may differ from the room the header now shows.
        if (position == 0) {
            AsyncBaseLogs.makeLog(getClass(), "上报相亲推荐曝光成功");
            if (mReportedMatchRoom != null) {
                mReportedMatchRoom.setVisible(false);
            }
            ReportSPUtils.putExposure("key_match_exposure", "");
        } else {
            AsyncBaseLogs.makeLog(getClass(), "上报相亲推荐点击成功");
            if (mReportedMatchRoom != null) {
                mReportedMatchRoom.setClickNum(0);
            }
            ReportSPUtils.putClick("key_match_click", "");
        }
    }

    @Override
    public void gotoRandomCallBack(int position) {

    }

    @Override
    public void onFetchHomeMatchRoom(MatchRoomInfo matchRoomInfo, String url, boolean isRecommend) {
        // A room without a name counts as none and hides the header.
        if (matchRoomInfo != null && matchRoomInfo.getName() != null) {
            // The outgoing header room's pending counts are reported before showInfo gives the
            // view the new room.
            reportMatch();
            // A recommendation refetch starts with the visible flag off, so it is not reported as
            // an exposure until onResumeReport or a header click sets it; a plain fetch starts as
            // visible.
            if (isRecommend) {
                matchRoomInfo.setVisible(false);
            } else {
                matchRoomInfo.setVisible(true);
            }

            mMatchListItemView.setVideoPath(url);
            mMatchListItemView.showInfo(matchRoomInfo, true);
            mMatchRootView.setVisibility(View.VISIBLE);
        } else {
            mMatchRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshListCallBack(List<UserListDataBean> userList, Boolean isLastPage, int from, long serviceTime) {
        // First page: the list, the dedup set and the adapter are reset, and an empty non-null
        // page also shows the empty view.
        if (page == 1) {
            mListInfoItem.clear();
            mHomeMarkActiveAdapter.notifyDataSetChanged();
            listBeanSet.clear();
            if (userList != null && userList.size() == 0) {
                mEmptyView.showEmpty(4, "还没有异性哦");
            }
        }
        if (userList != null) {
            List<UserListDataBean> listInfoItem = new ArrayList<>();
            // For example, with ids 5 and 7 already loaded, a page of 5 and 8 adds only 8. On a
            // first page the set is empty, so every item is taken as is and its id is only
            // recorded.
            if (listBeanSet.size() > 0) {
                for (UserListDataBean item : userList) {
                    if (!listBeanSet.contains("" + item.getId())) {
                        item.setServiceTime(serviceTime);
                        listInfoItem.add(item);
                        listBeanSet.add("" + item.getId());
                    }
                }
            } else {
                for (UserListDataBean item : userList) {
                    item.setServiceTime(serviceTime);
                    listBeanSet.add("" + item.getId());
                }
                listInfoItem = userList;
            }
            // The counter advances whenever the server returned items, even if all were
            // duplicates, so the next load asks for the following page.
            if (userList.size() > 0) {
                mHomeMarkActiveAdapter.addData(listInfoItem);
                // After a first page, the exposure tracker is resumed one second later on the main
                // looper, so it sees the newly added rows.
                if (page == 1 && itemViewReporter != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            itemViewReporter.onResume();
                        }
                    },1000);
                }
                page += 1;
            }

            // Load-more stops when the page is empty or marked last; otherwise the adapter may
            // request more.
            if (userList.size() == 0 || isLastPage) {
                mHomeMarkActiveAdapter.loadMoreEnd();
            } else {
                mHomeMarkActiveAdapter.loadMoreComplete();
            }
        } else {
            // A null list is handled as the end of data and shows the empty view.
            mEmptyView.showEmpty(4, "还没有异性哦");
            mHomeMarkActiveAdapter.loadMoreEnd();
        }
        // The spinner stops in every branch, for both refresh and load-more replies.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshRandomCallBack(HomeRandomBean bean) {
    }

    /**
     * Shows the message, puts the empty view in its error state (its retry reuses the unchanged
     * page) and marks load-more as failed so it can be retried.
     */
    @Override
    public void onListNetError(String errorStr, int code) {
        showNetError(errorStr, code);
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.showError(4);
        mHomeMarkActiveAdapter.loadMoreFail();
    }

    @Override
    public void refreshBanner(MatchBannerListBean bannerListBean) {
    }

    @Override
    public void showNetError(String errorStr, int code) {
        super.showNetError(errorStr, code);
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // The dialog is dismissed only when it is still referenced and showing and the activity is
        // not finishing.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }

        // Re-enters whichever room was pending when the dialog appeared; pushCurrentRoom itself
        // prefers mMatchRoomInfo.
        if (mMatchRoomInfo != null) {
            pushCurrentRoom(isRecommend);
        } else if (mPartyRoomInfo != null) {
            pushCurrentRoom(isRecommend);
        }
    }

    @Override
    public void onRequestAudioLivePermissionsSuccess() {
        super.onRequestAudioLivePermissionsSuccess();

        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }

        // The audio permission only concerns party rooms, so a pending match room is left alone
        // here.
        if (mPartyRoomInfo != null) {
            pushCurrentRoom(isRecommend);
        }
    }

    /**
     * Starts the pending room and clears the field it used, so a later permission callback does
     * not enter it twice; an exclusive match room is cleared only when joinExclusiveRoom runs.
     */
    private void pushCurrentRoom(boolean isMatchRecommend) {
        if (mMatchRoomInfo != null) {
            // Type 1 match rooms need confirmation in the exclusive dialog before joining.
            if (mMatchRoomInfo.getType() == 1) {
                showExclusiveDialog();
            } else {
                if (isMatchRecommend) {
                    MobclickAgent.onEvent(getContext(), "home_recommend_click");
                } else {
                    MobclickAgent.onEvent(getContext(), "HOME_IN_MATCH_CLICK");
                }

                // Host name and avatar are passed only when ext info has a host name; otherwise
                // both are sent as empty strings.
                if (mMatchRoomInfo.getExtInfo() != null && mMatchRoomInfo.getExtInfo().getHostName() != null) {
                    AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(getActivity(), false, mMatchRoomInfo.getName(),
                            mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()),
                            mMatchRoomInfo.getExtInfo().getHostName(), mMatchRoomInfo.getExtInfo().getHostHeadImg());
                    mMatchRoomInfo = null;
                } else {
                    // Without ext info no channel name is passed; the video room then reads it
                    // from the server's room info.
                    AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(getActivity(), false, mMatchRoomInfo.getName(),
                            mMatchRoomInfo.getExtInfo() == null ? null : mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()),
                            "", "");
                    mMatchRoomInfo = null;
                }
            }
        } else if (mPartyRoomInfo != null) {
            if (isMatchRecommend) {
                MobclickAgent.onEvent(getContext(), "home_recommend_click");
            } else {
                MobclickAgent.onEvent(getContext(), "HOME_IN_MATCH_CLICK");
            }

            // Without a channel name nothing starts, and mPartyRoomInfo stays set for the next
            // call.
            if (mPartyRoomInfo.getChannel_name() != null) {
                if (mPartyRoomInfo.getRoom_type() == 1) {
                    // Compares the signed-in uid with the room creator to decide whether the user
                    // opens the audio room as its owner; party rooms are always joined as
                    // non-owner.
                    boolean isMyRoom = (UserStorage.getInstance().getUid() == mPartyRoomInfo.getCreate_id());
                    AsyncBaseLogs.makeLog(getClass(), "进入语音房间");
                    LiveMatchManager.matchAudioStart(mContext, isMyRoom, "",
                            mPartyRoomInfo.getChannel_name(), String.valueOf(mPartyRoomInfo.getRoom_id()), "girl_" + String.valueOf(mPartyRoomInfo.getCreate_id()),
                            "", "");
                } else if (mPartyRoomInfo.getRoom_type() == 3) {
                    AsyncBaseLogs.makeLog(getClass(), "进入多人房间");
                    LiveMatchManager.matchPartyStart(getActivity(), false, "",
                            mPartyRoomInfo.getChannel_name(), String.valueOf(mPartyRoomInfo.getRoom_id()), "girl_" + String.valueOf(mPartyRoomInfo.getCreate_id()),
                            "", "");
                }
                mPartyRoomInfo = null;
            }
        }
    }

    /**
     * Runs from the dialog's confirm button. The user joins as owner when they created the room,
     * and the field is cleared either way.
     */
    private void joinExclusiveRoom() {
        AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
        if (mMatchRoomInfo.getCreateId() == UserStorage.getInstance().getUid()) {
            LiveMatchManager.matchExclusiveStart(getActivity(), true, mMatchRoomInfo.getName(),
                    mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()),
                    mMatchRoomInfo.getExtInfo().getHostName(), mMatchRoomInfo.getExtInfo().getHostHeadImg());
            mMatchRoomInfo = null;
        } else {
            LiveMatchManager.matchExclusiveStart(getActivity(), false, mMatchRoomInfo.getName(),
                    mMatchRoomInfo.getExtInfo().getChannel_name(), String.valueOf(mMatchRoomInfo.getId()), "girl_" + String.valueOf(mMatchRoomInfo.getCreateId()),
                    mMatchRoomInfo.getExtInfo().getHostName(), mMatchRoomInfo.getExtInfo().getHostHeadImg());
            mMatchRoomInfo = null;
        }
    }

    private void showExclusiveDialog() {
        // Cancel only dismisses the dialog, leaving mMatchRoomInfo set until another room replaces
        // it.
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

    //刷新列表
    @Subscriber(tag = "HomeListEvent")
    void refreshList(HomeListEvent homeListEvent) {
        // Event type 0 targets this list, or type 1 when that UserStorage check returns true;
        // other types are ignored.
        int refreshType = 0;
        if (UserStorage.getInstance().isHuaWeiShop()) {
            refreshType = 1;
        }
        if (homeListEvent.getType() == refreshType && mSwipeRefreshLayout != null && mRecyclerView != null) {
            // A refresh already underway is not started again.
            if (mSwipeRefreshLayout.isRefreshing()) return;
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
            // Scrolls to the top only when rows exist.
            if (mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the header's animation and calls the adapter's onRecycle, each only if the object
        // exists.
        if (mMatchListItemView != null && mMatchListItemView.getmSvgaImageView() != null){
            mMatchListItemView.getmSvgaImageView().stopAnimation();
        }
        if (mHomeMarkActiveAdapter != null){
            mHomeMarkActiveAdapter.onRecycle();
        }
    }

    /**
     * Emptying the stored exposure JSON together with the visible flags keeps the stored copy and
     * the in-memory state in step after an upload.
     */
    private void clearExposure(){
        ReportSPUtils.putExposure("key_exposure", "");
        for (int i = 0; i< mListInfoItem.size(); i++){
            mListInfoItem.get(i).setVisible(false);
        }
    }
    /**
     * Click counterpart: the stored click JSON is emptied and every count is set back to zero.
     */
    private void clearClick(){
        ReportSPUtils.putClick("key_click", "");
        for (int i = 0; i< mListInfoItem.size(); i++){
            mListInfoItem.get(i).setClickNum(0);
        }
    }

    /**
     * Re-arms exposure tracking and marks the header room seen again, for example after a
     * recommendation refetch left it unseen.
     */
    public void onResumeReport(){
        if (itemViewReporter != null){
            itemViewReporter.onResume();
        }
        if (mMatchListItemView != null && mMatchListItemView.getmMatchRoomInfo() != null) {
            mMatchListItemView.getmMatchRoomInfo().setVisible(true);
        }
    }

    /**
     * Video control is skipped until the header has a room.
     */
    public void onStartVideo() {
        if (mMatchListItemView != null && mMatchListItemView.getmMatchRoomInfo() != null) {
            mMatchListItemView.startVideo();
        }
    }

    public void onStopVideo() {
        if (mMatchListItemView != null && mMatchListItemView.getmMatchRoomInfo() != null) {
            mMatchListItemView.stopVideo();
        }
    }

    /**
     * Builds one exposure bean per visible item and one click bean per item with clicks, with the
     * type chosen the same way for both: a pair room with ext info gets 2 and 3, and other
     * non-video items get 0 and 1. For example, a plain item seen and tapped twice gives exposure
     * (id, 0, 1) and click (id, 1, 2).
     */
    public void reportList(){
        List<ReporterBean> exposeList = new ArrayList<>();
        List<ReporterBean> clickList = new ArrayList<>();

        for (int i = 0; i< mListInfoItem.size(); i++) {
            if (mListInfoItem.get(i).isVisible()) {
                ReporterBean bean = null ;
                if (mListInfoItem.get(i).getPairRoom() != null && mListInfoItem.get(i).getPairRoom().getExtInfo() != null) {
                    bean = new ReporterBean(""+mListInfoItem.get(i).getId(),2,1);
                }else if (mListInfoItem.get(i).getWaitVedio() == 20) {
                    //视频聊类型p = 4（曝光）、5（点击）
                    bean = new ReporterBean(""+mListInfoItem.get(i).getId(),4,1);
                }else {
                    bean = new ReporterBean(""+mListInfoItem.get(i).getId(),0,1);
                }
                exposeList.add(bean);
            }
            if (mListInfoItem.get(i).getClickNum() > 0) {
                ReporterBean bean = null;
                if (mListInfoItem.get(i).getPairRoom() != null && mListInfoItem.get(i).getPairRoom().getExtInfo() != null) {
                    bean = new ReporterBean(""+mListInfoItem.get(i).getId(),3,mListInfoItem.get(i).getClickNum());
                }else if (mListInfoItem.get(i).getWaitVedio() == 20) {
                    //视频聊类型p = 4（曝光）、5（点击）
                    bean = new ReporterBean(""+mListInfoItem.get(i).getId(),5,mListInfoItem.get(i).getClickNum());
                }else {
                    bean = new ReporterBean(""+mListInfoItem.get(i).getId(),1,mListInfoItem.get(i).getClickNum());
                }
                clickList.add(bean);
            }
        }
        if (exposeList.size() > 0) {
            String json = JSON.toJSONString(exposeList);
            // The JSON is stored before the upload and cleared by the success callback, so a
            // failed upload leaves the last batch in storage.
            ReportSPUtils.putExposure("key_exposure", json);
            AsyncBaseLogs.makeELog("json visi:" + json);
            mReporterUpload.reporterList(json, 0);
        }
        if (clickList.size() > 0) {
            String json = JSON.toJSONString(clickList);
            ReportSPUtils.putClick("key_click", json);
            AsyncBaseLogs.makeELog("json click:" + json);
            mReporterUpload.reporterList(json, 1);
        }
    }

    /**
     * Header counterpart of reportList: exposure code 6 and click code 7 carry the creator id, and
     * codes 8 and 9 with the girl id are added when ext info has a head image and the girl id is
     * positive.
     */
    public void reportMatch() {

        if (mMatchListItemView != null && mMatchListItemView.getmMatchRoomInfo() != null) {
            MatchRoomInfo matchRoomInfo = mMatchListItemView.getmMatchRoomInfo();
            if (matchRoomInfo.isVisible()) {
                List<ReporterBean> exposeList = new ArrayList<>();
                exposeList.add(new ReporterBean("" + matchRoomInfo.getCreateId(), 6, 1));
                //添加女神推荐上报
                if (matchRoomInfo.getExtInfo() != null && matchRoomInfo.getExtInfo().getHeadImg() != null && matchRoomInfo.getGirlId() > 0) {
                    exposeList.add(new ReporterBean("" + matchRoomInfo.getGirlId(), 8, 1));
                }
                String json = JSON.toJSONString(exposeList);
                ReportSPUtils.putExposure("key_match_exposure", json);
                // Remembered so reportMatchSuccess resets this room even after the header moves
                // on.
                mReportedMatchRoom = matchRoomInfo;
                mReporterUpload.reporterMatchList(json, 0);
                AsyncBaseLogs.makeELog("json match list:" + json);
            }

            if (matchRoomInfo.getClickNum() > 0) {
                List<ReporterBean> clickList = new ArrayList<>();
                clickList.add(new ReporterBean("" + matchRoomInfo.getCreateId(), 7, matchRoomInfo.getClickNum()));
                //添加女神推荐上报
                if (matchRoomInfo.getExtInfo() != null && matchRoomInfo.getExtInfo().getHeadImg() != null && matchRoomInfo.getGirlId() > 0) {
                    clickList.add(new ReporterBean("" + matchRoomInfo.getGirlId(), 9, matchRoomInfo.getClickNum()));
                }

                String json = JSON.toJSONString(clickList);
                ReportSPUtils.putClick("key_match_click", json);
                mReportedMatchRoom = matchRoomInfo;
                mReporterUpload.reporterMatchList(json, 1);
                AsyncBaseLogs.makeELog("json match click:" + json);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mMatchListItemView != null && mMatchListItemView.getmMatchRoomInfo() != null) {
            if (isVisibleToUser) {
                onStartVideo();
            } else {
                onStopVideo();
            }
        }
    }

}
