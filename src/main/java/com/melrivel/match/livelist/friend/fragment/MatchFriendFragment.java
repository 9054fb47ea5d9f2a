/*
 * Shows a two-column, paged, pull-to-refresh grid of rooms and opens the tapped room once the
 * needed permission is granted. Pages are requested through the presenter's fetchRoomList(mPage),
 * and results come back in onRefreshList, or in showNetError on failure. Refresh and load-more are
 * posted with a one-second delay as runnables that hold the fragment weakly; the first resets
 * mPage to 1 and the second increments it. Pull-to-refresh works only while the app bar is fully
 * expanded, and a refresh asked for by a list event is deferred until the bar opens. A tapped grid
 * room (isFriend true) or a room offered by the empty view (isFriend false) is stored, its
 * permission is checked, and the success callback starts it through LiveMatchManager.
 */
package com.melrivel.match.livelist.friend.fragment;

import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.decoration.DividerGridItemDecoration;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.melrivel.common.entity.match.info.MatchFriendRoomInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.event.MatchListEvent;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponent;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponentListener;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livelist.friend.adapter.MatchFriendAdapter;
import com.melrivel.match.livelist.friend.iview.IMatchFriendView;
import com.melrivel.match.livelist.friend.presenter.MatchFriendPresenter;
import com.melrivel.match.livelog.LiveLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

