/*
 * Shows one tab of a home screen as a paged, pull-to-refresh list of users, picked by a tag string
 * passed in the arguments. The presenter is asked for pages through fetchUserData(page, tag) and
 * answers in refreshListCallBack, which drops ids already shown and appends the rest. On two of
 * the tags a header card holds a match room, filled by onFetchHomeMatchRoom. Tapping a row or the
 * header that carries a room stores it in currentInfo, runs a video permission check and then
 * enters the room through pushCurrentRoom; other rows open a detail page. On the main tag the
 * title's right button runs a chain of permission checks (video, alert window, background) that
 * ends in a create-video request, whose answer arrives in addVideoRoomSuccess.
 */
package com.lanvelor.module.home.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionUtils;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.lanvelor.module.home.adapter.HomeBoyAdapter;
import com.lanvelor.module.home.iview.IHomeUserView;
import com.lanvelor.module.home.presenter.HomeUserPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.WaitVideoBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.event.HomeListEvent;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livelist.video.item.MatchVideoListItemView;
import com.melrivel.match.livemanager.LiveManager;
import com.melrivel.match.livemanager.imp.LiveManagerCallBack;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the presenter's view, the adapter's load-more and row-button listener and the swipe
 * layout's refresh listener, so all list traffic passes through this one object.
 */
