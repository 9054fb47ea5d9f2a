/*
 * Shows a pull-to-refresh, paged list of audio match rooms and opens a room once the needed
 * permissions are granted. The presenter's fetchRoomList answers through refreshListRoom, which
 * resets on page 1, drops rooms whose id was already shown, advances mPage and drives the
 * adapter's load-more state; failures answer through showNetError. Refresh and load-more wait one
 * second through static Runnables that hold the fragment weakly. A list tap and the empty
 * component's new-room action both end in onRequestAudioLivePermissionsSuccess, where isAudio
 * picks the audio or the matchmaker entry.
 */
package com.melrivel.match.livelist.audio.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.event.MatchListEvent;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponent;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponentListener;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livelist.audio.adapter.MatchAudioAdapter;
import com.melrivel.match.livelist.audio.iview.IMatchAudioView;
import com.melrivel.match.livelist.audio.presenter.MatchAudioPresenter;
import com.melrivel.match.livelog.LiveLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

public class MatchAudioFragment extends BaseFragment<MatchAudioPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, IMatchAudioView, LiveEmptyComponentListener {

    private FrameLayout listRootView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MatchAudioAdapter mMatchAudioAdapter;
    /**
     * Next page to request: it starts at 1, returns to 1 on refresh or retry, and grows only when
     * a response carries rooms.
     */
    int mPage = 1;
    /**
     * Also the adapter's backing list, so clearing it here empties what the adapter shows.
     */
    private List<MatchRoomInfo> mListInfoItem = new ArrayList<>();

    /**
     * Ids of rooms already shown, stored as strings, used to drop repeats across pages.
     */
    private Set<String> listBeanSet = new HashSet<>();

    private LiveEmptyComponent mLiveEmptyComponent;
    /**
     * Room tapped in the list, used when isAudio is true.
     */
    private MatchRoomInfo mCurrentInfo;
    /**
     * Room offered by the empty component, used when isAudio is false.
     */
    private MatchRoomInfo mVideoCurrentInfo;