public class MatchFriendFragment extends BaseFragment<MatchFriendPresenter> implements LiveEmptyComponentListener,
        SwipeRefreshLayout.OnRefreshListener,IMatchFriendView,BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Page number sent to the presenter. Page 1 means the result replaces the whole list, and any
     * later page is appended.
     */
    private int mPage = 1;
    /**
     * Chooses which stored room onRequestMatchPermissionsSuccess opens. It is true for
     * mCurrentInfo, set by a grid tap, and false for mVideoCurrentInfo, set by the empty view.
     */
    private boolean isFriend = true;

    private FrameLayout listRootView;
    private RecyclerView mRecyclerView;
    private LiveEmptyComponent mLiveEmptyComponent;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MatchFriendAdapter matchFriendAdapter;

    private LinearLayout ll_search;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    /**
     * The same list instance is handed to the adapter when it is built, so clearing it here and
     * calling notifyDataSetChanged also empties the grid. Tap positions index into it.
     */
    private List<MatchFriendRoomInfo> mListInfoItem = new ArrayList<>();
    /**
     * Room ids, as strings, of the rooms already shown. Later pages use it to drop rooms that are
     * already listed, and it is cleared together with mListInfoItem on page 1.
     */
    private Set<String> listBeanSet = new HashSet<String>();

    /**
     * Permission dialog shown by CallPermissonManager, held weakly so it can be dismissed on
     * success without keeping it alive.
     */
    private WeakReference<PermissonDialog>  mPermissonDialog;

    /**
     * True only while the app bar's vertical offset is 0 or more, meaning fully expanded.
     */
    private boolean refreshEnabled = false;
    /**
     * Set when a list event asks for a refresh while the bar is collapsed. The offset listener
     * consumes it once the bar expands.
     */
    private boolean isNotifiRefresh = false;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_match_friend;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initUiAndListener(View view) {
        listRootView = view.findViewById(R.id.match_friend_root_view);

        mRecyclerView = view.findViewById(R.id.match_friend_recycler_view);
        // The empty/failed view is attached to listRootView in party mode and calls back into this
        // fragment through LiveEmptyComponentListener.
        mLiveEmptyComponent = new LiveEmptyComponent(listRootView,mContext,this,CallEnums.CallModeType.PARTY_MODE);
        mSwipeRefreshLayout = view.findViewById(R.id.match_friend_swipeLayout);

        final GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Grid spacing for 2 columns, using the padding_middle_8 dimension for both gaps and for
        // the first-row padding.
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(
                2, getResources().getDimensionPixelSize(R.dimen.padding_middle_8), getResources()
                .getDimensionPixelSize(R.dimen.padding_middle_8), false);
        dividerGridItemDecoration.setFirstPadding(getResources().getDimensionPixelSize(R.dimen.padding_middle_8));
        mRecyclerView.addItemDecoration(dividerGridItemDecoration);

        mRecyclerView.setHasFixedSize(true);

        // Must run before setAdapter because it creates matchFriendAdapter. It also turns the
        // spinner on for the fetch made at the end of this method.
        initAdapter();

        mRecyclerView.setAdapter(matchFriendAdapter);

        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-zero scroll state means the list is still moving. The tap only stops the
                // fling and does not open a room.
                if(mRecyclerView.getScrollState()!=0){
                    mRecyclerView.stopScroll();
                    return;
                }

                // Only taps that pass the 800 ms repeat guard open a room.
                if (!AppCommon.isFastDoubleClick(800)) {
                    // Marks the grid as the source, so the permission success callback reads
                    // mCurrentInfo.
                    isFriend = true;
                    mCurrentInfo = mListInfoItem.get(position);
                    // Room type 1 checks audio permission with request code 25 and opens an audio
                    // room. Type 3 checks video permission with code 24 and opens a party room.
                    // Any other type does nothing.
                    if(mCurrentInfo.getRoom_type() == 1){
                        CallPermissonManager.checkAudioPermissonByFragment(MatchFriendFragment.this, 25, new CallPermissonCallBack() {

                            @Override
                            public void hasPermisson() {
                                MatchFriendFragment.this.onRequestAudioLivePermissionsSuccess();
                            }

                            @Override
                            public void showDialog(PermissonDialog dialog) {
                                mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                            }
                        });
                    }else if(mCurrentInfo.getRoom_type() == 3){
                        CallPermissonManager.checkVideoPermissonByFragment(MatchFriendFragment.this, 24, new CallPermissonCallBack() {
                            @Override
                            public void hasPermisson() {
                                MatchFriendFragment.this.onRequestMatchPermissionsSuccess();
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
                }
            }
        });

        ll_search = view.findViewById(R.id.ll_search);
        appBarLayout = view.findViewById(R.id.appbar);
        toolbar = view.findViewById(R.id.toolbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is fully open and negative while it is collapsing.
                // Enabling the swipe layout only at 0 stops the pull gesture from competing with
                // the bar.
                if (verticalOffset >= 0) {
                    refreshEnabled = true;
                    mSwipeRefreshLayout.setEnabled(true);

                    // A refresh asked for by the list event while the bar was collapsed runs here
                    // once the bar is expanded. If a refresh is already running, it is skipped.
                    if(isNotifiRefresh){
                        isNotifiRefresh = false;
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }
                } else {
                    refreshEnabled = false;
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncBaseLogs.makeELog("打开搜索列表");
                // Per-view 300 ms guard against opening the search screen twice.
                if(!AppCommon.isFastDoubleNewClick(v.getId(),300)){
                    RouterUtil.openActivityByRouter(mContext, "huhuspeed://match/match_search_activity");
                }
            }
        });

        // First fetch of page 1. Its result lands in onRefreshList, which clears the spinner.
        mPresenter.fetchRoomList(mPage);
    }


    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        // The base toolbar is hidden because the layout provides its own appbar and toolbar.
        setToolBarVisible(View.GONE);
    }

    private void initAdapter() {
        matchFriendAdapter = new MatchFriendAdapter(R.layout.item_match_friend, mListInfoItem);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        matchFriendAdapter.openLoadAnimation();
        matchFriendAdapter.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void onRefreshList(List<MatchFriendRoomInfo> list,int pages,boolean isLoadToEnd) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A first page rebuilds the list from scratch. An empty first page shows the empty view,
        // refreshes the grid, completes load-more, and returns early without appending.
        if (mPage == 1) {
            mListInfoItem.clear();
            listBeanSet.clear();
            if(list != null && list.size() == 0){
                mLiveEmptyComponent.showAudioEmptyListView();
                matchFriendAdapter.notifyDataSetChanged();
                matchFriendAdapter.loadMoreComplete();
                return;
            }
            mLiveEmptyComponent.hiddenEmptyView();
        }

        // Skip rooms already shown, keyed by room id
        List<MatchFriendRoomInfo> tempList = new ArrayList<>();
        // On later pages, rooms whose id is already in the set are skipped. For example, with 101
        // and 102 shown, a page holding 102 and 103 appends only 103. When the set is empty, the
        // whole page is taken as is and its ids are recorded.
        if(listBeanSet.size() > 0){
            for (MatchFriendRoomInfo listBean : list){
                String keyStr = ""+listBean.getRoom_id();
                if(!listBeanSet.contains(keyStr)){
                    tempList.add(listBean);
                    listBeanSet.add(keyStr);
                }
            }
        }else{
            for (MatchFriendRoomInfo listBean : list){
                String keyStr = ""+listBean.getRoom_id();
                listBeanSet.add(keyStr);
            }
            tempList = list;
        }

        // Tests the page size, not tempList, so a page made up only of duplicates still reaches
        // the load-more state update below.
        if(list.size() >0){
            matchFriendAdapter.addData(tempList);
        }

        // An empty page, or the end flag, stops load-more. Otherwise the footer is reset so the
        // next scroll to the bottom can call onLoadMoreRequested again.
        if (list.size() == 0 || isLoadToEnd) {
            matchFriendAdapter.loadMoreEnd();
        }else{
            matchFriendAdapter.loadMoreComplete();
        }
    }



    @Override
    public void showNetError(String msg,int code) {
        super.showNetError(msg,code);
        mSwipeRefreshLayout.setRefreshing(false);
        if (mListInfoItem.size() == 0) {
            mLiveEmptyComponent.showAudioFailedView(msg);
        }
        // Undoes the increment made by LoadRunnable so the same page is asked for again. For
        // example, if page 3 fails, mPage returns to 2 and the next load-more requests 3 again.
        if (mPage > 1) {
            mPage--;
        }
        matchFriendAdapter.loadMoreFail();

    }


    /**
     * Posted by onRefresh. The weak reference lets a pending post skip its work once the fragment
     * has been collected. It removes footers and restarts from page 1.
     */
    private static class RefreshRunnable implements Runnable {
        WeakReference<MatchFriendFragment> mMatchListViewReference;

        public RefreshRunnable(MatchFriendFragment mMatchListView) {
            mMatchListViewReference = new WeakReference<MatchFriendFragment>(mMatchListView);
        }

        @Override
        public void run() {
            if (mMatchListViewReference != null) {
                MatchFriendFragment mMatchListView = mMatchListViewReference.get();
                if (mMatchListView == null) {
                    return;
                }
                mMatchListView.matchFriendAdapter.removeAllFooterView();
                mMatchListView.mPage = 1;
                mMatchListView.mPresenter.fetchRoomList(mMatchListView.mPage);
            }
        }
    }

    /**
     * Posted by onLoadMoreRequested. It advances mPage before fetching, and showNetError reverses
     * that step on failure.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<MatchFriendFragment> mMatchListViewReference;

        public LoadRunnable(MatchFriendFragment mMatchListView) {
            mMatchListViewReference = new WeakReference<MatchFriendFragment>(mMatchListView);
        }

        @Override
        public void run() {
            MatchFriendFragment mMatchListView = mMatchListViewReference.get();
            if (mMatchListView == null) {
                return;
            }
            mMatchListView.mPage++;
            mMatchListView.mPresenter.fetchRoomList(mMatchListView.mPage);
        }
    }

    /**
     * Single instances are kept so onDestroy can remove them from the Handler's queue.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    private final Handler mHandler = new Handler();

    @Override
    public void onRefresh() {
        // The fetch starts one second after the pull or event, not immediately.
        mHandler.postDelayed(mRefreshRunnable, 1000L);
    }

    @Override
    public void onLoadMoreRequested() {
        mHandler.postDelayed(mLoadRunnable, 1000L);
    }

    /**
     * Room chosen from the grid. mVideoCurrentInfo is the room chosen from the empty view.
     */
    private MatchFriendRoomInfo mCurrentInfo;
    private MatchRoomInfo mVideoCurrentInfo;

    @Override
    public void onRequestAudioLivePermissionsSuccess() {

        // Dismisses the permission dialog if it is still referenced and showing.
        if(mPermissonDialog != null && mPermissonDialog.get()!= null &&mPermissonDialog.get().isShowing()){
            mPermissonDialog.get().dismiss();
        }

        if(isFriend){

            if (mCurrentInfo!=null){

                if (mCurrentInfo.getRoom_type()==1){
                    // The boolean flag is true when the current user created the room. The user id
                    // argument is "girl_" followed by the creator id, and both branches pass the
                    // same room fields.
                    if (mCurrentInfo.getCreate_id() == UserStorage.getInstance().getUid()) {
                        LiveMatchManager.matchAudioStart(getActivity(),true,mCurrentInfo.getHostName(),
                                mCurrentInfo.getChannel_name(), String.valueOf(mCurrentInfo.getRoom_id()), "girl_" + String.valueOf(mCurrentInfo.getCreate_id()),
                                mCurrentInfo.getHostName(), mCurrentInfo.getHostHeadImg());
                    }
                    else {
                        LiveMatchManager.matchAudioStart(getActivity(),false,mCurrentInfo.getHostName(),
                                mCurrentInfo.getChannel_name(), String.valueOf(mCurrentInfo.getRoom_id()), "girl_" + String.valueOf(mCurrentInfo.getCreate_id()),
                                mCurrentInfo.getHostName(), mCurrentInfo.getHostHeadImg());
                    }
                }

                // Clears any room stored from the empty view.
                mVideoCurrentInfo = null;
            }

        }
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        // The base class handler runs first, before the dialog is dismissed and the room is
        // opened.
        super.onRequestMatchPermissionsSuccess();

        if(mPermissonDialog != null && mPermissonDialog.get()!= null &&mPermissonDialog.get().isShowing()){
            mPermissonDialog.get().dismiss();
        }


        if(isFriend){
            if (mCurrentInfo!=null){

                // Only a type 3 grid room opens a party room here.
                if(mCurrentInfo.getRoom_type()==3){

                    if (mCurrentInfo.getCreate_id() == UserStorage.getInstance().getUid()) {
                        LiveMatchManager.matchPartyStart(getActivity(),true,mCurrentInfo.getHostName(),
                                mCurrentInfo.getChannel_name(), String.valueOf(mCurrentInfo.getRoom_id()), "girl_" + String.valueOf(mCurrentInfo.getCreate_id()),
                                mCurrentInfo.getHostName(), mCurrentInfo.getHostHeadImg());
                    }
                    else {
                        LiveMatchManager.matchPartyStart(getActivity(),false,mCurrentInfo.getHostName(),
                                mCurrentInfo.getChannel_name(), String.valueOf(mCurrentInfo.getRoom_id()), "girl_" + String.valueOf(mCurrentInfo.getCreate_id()),
                                mCurrentInfo.getHostName(), mCurrentInfo.getHostHeadImg());
                    }

                }

                mVideoCurrentInfo = null;
            }
        }else{
            // A room from the empty view takes its channel and host fields from getExtInfo(), and
            // its name and id from the room itself.
            if(mVideoCurrentInfo!=null){

                if(mVideoCurrentInfo.getCreateId() == UserStorage.getInstance().getUid()){
                    LiveLog.W(getClass(),"进入相亲房间");
                    LiveMatchManager.matchMakerStart(getActivity(),true,mVideoCurrentInfo.getName(),
                            mVideoCurrentInfo.getExtInfo().getChannel_name(),String.valueOf(mVideoCurrentInfo.getId()),"girl_" + String.valueOf(mVideoCurrentInfo.getCreateId()),
                            mVideoCurrentInfo.getExtInfo().getHostName(), mVideoCurrentInfo.getExtInfo().getHostHeadImg());

                }else{
                    LiveLog.W(getClass(),"进入相亲房间");
                    LiveMatchManager.matchMakerStart(getActivity(),false,mVideoCurrentInfo.getName(),
                            mVideoCurrentInfo.getExtInfo().getChannel_name(),String.valueOf(mVideoCurrentInfo.getId()),"girl_" + String.valueOf(mVideoCurrentInfo.getCreateId()),
                            mVideoCurrentInfo.getExtInfo().getHostName(), mVideoCurrentInfo.getExtInfo().getHostHeadImg());
                }
            }
        }
    }

    @Override
    public void onEmptyComponentLeaveBack() {

    }

    @Override
    public void onEmptyComponentRefreshNewRoom(MatchRoomInfo videoCurrentInfo) {
        // Same 800 ms repeat guard as a grid tap.
        if (!AppCommon.isFastDoubleClick(800)) {
            MobclickAgent.onEvent(getActivity(),"END_IN_MATCH_CLICK");
            // Switches the source to the empty view so the success callback reads
            // mVideoCurrentInfo. A later grid tap sets isFriend back to true.
            isFriend = false;
            mVideoCurrentInfo = videoCurrentInfo;
            CallPermissonManager.checkVideoPermissonByFragment(MatchFriendFragment.this, 24, new CallPermissonCallBack() {

                @Override
                public void hasPermisson() {
                    MatchFriendFragment.this.onRequestMatchPermissionsSuccess();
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
    }

    @Override
    public void onEmptyComponentClickUserInfo(UserListDataBean dataBean) {
        // A NOMAL_USER account opens the girl detail route. Any other account type opens the user
        // detail route, passing the user's id as the id query parameter.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            String goDetail = "huhuspeed://userInfo/girl_detail_activity"+"?id="+dataBean.getId();
            RouterUtil.openActivityByRouter(getActivity(), goDetail);
        }else{
            String goDetail = "huhuspeed://userInfo/user_detail_activity"+"?id="+dataBean.getId();
            RouterUtil.openActivityByRouter(getActivity(), goDetail);
        }
    }

    @Override
    public void onEmptyComponentClickError() {
        // Retry from the failed view always starts over from page 1, with no delay.
        mPage = 1;
        mPresenter.fetchRoomList(mPage);
    }

    @Override
    public void onDestroy() {
        // Pending refresh and load posts are removed so no fetch starts after destruction.
        if (matchFriendAdapter != null) {
            matchFriendAdapter.onRecycle();
        }
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler.removeCallbacks(mLoadRunnable);
        super.onDestroy();
    }

    /**
     * EventBus subscriber for the HomeListEvent tag. Only type 1 acts, and only after the views
     * exist.
     */
    @Subscriber(tag = "HomeListEvent")
    void refreshList(MatchListEvent event){
        if(event.getType() == 1){
            if(mSwipeRefreshLayout == null  || mRecyclerView == null ){
                return;
            }

            // When the bar is collapsed, the refresh is deferred: the flag is set and the bar is
            // expanded, and the offset listener runs the refresh once the offset reaches 0.
            if(!refreshEnabled){
                isNotifiRefresh = true;
                appBarLayout.setExpanded(true);
                if(mListInfoItem.size() > 0){
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }else{
                // When the bar is already expanded, a refresh that is already running is left
                // alone. Otherwise the spinner is shown and the delayed refresh is posted.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                if(mListInfoItem.size() > 0){
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

        }
    }
}