public class HomeNomalFragment extends BaseFragment<HomeUserPresenter> implements IHomeUserView,
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, HomeBoyAdapter.OnItemSendMsgListener {

    /**
     * The three tags choose the tab's behaviour: TAG gets the title bar, the video button and the
     * header card; TAG1 gets the header card only; TAG2 shows just the list.
     */
    public static final String TAG = "HomeNomalMainFragment";
    public static final String TAG1 = "HomeNomalFragment1";
    public static final String TAG2 = "HomeNomalFragment2";

    private EmptyDefaultView mEmptyView;
    private HomeBoyAdapter homeBoyAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Ids, as strings, of every row already in the list; refreshListCallBack uses it to skip
     * repeats across pages and clears it whenever page is 1.
     */
    private Set<String> listBeanSet = new HashSet<>();
    /**
     * Backing list shared with the adapter; row clicks index into it by the adapter position.
     */
    private List<UserListDataBean> mListInfoItem = new ArrayList<>();
    /**
     * Number of the next page to request: starts at 1, rises by one after each non-empty response
     * and is set back to 1 by RefreshRunnable.
     */
    private int page = 1;
    /**
     * Both runnables hold the fragment only through a WeakReference, so a delayed post does not by
     * itself keep a destroyed fragment reachable.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    private RecyclerView mRecyclerView;
    private String mTag;
    private View mHeadLineView;//头条
    private MatchVideoListItemView mMatchListItemView;
    /**
     * Carries the delayed alert-window recheck from alertPermisson; reqeustBackGroundPermission
     * empties it so that recheck cannot start a second background request.
     */
    private Handler requestHandler = new Handler();
    /**
     * Set while a header click waits for its permission answer; later header clicks are ignored
     * until a callback resets it.
     */
    private boolean isTouchItem = false;
    private MatchRoomInfo mMatchRoomInfo;
    private LinearLayout mMatchRootView;
    /**
     * Item whose room should be entered; set before a permission check, read by pushCurrentRoom
     * once permission is granted, and cleared to null there after joining.
     */
    private UserListDataBean currentInfo;
    private boolean isRecommend = false;
    /**
     * Weak handle on the permission dialog, kept so onRequestMatchPermissionsSuccess can dismiss
     * it if it is still showing.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    /**
     * True while the header card shows a room; refreshListCallBack then hides the empty view even
     * if the list itself is empty.
     */
    private boolean isHaveHeadData = false;

    /**
     * Stores the tag under the key "tag"; initToolBar reads it back into mTag, and the rest of the
     * class compares mTag with the TAG constants using equals.
     */
    public static HomeNomalFragment getInstance(String mTag) {
        final HomeNomalFragment fragment = new HomeNomalFragment();
        final Bundle args = new Bundle();
        args.putSerializable("tag", mTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home;
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }


    /**
     * Assigns mTag from the arguments; only the TAG tab keeps a toolbar, with a bold left title
     * and the video button on the right.
     */
    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        mTag = (String) getArguments().getSerializable("tag");
        if (mTag.equals(TAG)) {
            titleBuilder.setLeftTitleText("同城");
            titleBuilder.getmTitleLeftTextView().getPaint().setFakeBoldText(true);
            titleBuilder.setRightImageRes(R.mipmap.video_start);
        } else {
            setToolBarVisible(View.GONE);
        }
    }

    /**
     * The right button is acted on only for TAG, the one tab whose toolbar shows it.
     */
    @Override
    public void onTitleButtonClicked(TitleBuilder.TitleButton titleButton) {
        super.onTitleButtonClicked(titleButton);
        switch (titleButton) {
            case RIGHT:
                if (mTag.equals(TAG)) {
                    addVideoRoom();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Wires the list, then issues the first requests with page still 1; initAdapter must run
     * before setAdapter and addHeaderView, because both use homeBoyAdapter.
     */
    @Override
    public void initUiAndListener(View view) {
        mRecyclerView = view.findViewById(R.id.home_boy_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.home_swipeLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        initAdapter();
        mRecyclerView.setAdapter(homeBoyAdapter);
        // Called on every scroll step; whenever position 0, which is the header on header tabs, is
        // the first visible item, the header video is started again.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    AsyncBaseLogs.makeELog("onScrolled--->" + firstItemPosition);
                    if (firstItemPosition == 0) {
                        onStartVideo();
                    }
                }
            }
        });


        // A tap during a fling only stops the scroll. Rows with a pair room or video room go
        // through the video permission check (request code 24) before pushCurrentRoom; other rows
        // open the user detail page.
        homeBoyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                    return;
                }
                UserListDataBean listDataBean = mListInfoItem.get(position);
                // The pair room is checked first, so a row holding both kinds of room enters the
                // pair room; both branches need ext info, because pushCurrentRoom reads the
                // channel name from it.
                if (listDataBean.getPairRoom() != null && listDataBean.getPairRoom().getExtInfo() != null) {
                    currentInfo = listDataBean;
                    CallPermissonManager.checkVideoPermissonByFragment(HomeNomalFragment.this, 24, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            if (currentInfo != null) {
                                pushCurrentRoom();
                            }
                        }

                        @Override
                        public void hasNoPermisson() {

                        }

                        // If the check shows a dialog instead of answering, the dialog is
                        // remembered and the join resumes later from
                        // onRequestMatchPermissionsSuccess, which uses the same currentInfo.
                        @Override
                        public void showDialog(PermissonDialog dialog) {
                            mPermissonDialog = new WeakReference<>(dialog);
                        }
                    });
                    return;

                } else if (listDataBean.getVedioRoom() != null && listDataBean.getVedioRoom().getExtInfo() != null) {
                    currentInfo = listDataBean;
                    CallPermissonManager.checkVideoPermissonByFragment(HomeNomalFragment.this, 24, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            if (currentInfo != null) {
                                pushCurrentRoom();
                            }
                        }

                        @Override
                        public void hasNoPermisson() {

                        }

                        @Override
                        public void showDialog(PermissonDialog dialog) {
                            mPermissonDialog = new WeakReference<>(dialog);
                        }
                    });
                    return;
                }
                // Only plain rows reach this point: an analytics event is logged, then the detail
                // route is opened with the row's id as the query parameter.
                MobclickAgent.onEvent(mContext, "home_info_click");
                String path = "huhuspeed://userInfo/user_detail_activity";
                path = path + "?id=" + listDataBean.getId();
                RouterUtil.openActivityByRouter(getActivity(), path);
            }
        });
        // Only the two header tabs get the header card and its first room fetch; false is passed
        // here, while the refetch after a header click passes true.
        if (mTag.equals(TAG1) || mTag.equals(TAG)) {
            addHeaderView();
            mPresenter.fetchHomeMatchRoom(false);
        }
        mPresenter.fetchUserData(page, mTag);
    }


    /**
     * Needs mSwipeRefreshLayout already found. setRefreshing(true) shows the spinner from the
     * start until refreshListCallBack or onListNetError turns it off.
     */
    private void initAdapter() {
        homeBoyAdapter = new HomeBoyAdapter(R.layout.home_boy_item_layout, mListInfoItem);
        homeBoyAdapter.setTag(mTag);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        homeBoyAdapter.openLoadAnimation();//可选为敞开渐显、由下而上和由右至左
        homeBoyAdapter.setOnLoadMoreListener(this);//加载更多
        mSwipeRefreshLayout.setRefreshing(true);  //进入页面自动刷新
        mEmptyView = new EmptyDefaultView(getActivity());
        homeBoyAdapter.setEmptyView(mEmptyView);
        // The retry on the empty view requests the current page again, plus the header room on
        // header tabs.
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                if (mTag.equals(TAG1) || mTag.equals(TAG)) {
                    mPresenter.fetchHomeMatchRoom(false);
                }
                mPresenter.fetchUserData(page, mTag);
            }
        });
        homeBoyAdapter.setOnItemSendMsgListener(this);
    }

    /*添加头部*/
    private void addHeaderView() {
        // Inflated with the list's parent only for layout params and not attached, because the
        // adapter takes ownership of the header view.
        View headView = getLayoutInflater().inflate(R.layout.home_user_header, (ViewGroup) mRecyclerView.getParent(), false);
        mMatchListItemView = headView.findViewById(R.id.match_home_item_view);
        mMatchRootView = headView.findViewById(R.id.match_home_item_root_view);
        mHeadLineView = headView.findViewById(R.id.view_head_line);
        mHeadLineView.setVisibility(View.GONE);
        // Keeps the header visible while the adapter shows the empty view, so the room card can
        // appear above an empty list.
        homeBoyAdapter.setHeaderAndEmpty(true);
        homeBoyAdapter.addHeaderView(headView);
        if (!TextUtils.isEmpty(mTag) && (mTag.equals(TAG1) || mTag.equals(TAG))) {
            mMatchListItemView.setMatchType(1);
        }
        mMatchListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double-tap guard: ignored while an earlier header click is still waiting for
                // permission, or when the same view is clicked again within 500 ms.
                if (isTouchItem || AppCommon.isFastDoubleNewClick(v.getId(), 500)) {
                    return;
                }
                isTouchItem = true;
                // Marks the header's room as visible and counts the click on the room object the
                // header view holds, then keeps that same object as mMatchRoomInfo.
                if (!mMatchListItemView.getmMatchRoomInfo().isVisible()) {
                    mMatchListItemView.getmMatchRoomInfo().setVisible(true);
                }
                mMatchListItemView.getmMatchRoomInfo().addClickNum();
                mMatchRoomInfo = mMatchListItemView.getmMatchRoomInfo();
                isRecommend = true;
                // currentInfo is reused as the carrier: setting only its pair room makes
                // pushCurrentRoom take the pair-room branch for the header card.
                if (currentInfo == null) {
                    currentInfo = new UserListDataBean();
                    currentInfo.setPairRoom(mMatchRoomInfo);
                } else {
                    currentInfo.setPairRoom(mMatchRoomInfo);
                }


                CallPermissonManager.checkVideoPermissonByFragment(HomeNomalFragment.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        if (currentInfo != null) {
                            MobclickAgent.onEvent(getContext(), "home_recommend_click");
                            pushCurrentRoom();
                            // After entering the room the header room is fetched again 500 ms
                            // later, with true, so the card can show another room.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.fetchHomeMatchRoom(true);
                                }
                            }, 500);
                        }
                        // Every callback of this check clears isTouchItem, so after any answer or
                        // dialog the header can be tapped again.
                        isTouchItem = false;
                    }

                    @Override
                    public void hasNoPermisson() {
                        isTouchItem = false;
                    }

                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<>(dialog);
                        isTouchItem = false;
                    }
                });

            }
        });
    }


    /*下拉刷新*/
    @Override
    public void onRefresh() {
        // The actual reload happens in RefreshRunnable one second later; this method only
        // schedules it.
        new Handler().postDelayed(mRefreshRunnable, 1000);
    }

    /*上拉加载*/
    @Override
    public void onLoadMoreRequested() {
        // Schedules LoadRunnable one second later, which requests whatever page is current at that
        // moment.
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    /**
     * The page argument is not used; this.page decides whether to reset. Example: page 1 brings
     * ids 1..10, so the list and set are cleared, all ten are added and page becomes 2; if page 2
     * then brings ids 9..18, ids 9 and 10 are skipped, eight rows are appended and page becomes 3.
     */
    @Override
    public synchronized void refreshListCallBack(List<UserListDataBean> listBeans, Boolean isLoadMore, int page, long serviceTime) {
        // Clearing and notifying first means a refresh replaces the old rows instead of appending
        // to them.
        if (this.page == 1) {
            mListInfoItem.clear();
            listBeanSet.clear();
            homeBoyAdapter.notifyDataSetChanged();
            if (listBeans == null || (listBeans != null && listBeans.size() == 0)) {
                // May be undone at the end of this method when the header card holds a room.
                mEmptyView.showEmpty(4, "还没有异性哦");
            }
        }
        List<UserListDataBean> lits = new ArrayList<>();
        // With an empty set, as on the first page, the batch is taken whole without checking ids
        // against each other; afterwards only ids already in the set are skipped.
        if (listBeanSet.size() > 0) {
            for (UserListDataBean dataBean : listBeans) {
                if (!listBeanSet.contains(dataBean.getId() + "")) {
                    dataBean.setServiceTime(serviceTime);
                    lits.add(dataBean);
                    listBeanSet.add(dataBean.getId() + "");
                }
            }
        } else {
            for (UserListDataBean dataBean : listBeans) {
                dataBean.setServiceTime(serviceTime);
                listBeanSet.add(dataBean.getId() + "");
            }
            lits = listBeans;
        }
        // Page advances on any non-empty response, even one whose rows were all skipped as
        // repeats.
        if (listBeans.size() > 0) {
            this.page++;
            // 将新数据添加到现有适配器数据中
            homeBoyAdapter.addData(lits);
        }
        // An empty response or isLoadMore from the presenter ends paging with loadMoreEnd;
        // otherwise loadMoreComplete lets the adapter ask for the next page.
        if (listBeans.size() == 0 || isLoadMore) {
            //如果是加载的最后一页，指定listBeans的size==0  或者第一页，加载所有数据后，调用loadEnd
            homeBoyAdapter.loadMoreEnd();
        } else {
            homeBoyAdapter.loadMoreComplete();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (isHaveHeadData) {
            mEmptyView.hidden();
        }
    }


    /**
     * A room counts as present only when it and its name are non-null; lable is passed to the
     * header as its video path. Otherwise the header root is hidden and isHaveHeadData becomes
     * false.
     */
    @Override/*匹配会话*/
    public void onFetchHomeMatchRoom(MatchRoomInfo matchRoomInfo, String lable, boolean isloadSucess) {
        if (matchRoomInfo != null && matchRoomInfo.getName() != null) {
            mMatchListItemView.setVideoPath(lable);
            mMatchListItemView.showInfo(matchRoomInfo, true);
            mMatchRootView.setVisibility(View.VISIBLE);
            mEmptyView.hidden();
            isHaveHeadData = true;
        } else {
            mMatchRootView.setVisibility(View.GONE);
            isHaveHeadData = false;
        }


    }


    @Override
    public void refreshBanner(MatchBannerListBean matchBannerListBean) {

    }

    /**
     * While the call engine is still shutting down, the same three steps (tip dialog, price,
     * floating window) wait 1500 ms; otherwise they run at once with the room's channel name.
     */
    @Override
    public void addVideoRoomSuccess(final WaitVideoBean roomBean) {
        if (CallWorkService.getInstance().isDestroy()) {
            AsyncBaseLogs.makeLog(getClass(), "创建视频聊请求成功，引擎在释放中，延时开启画面.");
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCommon.showVideoChatTipDialog(getActivity());
                    SingleGirlVideoProxy.getInstance().setPrice(roomBean.getData().getPrice());
                    SingleVideoProEntrance.getInstance().startVideoProByFloatBox(getActivity(), roomBean.getData().getWait_room_channel_name(), true, false);
                }
            }, 1500);
        } else {
            AsyncBaseLogs.makeLog(getClass(), "创建视频聊请求成功，启动小窗口");
            AppCommon.showVideoChatTipDialog(getActivity());
            SingleGirlVideoProxy.getInstance().setPrice(roomBean.getData().getPrice());
            SingleVideoProEntrance.getInstance().startVideoProByFloatBox(getActivity(), roomBean.getData().getWait_room_channel_name(), true, false);
        }
    }


    /**
     * Stops the spinner, marks load-more failed so the adapter's footer can retry, and shows the
     * error view, whose retry goes to onErrorClickRefresh.
     */
    @Override
    public void onListNetError(String mag, int code) {
        showNetError(mag, code);
        mSwipeRefreshLayout.setRefreshing(false);
        homeBoyAdapter.loadMoreFail();
        mEmptyView.showError(4);
    }

    @Override
    public void showNetError(String mag, int code) {
        super.showNetError(mag, code);
    }

    /**
     * Opens a private chat whose target id is the row id prefixed with "user_", titled with the
     * row's nickname.
     */
    @Override
    public void onSendMsg(View view, int position, UserListDataBean listDataBean) {
        MobclickAgent.onEvent(mContext, "home_message_click");
        RongIM.getInstance().startPrivateChat(getActivity(), "user_" + listDataBean.getId(), listDataBean.getNickname());
    }

    /**
     * Row-click callback from the adapter's own listener: same routing as the click listener set
     * in initUiAndListener, but the plain-row path opens the detail page without logging an
     * analytics event.
     */
    @Override
    public void onItemClick(View view, int position, UserListDataBean listDataBean) {
        if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            mRecyclerView.stopScroll();
            return;
        }
        if (listDataBean.getPairRoom() != null && listDataBean.getPairRoom().getExtInfo() != null) {
            currentInfo = listDataBean;
            CallPermissonManager.checkVideoPermissonByFragment(HomeNomalFragment.this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    if (currentInfo != null) {
                        pushCurrentRoom();
                    }
                }

                @Override
                public void hasNoPermisson() {

                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    mPermissonDialog = new WeakReference<>(dialog);
                }
            });
            return;

        } else if (listDataBean.getVedioRoom() != null && listDataBean.getVedioRoom().getExtInfo() != null) {
            currentInfo = listDataBean;
            CallPermissonManager.checkVideoPermissonByFragment(HomeNomalFragment.this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    if (currentInfo != null) {
                        pushCurrentRoom();
                    }
                }

                @Override
                public void hasNoPermisson() {

                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    mPermissonDialog = new WeakReference<>(dialog);
                }
            });
            return;
        }
        String path = "huhuspeed://userInfo/user_detail_activity";
        path = path + "?id=" + listDataBean.getId();
        RouterUtil.openActivityByRouter(getActivity(), path);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Dismisses any toast before the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        ToastUtil.dismissToast();
        super.onDetach();
    }

    /**
     * Lets the adapter release its resources once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeBoyAdapter != null) {
            homeBoyAdapter.onRecycle();
        }
    }

    /**
     * Called when the base class reports permissions granted after a dialog: dismisses the stored
     * dialog if it is still showing and the activity is not finishing, then resumes any pending
     * room join.
     */
    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }
        if (currentInfo != null) {
            pushCurrentRoom();
        }
    }

    /**
     * Runs one second after a pull or refresh event: setting page to 1 makes the next
     * refreshListCallBack clear the list, and removing footers drops the load-more end state.
     */
    private static class RefreshRunnable implements Runnable {
        WeakReference<HomeNomalFragment> mFregmentReference;

        public RefreshRunnable(HomeNomalFragment fragment) {
            mFregmentReference = new WeakReference<HomeNomalFragment>(fragment);
        }

        @Override
        public void run() {
            // The reference is checked for null, and then the fragment it holds, so a collected
            // fragment makes this a no-op.
            if (mFregmentReference != null) {
                HomeNomalFragment fragment = mFregmentReference.get();
                if (fragment == null) {
                    return;
                }
                fragment.page = 1;
                // The spinner is turned off here, before the response arrives, so refreshList can
                // start a new refresh while this request is still pending.
                fragment.mSwipeRefreshLayout.setRefreshing(false);
                fragment.homeBoyAdapter.removeAllFooterView();
                fragment.mPresenter.fetchUserData(fragment.page, fragment.mTag);
                if (fragment.mTag.equals(TAG1) || fragment.mTag.equals(TAG)) {
                    fragment.mPresenter.fetchHomeMatchRoom(false);
                }
            }
        }
    }

    /**
     * Requests the current page, which the previous refreshListCallBack already advanced past the
     * last page loaded.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<HomeNomalFragment> mFregmentReference;

        public LoadRunnable(HomeNomalFragment fragment) {
            mFregmentReference = new WeakReference<HomeNomalFragment>(fragment);
        }

        @Override
        public void run() {
            HomeNomalFragment fragment = mFregmentReference.get();
            if (fragment == null) {
                return;
            }
            fragment.mPresenter.fetchUserData(fragment.page, fragment.mTag);
        }
    }


    /**
     * Picks the room kind: a pair room of type 1 goes to the exclusive room, any other pair room
     * to the matchmaker room, otherwise a video room to the party room. The host id passed is
     * "girl_" plus the room's creator id.
     */
    private void pushCurrentRoom() {
        if (currentInfo != null) {
            if (currentInfo.getPairRoom() != null && currentInfo.getPairRoom().getExtInfo() != null) {
                if (currentInfo.getPairRoom().getType() == 1) {
                    joinExclusiveRoom();
                } else {
                    AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(getActivity(), false, currentInfo.getPairRoom().getName(),
                            currentInfo.getPairRoom().getExtInfo().getChannel_name(),
                            String.valueOf(currentInfo.getPairRoom().getId()),
                            "girl_" + currentInfo.getPairRoom().getCreateId(), "", "");
                }
            } else if (currentInfo.getVedioRoom() != null && currentInfo.getVedioRoom().getExtInfo() != null) {
                AsyncBaseLogs.makeLog(getClass(), "进入多人房间");
                LiveMatchManager.matchPartyStart(getActivity(), false, currentInfo.getVedioRoom().getName(),
                        currentInfo.getVedioRoom().getExtInfo().getChannel_name(),
                        String.valueOf(currentInfo.getVedioRoom().getId()),
                        "girl_" + currentInfo.getVedioRoom().getCreateId(), "", "");
            }
            // Cleared after every attempt, so a later permission callback or
            // onRequestMatchPermissionsSuccess does not join the same room again.
            currentInfo = null;
        }

    }

    /**
     * Needs currentInfo with a pair room and ext info; pushCurrentRoom checks both before calling.
     */
    private void joinExclusiveRoom() {
        AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
        LiveMatchManager.matchExclusiveStart(getActivity(), false, currentInfo.getPairRoom().getName(),
                currentInfo.getPairRoom().getExtInfo().getChannel_name(),
                String.valueOf(currentInfo.getPairRoom().getId()),
                "girl_" + currentInfo.getPairRoom().getCreateId(), "", "");
    }


    /**
     * Returns quietly if a one-to-one session is open or its proxy is not closed, or on a repeated
     * click within 500 ms. Only a MARK_USER whose girl status is set may continue, and not while
     * another call mode or call session exists.
     */
    private void addVideoRoom() {
        if (CallCheckUtil.isOpenSinglePro()) {//1V1视频聊打开中
            return;
        }
        if (!SingleGirlVideoProxy.getInstance().isCloseed()) {//1V1视频聊未关闭
            return;
        }
        if (AppCommon.isFastDoubleClick(500)) {
            return;
        }
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (!UserStorage.getInstance().getGirlStatus()) {
                ToastUtil.showToast("请先认证");
                return;
            }
            if (CallSwitchModeUtils.getInstance().joinVideoProModeExistOtherMode() || CallCheckUtil.hasCallSession()) {
                AsyncBaseLogs.makeLog(getClass(), "视频聊有其他模式存在", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
                return;
            }
            // The join mode is set before the permission chain; showDialog here and a denial in
            // either later step reset it with reInitJoinType.
            CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_PRO_MODEL);
            CallPermissonManager.checkVideoPermissonByFragment(HomeNomalFragment.this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    AsyncBaseLogs.makeELog("请求悬浮窗权限");
                    requestAlertWindowPermission();
                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    mPermissonDialog = new WeakReference<>(dialog);
                    CallSwitchModeUtils.getInstance().reInitJoinType();
                }
            });
        } else {
            ToastUtil.showToast("请先认证");
        }
    }


    /**
     * Uses request code 28, the same mode alertPermisson listens for when the user comes back from
     * the alert-window settings.
     */
    private void requestAlertWindowPermission() {
        CallPermissonManager.checkAlertWindowPermissonByFragment(HomeNomalFragment.this, 28, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                reqeustBackGroundPermission();
            }

            @Override
            public void hasNoPermisson() {
                CallSwitchModeUtils.getInstance().reInitJoinType();
            }
        });
    }


    /**
     * Clears any pending 800 ms recheck first, then checks the background permission with request
     * code 29, the mode handled in alertPermisson.
     */
    private void reqeustBackGroundPermission() {
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
        }
        CallPermissonManager.checkBackGroundPermissonByFragment(HomeNomalFragment.this, 29, new CallPermissonCallBack() {

            @Override
            public void hasPermisson() {
                requestCreateVideo();
            }

            @Override
            public void hasNoPermisson() {
                CallSwitchModeUtils.getInstance().reInitJoinType();
            }
        });
    }


    /**
     * Waits for LiveManager.checkAction to report its close action finished, then shows a loading
     * dialog and asks the presenter to create the room; the answer arrives in addVideoRoomSuccess.
     */
    private void requestCreateVideo() {
        LiveManager.getInstance().checkAction(new LiveManagerCallBack() {
            @Override
            public void onCloseActionFinish() {
                showDialogLoading("正在开启视频聊");
                // While the call engine is still shutting down, the create request waits 1500 ms;
                // the log text marks this as the delayed path.
                if (CallWorkService.getInstance().isDestroy()) {
                    AsyncBaseLogs.makeLog(getClass(), "创建视频聊失败，引擎在释放中...");
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.fetchCreateVideo();
                        }
                    }, 1500);
                } else {
                    showDialogLoading("正在开启视频聊");
                    mPresenter.fetchCreateVideo();
                }
            }
        }, "DIALOG_LOADING");
    }


    /**
     * Listens only on the TAG tab. Mode 28 rechecks the alert-window permission after 800 ms and
     * moves on to the background check; mode 29 checks background start and creates the room.
     */
    @Subscriber(tag = "PermissonEvent")
    void alertPermisson(PermissonEvent event) {
        if (event.getMode() == 28 && mTag.equals(TAG)) {
            AsyncBaseLogs.makeELog("悬浮窗设置通知");
            requestHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PermissionUtils.checkAlertWindowPermission(getActivity())) {
                        reqeustBackGroundPermission();
                    } else {
                        ToastUtil.showToast("悬浮窗权限申请失败");
                    }
                }
            }, 800);
        } else if (event.getMode() == 29 && mTag.equals(TAG)) {
            if (PermissionUtils.hasBackgroundStartPermissionInMIUI(getActivity())) {
                requestCreateVideo();
            } else {
                ToastUtil.showToast("后台弹出界面权限申请失败");
            }
        }
    }

    /**
     * Which event type refreshes which tab depends on the store flag from UserStorage: with it
     * set, type 3 refreshes TAG1 and type 2 refreshes TAG2 and TAG; without it the two types swap.
     */
    @Subscriber(tag = "HomeListEvent")
    void refreshList(HomeListEvent event) {
        if (UserStorage.getInstance().isHuaWeiShop()) {
            if (event.getType() == 3 && mTag.equals(TAG1)) {
                refreshList();
            } else if (event.getType() == 2 && mTag.equals(TAG2)) {
                refreshList();
            } else if (event.getType() == 2 && mTag.equals(TAG)) { //同城页面
                refreshList();
            }
        } else {
            if (event.getType() == 2 && mTag.equals(TAG1)) {
                refreshList();
            } else if (event.getType() == 3 && mTag.equals(TAG2)) {
                refreshList();
            } else if (event.getType() == 3 && mTag.equals(TAG)) { //同城页面
                refreshList();
            }
        }
    }


    /**
     * Skipped before the views exist and while a refresh is already showing, so repeated events do
     * not stack reloads; scrolls to the top only if there are rows to scroll.
     */
    private void refreshList() {
        if (mSwipeRefreshLayout == null || mRecyclerView == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
        if (mListInfoItem.size() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Forwards to the presenter only when it exists.
     */
    public void cancelVideoRequest() {
        if (mPresenter != null) {
            mPresenter.cancelVideoRequest();
        }
    }


    /**
     * Starts the header video only when a header was added and it holds room info, so tabs without
     * a header are unaffected.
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
     * Can be called before the views exist, hence the null checks on mTag and the header; on
     * header tabs the header video follows the tab's visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mTag != null && (mTag.equals(TAG1) || mTag.equals(TAG)) && mMatchListItemView != null
                && mMatchListItemView.getmMatchRoomInfo() != null) {
            if (isVisibleToUser) {
                onStartVideo();
            } else {
                onStopVideo();
            }
        }
    }

}