    /**
     * Held weakly so the fragment does not keep the permission dialog alive; dismissed once
     * permission is granted.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    /**
     * Set just before each permission request to record which entry path the grant should take.
     */
    private boolean isAudio = true;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_match_audio;
    }

    /**
     * The empty component is attached to the root view before the list is set up, and the first
     * page is requested last, once the adapter is in place.
     */
    @Override
    public void initUiAndListener(View rootView) {
        listRootView = rootView.findViewById(R.id.match_audio_root_view);
        mRecyclerView = rootView.findViewById(R.id.match_audio_recycler_view);
        mLiveEmptyComponent = new LiveEmptyComponent(listRootView, mContext, this, CallEnums.CallModeType.AUDIO_MODE);
        mSwipeRefreshLayout = rootView.findViewById(R.id.match_audio_swipeLayout);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //设置Decoration，分割线
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 6 dp gap above every item.
                outRect.top = ScreenUtils.dip2px(mContext, 6);
            }
        });
        // Must run after the swipe layout lookup, which initAdapter uses, and before setAdapter,
        // which needs the adapter.
        initAdapter();
        mRecyclerView.setAdapter(mMatchAudioAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断滑动中不做点击处理
                if (mRecyclerView.getScrollState() != 0) {
                    mRecyclerView.stopScroll();
                    return;
                }
                // A tap within 800 ms of the previous one is ignored.
                if (!AppCommon.isFastDoubleClick(800)) {// 预防多次点击
                    isAudio = true;
                    mCurrentInfo = mListInfoItem.get(position);
                    // Audio permission check with request code 25: when permission is already held
                    // it goes straight to onRequestAudioLivePermissionsSuccess, and a dialog it
                    // shows is remembered for later dismissal.
                    CallPermissonManager.checkAudioPermissonByFragment(MatchAudioFragment.this, 25, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            onRequestAudioLivePermissionsSuccess();
                        }

                        @Override
                        public void showDialog(PermissonDialog permissonDialog) {
                            mPermissonDialog = new WeakReference<PermissonDialog>(permissonDialog);
                        }
                    });

                }
            }
        });
        mPresenter.fetchRoomList(mPage);
    }

    @Override
    public void initToolBar(TitleBuilder rootTitleBar) {
        setToolBarVisible(View.GONE);
    }

    private void initAdapter() {
        mMatchAudioAdapter = new MatchAudioAdapter(R.layout.item_match_audio, mListInfoItem);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMatchAudioAdapter.openLoadAnimation();
        mMatchAudioAdapter.setOnLoadMoreListener(this);
        // Shows the spinner until the first response arrives; refreshListRoom or showNetError
        // clears it.
        mSwipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void onRefresh() {
        // Each pull posts the refresh one second later on a new Handler tied to the calling
        // thread's looper.
        new Handler().postDelayed(mRefreshRunnable, 1000);

    }

    /**
     * Static and holding the fragment weakly, so a pending post does not keep a destroyed fragment
     * in memory; if the fragment has been collected, the refresh is skipped.
     */
    private static class RefreshRunnable implements Runnable {
        WeakReference<MatchAudioFragment> mMatchListViewReference;

        public RefreshRunnable(MatchAudioFragment manager) {
            mMatchListViewReference = new WeakReference<>(manager);
        }

        @Override
        public void run() {
            if (mMatchListViewReference != null && mMatchListViewReference.get() != null) {
                MatchAudioFragment mActivity = mMatchListViewReference.get();
                // Clears footers and restarts paging at page 1, so the next response replaces the
                // list.
                mActivity.mMatchAudioAdapter.removeAllFooterView();
                mActivity.mPage = 1;
                mActivity.mPresenter.fetchRoomList(1);
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Load more is also delayed one second and asks for the current mPage, which
        // refreshListRoom already advanced after the previous page.
        new Handler().postDelayed(mLoadRunnable, 1000);
    }


    private static class LoadRunnable implements Runnable {
        WeakReference<MatchAudioFragment> mMatchListViewReference;

        public LoadRunnable(MatchAudioFragment manager) {
            mMatchListViewReference = new WeakReference<>(manager);
        }

        @Override
        public void run() {
            MatchAudioFragment mActivity = mMatchListViewReference.get();
            if (mActivity != null) {
                mActivity.mPresenter.fetchRoomList(mActivity.mPage);
            }
        }
    }

    /**
     * Created once as field initializers with the fragment itself; the same instances are reused
     * for every post.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);

    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);


    /**
     * Handles one page of rooms from the presenter. For example, on page 2 with shown ids {1, 2}
     * and a response holding ids 2 and 3, only room 3 is appended, mPage becomes 3, and
     * loadMoreComplete is called unless isEnd is set.
     */
    @Override
    public void refreshListRoom(List<MatchRoomInfo> dat, Boolean isEnd, int totalSize) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A first-page response replaces everything: the list and the seen ids are cleared, and an
        // empty first page shows the empty view and returns without advancing mPage.
        if (mPage == 1) {
            mListInfoItem.clear();
            listBeanSet.clear();
            //空布局
            if (null != dat && dat.size() == 0) {
                mLiveEmptyComponent.showAudioEmptyListView();
                mMatchAudioAdapter.notifyDataSetChanged();
                mMatchAudioAdapter.loadMoreComplete();
                return;
            } else {
                mLiveEmptyComponent.hiddenEmptyView();
            }
        }
        List<MatchRoomInfo> mListInfo = new ArrayList<>();
        // When ids are already recorded, only unseen rooms are kept and recorded; on a fresh list
        // every room is recorded and the response list is used as it is.
        if (listBeanSet.size() > 0) {
            for (MatchRoomInfo bean : dat) {
                if (!listBeanSet.contains("" + bean.getId())) {
                    mListInfo.add(bean);
                    listBeanSet.add("" + bean.getId());
                }
            }
        } else {
            for (MatchRoomInfo bean : dat) {
                listBeanSet.add("" + bean.getId());
            }
            mListInfo = dat;
        }

        // mPage advances whenever the response had rooms, even if every one of them was a repeat.
        if (dat.size() > 0) {
            mPage++;
            //加载更多
            mMatchAudioAdapter.addData(mListInfo);
        }

        // An empty page or the end flag stops further load-more requests; otherwise the footer is
        // reset for the next request.
        if (dat.size() == 0 || isEnd) {
            //数据全部加载完毕
            mMatchAudioAdapter.loadMoreEnd();
        } else {
            //成功获取更多数据
            mMatchAudioAdapter.loadMoreComplete();
        }
    }

    /**
     * Reached when permission is granted, either through the permission callbacks or directly; it
     * first dismisses any permission dialog still showing.
     */
    @Override
    public void onRequestAudioLivePermissionsSuccess() {
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing()) {
            mPermissonDialog.get().dismiss();
        }
        // isAudio picks the room source: a tapped list room starts an audio match, while a room
        // from the empty component starts the matchmaker room.
        if (isAudio) {
            if (mCurrentInfo != null) {
                // The second argument is true when the signed-in user created the room; both
                // branches pass the room name, channel name, room id, the creator id prefixed with
                // "girl_", the host name and the host avatar.
                if (mCurrentInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                    LiveMatchManager
                            .matchAudioStart(getActivity(), true, mCurrentInfo.getName(),
                                    mCurrentInfo.getExtInfo().getChannel_name(), String.valueOf(mCurrentInfo.getId()),
                                    "girl_" + String.valueOf(mCurrentInfo.getCreateId()), mCurrentInfo.getExtInfo().getHostName(),
                                    mCurrentInfo.getExtInfo().getHostHeadImg());
                } else {
                    LiveMatchManager
                            .matchAudioStart(getActivity(), false, mCurrentInfo.getName(),
                                    mCurrentInfo.getExtInfo().getChannel_name(), String.valueOf(mCurrentInfo.getId()),
                                    "girl_" + String.valueOf(mCurrentInfo.getCreateId()), mCurrentInfo.getExtInfo().getHostName(),
                                    mCurrentInfo.getExtInfo().getHostHeadImg());
                }
            }
        } else {
            if (mVideoCurrentInfo != null) {
                // Same creator check and the same arguments as the audio branch, with a log line
                // before entry.
                if (mVideoCurrentInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                    LiveLog.W(getClass(), "进入相亲房间");
                    LiveMatchManager
                            .matchMakerStart(getActivity(), true, mVideoCurrentInfo.getName(),
                                    mVideoCurrentInfo.getExtInfo().getChannel_name(), String.valueOf(mVideoCurrentInfo.getId()),
                                    "girl_" + String.valueOf(mVideoCurrentInfo.getCreateId()), mVideoCurrentInfo.getExtInfo().getHostName(),
                                    mVideoCurrentInfo.getExtInfo().getHostHeadImg());
                } else {
                    LiveLog.W(getClass(), "进入相亲房间");
                    LiveMatchManager
                            .matchMakerStart(getActivity(), false, mVideoCurrentInfo.getName(),
                                    mVideoCurrentInfo.getExtInfo().getChannel_name(), String.valueOf(mVideoCurrentInfo.getId()),
                                    "girl_" + String.valueOf(mVideoCurrentInfo.getCreateId()), mVideoCurrentInfo.getExtInfo().getHostName(),
                                    mVideoCurrentInfo.getExtInfo().getHostHeadImg());
                }

            }

        }

    }

    @Override
    public void showNetError(String msg, int code) {
        super.showNetError(msg, code);
        mSwipeRefreshLayout.setRefreshing(false);
        // The failure view replaces only an empty list; when rooms are present, the error is
        // treated as a failed load more and the list stays.
        if (mListInfoItem.size() == 0) { //只有数据为空的时候显示，如果有数据，可能是加载更多
            mLiveEmptyComponent.showAudioFailedView(msg);
        }
        mMatchAudioAdapter.loadMoreFail();
    }

    /**
     * Receives events tagged HomeListEvent; only type 1 starts a refresh.
     */
    @Subscriber(tag = "HomeListEvent")
    void refreshList(MatchListEvent mEvent) {
        if (mEvent.getType() == 1) {
            // Ignored before the views exist or while a refresh is already running, so repeated
            // events do not stack refreshes.
            if (mSwipeRefreshLayout == null || mRecyclerView == null) {
                return;
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
            // Scrolls back to the top only when there are rows to scroll.
            if (mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }


    }


    // 空布局刷新房间
    @Override
    public void onEmptyComponentRefreshNewRoom(MatchRoomInfo matchRoomInfo) {
        // Same 800 ms guard as list taps; this path also records an analytics event, sets isAudio
        // to false and checks video permission with request code 24.
        if (!AppCommon.isFastDoubleClick(800)) {
            MobclickAgent.onEvent(getActivity(), "END_IN_MATCH_CLICK");
            isAudio = false;
            mVideoCurrentInfo = matchRoomInfo;
            CallPermissonManager.checkVideoPermissonByFragment(this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    onRequestAudioLivePermissionsSuccess();
                }

                @Override
                public void hasNoPermisson() {

                }

                @Override
                public void showDialog(PermissonDialog permissonDialog) {
                    mPermissonDialog = new WeakReference<PermissonDialog>(permissonDialog);

                }
            });
        }
    }

    @Override
    public void onEmptyComponentClickUserInfo(UserListDataBean mUserInfo) {
        // Normal users are routed to the girl detail page and every other user type to the user
        // detail page, each with the user id as a query parameter.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            String url = "huhuspeed://userInfo/girl_detail_activity?id=" + mUserInfo.getId();
            RouterUtil.openActivityByRouter(getActivity(), url);
        } else {
            String url = "huhuspeed://userInfo/user_detail_activity?id=" + mUserInfo.getId();
            RouterUtil.openActivityByRouter(getActivity(), url);
        }

    }

    @Override
    public void onEmptyComponentClickError() {
        // A retry from the empty or failure view restarts at page 1.
        mPage = 1;
        mPresenter.fetchRoomList(mPage);
    }

    @Override
    public void onEmptyComponentLeaveBack() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every SVGA animation the adapter has started, including rows no longer on screen;
        // skipped if the views were never created.
        if(null != mMatchAudioAdapter){
            mMatchAudioAdapter.onRecycle();
        }
    }

    /**
     * refreshList is annotated as an event-bus subscriber, so this returns true.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }
}
