/*
 * A LinearLayout that shows a pull-to-refresh list of match rooms, with a search bar, banner rows
 * mixed into the list, and an empty or error view. For normal users it also shows a header row.
 * The view does not load anything itself. A swipe or a load-more request waits one second and is
 * then passed to the MatchListViewLisenter, which answers through refreshData, showNetError or
 * refreshBanner. Clicks on rooms, the header and search results are also passed to that listener,
 * so it must be set before any user interaction. An AppBarLayout offset listener decides whether
 * swipe refresh is allowed, and notifiRefresh uses it to delay a refresh until the bar is fully
 * expanded.
 */
package com.melrivel.match.livelist.video.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.match.R;
import com.melrivel.match.livelist.video.adapter.MatchVideoAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchVideoListView extends LinearLayout implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MatchVideoListTopView.MatchVideoListTopViewLisenter, MatchSearchBottomView.MatchSearchBottomLisenter, MatchVideoAdapter.OnBannerClickListener {

    /**
     * The same list is passed to the adapter's constructor and is also reached later through
     * getData(). Because of that, clearing it on page 1 and inserting banner rows change exactly
     * what the adapter shows and what click positions index.
     */
    private List<MatchRoomInfo> mListInfoItem = new ArrayList<>();
    /**
     * Holds the ids (as strings) of rooms already added to the list, so rooms repeated on later
     * pages are dropped. It is cleared only when page 1 arrives. Banner rows are never added to
     * it.
     */
    private Set<String> listBeanSet = new HashSet<>();
    /**
     * True only while the app bar reports a vertical offset of 0 or more, meaning it is fully
     * expanded. notifiRefresh reads this flag.
     */
    private boolean refreshEnabled = false;
    /**
     * Set by notifiRefresh when a refresh is asked for while the bar is collapsed. The offset
     * listener uses it once, when the bar next reaches offset 0.
     */
    private boolean isNotifiRefresh = false;
    /**
     * Both runnables hold this view only through a WeakReference, so a delayed post still waiting
     * does not keep the view alive. Each is one reused instance.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);

    private Context mContext;
    private RecyclerView mRecyclerView;   //列表
    private SwipeRefreshLayout mSwipeRefreshLayout;    //下拉刷新
    private MatchVideoAdapter mMatchAdapter;        //适配器
    private MatchListViewLisenter iMatchListViewLisenter;
    private EmptyDefaultView mEmptyView;

    private AppBarLayout appBarLayout;
    private android.support.v7.widget.Toolbar toolbar;
    private MatchVideoListTopView listTopView;
    private LinearLayout ll_search; //搜索布局
    public void setiMatchListViewLisenter(MatchListViewLisenter iMatchListViewLisenter) {
        this.iMatchListViewLisenter = iMatchListViewLisenter;
    }

    public MatchVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates the layout with this view as the root, so the findViewById calls in initView
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.match_list_view, this);
        initView();
    }

    public MatchVideoListView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.match_list_view, this);
        initView();
    }


    private void initView() {
        ll_search = findViewById(R.id.ll_search);
        mRecyclerView = findViewById(R.id.match_recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.match_swipeLayout);
        // The search bar ignores a second tap on the same view id within 300 ms before opening the
        // search screen route.
        ll_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AsyncBaseLogs.makeELog("打开搜索列表");
                if (!AppCommon.isFastDoubleNewClick(view.getId(), 300)) {
                    RouterUtil.openActivityByRouter(mContext, "huhuspeed://match/match_search_activity");
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // initAdapter has to run here, after mSwipeRefreshLayout is found and before
        // initHeaderView, because initHeaderView adds its header to mMatchAdapter.
        initAdapter();
        // Normal users get the top header view. Other users get no header, only a 6 dp top gap
        // above the first adapter row.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {

            initHeaderView();
        } else {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = ScreenUtils.dip2px(mContext, 6);
                    } else {
                        outRect.top = 0;
                    }
                }
            });
        }
        // Keeps the header and footer visible while the empty view is shown.
        mMatchAdapter.setHeaderAndEmpty(true);
        mMatchAdapter.setHeaderFooterEmpty(true, true);
        mRecyclerView.setAdapter(mMatchAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When the list is still moving, a tap only stops the scroll and does not open an
                // item.
                if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.stopScroll();
                } else {
                    // Type 1 rows are the banner rows added by refreshBanner. They handle their
                    // own taps through onBannerClick, so the listener only receives room rows.
                    if (mListInfoItem.get(position).getItemType() == 1) {
                        return;
                    }
                    MatchRoomInfo info = mListInfoItem.get(position);
                    iMatchListViewLisenter.onClickRecommedMatchItem(info);
                }
            }
        });

        appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is fully expanded and negative while it is partly
                // collapsed. Swipe refresh is enabled only at 0, so a downward drag first expands
                // the bar.
                if (verticalOffset >= 0) {
                    refreshEnabled = true;
                    mSwipeRefreshLayout.setEnabled(true);
                    if (isNotifiRefresh) {
                        // The flag is reset before anything else, so the deferred refresh runs at
                        // most once. If a refresh is already running, that refresh stands in for
                        // it.
                        isNotifiRefresh = false;
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(true);
                        MatchVideoListView.this.onRefresh();
                    }
                } else {
                    refreshEnabled = false;
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initAdapter() {
        mMatchAdapter = new MatchVideoAdapter(mListInfoItem);
        mMatchAdapter.setOnBannerClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMatchAdapter.openLoadAnimation();
        mMatchAdapter.setOnLoadMoreListener(this);
        // The spinner shows from construction until refreshData, showNetError or
        // hiddenSwipeRefresh turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mEmptyView = new EmptyDefaultView(getContext());
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                iMatchListViewLisenter.onClickRecommedError();
            }
        });
        mMatchAdapter.setEmptyView(mEmptyView);
    }

    private void initHeaderView() {
        listTopView = new MatchVideoListTopView(getContext());
        listTopView.setMatchVideoListTopViewLisenter(this);
        mMatchAdapter.addHeaderView(listTopView);
    }

    @Override
    public void onClickTopItem(MatchJoinDataInfo matchJoinDataInfo) {
        iMatchListViewLisenter.onClickFoucsMatchItem(matchJoinDataInfo);
    }

    @Override
    public void onClickBottomItem(HomeSearchHistoryBean.PairInfo matchListBean) {
        // Copies six fields of the search-history pair into a MatchJoinDataInfo, so the listener
        // gets the same type that header clicks pass.
        MatchJoinDataInfo dataInfo = new MatchJoinDataInfo();
        dataInfo.setChannel_name(matchListBean.getChannel_name());
        dataInfo.setRoomId(matchListBean.getRoom_id());
        dataInfo.setHostName(matchListBean.getName());
        dataInfo.setHostHeadImg(matchListBean.getHead_img());
        dataInfo.setCreateId(matchListBean.getCreate_id());
        dataInfo.setType(matchListBean.getRoom_type());
        iMatchListViewLisenter.onClickSearchMatchItem(dataInfo);
    }

    @Override
    public void onBannerClick(MatchBannerInfo matchBannerInfo) {
        // Taps are ignored if they come within 800 ms of the last one. For type 0 the URL opens in
        // HelpWebActivity with a cleared cache. Normal users get getUrl and other users get
        // getGirl_url.
        if (!AppCommon.isFastDoubleClick(800)) {
            if (matchBannerInfo.getType() == 0) {  // 0: 在内置网页中打开，其他: 走路由
                Bundle bundle = new Bundle();
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    bundle.putString("KEY_INTENT_ACTIVITY", matchBannerInfo.getUrl());
                } else {
                    bundle.putString("KEY_INTENT_ACTIVITY", matchBannerInfo.getGirl_url());
                }
                bundle.putInt("KEY_TYPE_ACTIVITY", 1);
                bundle.putBoolean("CLEAR_CHACHE_KEY", true);
                Intent intent=new Intent(mContext, HelpWebActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    // A URL that RouterUtil recognises as an event is dispatched as an event. Any
                    // other URL is opened as an activity route.
                    if (RouterUtil.checkByEvent(matchBannerInfo.getUrl())) {
                        RouterEvent.routerOperationByEvent(matchBannerInfo.getUrl());
                    } else {
                        RouterUtil.openActivityByRouter(getContext(), matchBannerInfo.getUrl());
                    }
                } else {
                    if (RouterUtil.checkByEvent(matchBannerInfo.getGirl_url())) {
                        RouterEvent.routerOperationByEvent(matchBannerInfo.getGirl_url());
                    } else {
                        RouterUtil.openActivityByRouter(getContext(), matchBannerInfo.getGirl_url());
                    }
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // Each call creates a Handler on the calling thread's looper and posts the shared runnable
        // again. Two swipes within a second therefore make two listener calls.
        new Handler().postDelayed(mRefreshRunnable, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    private static class LoadRunnable implements Runnable {

        WeakReference<MatchVideoListView> mMatchListViewReference;

        public LoadRunnable(MatchVideoListView mMatchListView) {
            super();
            this.mMatchListViewReference = new WeakReference<MatchVideoListView>(mMatchListView);
        }

        @Override
        public void run() {
            MatchVideoListView mMatchListView = mMatchListViewReference.get();
            if (mMatchListView != null) {
                // Runs one second after a load-more request and asks the listener for the next
                // page, but only if the view has not been collected.
                mMatchListView.iMatchListViewLisenter.onLoadMoreListView();
            }
        }
    }

    private static class RefreshRunnable implements Runnable {

        WeakReference<MatchVideoListView> mMatchListViewReference;

        public RefreshRunnable(MatchVideoListView mMatchListView) {
            super();
            this.mMatchListViewReference = new WeakReference<MatchVideoListView>(mMatchListView);
        }

        @Override
        public void run() {
            if (mMatchListViewReference != null) {
                MatchVideoListView mMatchListView = mMatchListViewReference.get();
                if (mMatchListView == null) {
                    return;
                }
                // Footers are removed before the reload is requested, so the new first page starts
                // without the old load-more footer.
                mMatchListView.mMatchAdapter.removeAllFooterView();
               mMatchListView.iMatchListViewLisenter.onRefreshListView();
            }
        }
    }


    /**
     * 刷新数据
     *
     * @param mNewMatchList 数据集
     * @param isEnd         是否是最后一页类容
     */
    public void refreshData(List<MatchRoomInfo> mNewMatchList, Boolean isEnd, int page) {
        // Every result, including page 1 and later pages, stops the spinner first.
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces everything: it clears the rows and known ids and asks the listener for
        // banners again. A non-null empty page 1 shows the empty view and stops there.
        if (page == 1) {
            mListInfoItem.clear();
            listBeanSet.clear();
            iMatchListViewLisenter.onRefreshBannerView();
            if (mNewMatchList != null && mNewMatchList.size() == 0) {
                mEmptyView.showEmpty(1,"还没有相亲房间");
                mMatchAdapter.notifyDataSetChanged();
                mMatchAdapter.loadMoreComplete();
                return;
            }
        }

        List<MatchRoomInfo> newItems = new ArrayList<>();
        // Both branches keep only ids not yet in the set and record them as they go. This also
        // drops repeats inside one batch. Example: with an empty set, ids [5, 7, 5] add 5 and 7. A
        // following page [7, 9] then adds only 9.
        if (listBeanSet.size() > 0) {
            for (MatchRoomInfo listBean : mNewMatchList) {
                if (!listBeanSet.contains("" + listBean.getId())) {
                    newItems.add(listBean);
                    listBeanSet.add("" + listBean.getId());
                }
            }
        } else {
            for (MatchRoomInfo listBean : mNewMatchList) {
                if (listBeanSet.size() == 0 || !listBeanSet.contains(listBean.getId() + "")) {
                    newItems.add(listBean);
                    listBeanSet.add("" + listBean.getId());
                }
            }
        }
        // onAddPage is called whenever the server sent any rows, even if every row was a duplicate
        // and newItems is empty.
        if(mNewMatchList.size() > 0){
            iMatchListViewLisenter.onAddPage();
            mMatchAdapter.addData(newItems);
        }

        // Load-more stays open only when this page was non-empty and isEnd is false. Otherwise the
        // adapter shows its end state.
        if ((mNewMatchList.size() != 0 && !isEnd)) {
            mMatchAdapter.loadMoreComplete();
        } else {
            mMatchAdapter.loadMoreEnd();
        }

    }

    public void showNetError() {
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.showError(1);
        // Marks the pending load-more as failed, so the adapter can offer a retry instead of
        // treating the list as ended.
        mMatchAdapter.loadMoreFail();
    }


    public void hiddenSwipeRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    public void notifiRefresh() {
        if (mSwipeRefreshLayout == null || mRecyclerView == null) {
            return;
        }

        // If the bar is not fully expanded, the refresh is stored as pending and the bar is
        // expanded. The offset listener then starts the refresh when the bar reaches offset 0.
        if (!refreshEnabled) {
            isNotifiRefresh = true;
            appBarLayout.setExpanded(true);
            if (mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else {
            // If a refresh is already showing, the request is dropped rather than queuing a second
            // delayed call.
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            this.onRefresh();
            if (mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    public void refreshTopListData(List<MatchJoinDataInfo> matchJoinDataInfoList) {
        // listTopView exists only for normal users, so this does nothing for other user types.
        if(listTopView != null){
            listTopView.refreshData(matchJoinDataInfoList);
        }
    }

    public void refreshBanner(MatchBannerListBean dataBean) {
        if(mMatchAdapter != null && dataBean.getData().getBanners().size() > 0){
            // With fewer than four rows, the banner is added at the end and load-more is ended.
            if(mMatchAdapter.getData().size() < 4){
                MatchRoomInfo itemData = new MatchRoomInfo();
                itemData.setItemType(1);
                itemData.setBannerDataList(dataBean.getData().getBanners());
                mMatchAdapter.getData().add(itemData);
                mMatchAdapter.notifyDataSetChanged();
                mMatchAdapter.loadMoreEnd();
            }else{
                // With four or more rows, the banner goes in at index 3 unless a banner is already
                // there. Example: 10 rooms give the banner at index 3, and rooms from index 3
                // onward shift down one place.
                if(mMatchAdapter.getData().get(3).getItemType() == 1){
                    return;
                }
                MatchRoomInfo itemData = new MatchRoomInfo();
                itemData.setItemType(1);
                itemData.setBannerDataList(dataBean.getData().getBanners());
                mMatchAdapter.getData().add(3,itemData);
                mMatchAdapter.notifyDataSetChanged();
                mMatchAdapter.loadMoreComplete();
            }
        }
    }


    /**
     * 列表点击事件回调
     */
    public interface MatchListViewLisenter {

        void onClickRecommedMatchItem(MatchRoomInfo listBean);

        void onClickSearchMatchItem(MatchJoinDataInfo matchJoinDataInfo);

        void onClickFoucsMatchItem(MatchJoinDataInfo matchJoinDataInfo);

        void onRefreshListView();

        void onLoadMoreListView();

        void onClickRecommedError();

        /**
         * Signals that refreshData received a non-empty page from the server.
         */
        void onAddPage();

        /**
         * Called during a page-1 refreshData, after the rows are cleared, asking for banner data
         * that comes back through refreshBanner.
         */
        void onRefreshBannerView();
    }

    public void onRecycle(){
        // The adapter's onRecycle is called only inside this branch, that is, only when the header
        // view was created for a normal user.
        if(listTopView != null){
            listTopView.onRecycle();
            if(mMatchAdapter != null){
                mMatchAdapter.onRecycle();
            }
        }
    }

}
