/*
 * Shows a paged two-column grid of user cards with pull-to-refresh and load-more, and routes card
 * taps to calls or a detail screen. initUiAndListener binds the adapter, layout and listeners,
 * then asks the presenter for page 1. The presenter answers through refreshListCallBack,
 * onListNetError and refreshRandomCallBack. The page counter and the seen-id set are shared
 * between those callbacks and the two delayed runnables: refresh resets page to 1 before fetching,
 * load-more fetches the current page, and each accepted list callback advances page. An event-bus
 * subscriber can start the same refresh from elsewhere in the app.
 */
package com.lanvelor.module.home.fragment.girl;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.decoration.DividerGridItemDecoration;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.lanvelor.module.home.adapter.HomeGirlHotAdapter;
import com.lanvelor.module.home.iview.HomeGirlItemLisenter;
import com.lanvelor.module.home.iview.IHomeGirlView;
import com.lanvelor.module.home.presenter.HomeGirlPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.router.RouterUtil;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.home.HomeRandomBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.event.HomeListEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

public class HomeMarkListFragment extends BaseFragment<HomeGirlPresenter> implements HomeGirlItemLisenter, IHomeGirlView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomeGirlHotAdapter mHomeGirlHotAdapter;
    private EmptyDefaultView mEmptyView;
    /**
     * Set by onListNetError; refreshDataByNoNetWork reads it to decide whether to refetch.
     */
    private boolean isError;
    private HomeRandomBean mHomeRandomBean;
    /**
     * Ids, stored as strings, of cards already added; used to drop repeats across pages and
     * cleared whenever page 1 arrives.
     */
    private Set<String> listBeanSet = new HashSet<>();
    /**
     * Next page to request: starts at 1, is reset to 1 by the refresh paths and is incremented
     * after each accepted list callback.
     */
    private int page = 1;
    /**
     * Becomes 1 when the random-call data reports free minutes and 0 otherwise; written only in
     * refreshRandomCallBack, whose parameter of the same name is a different variable.
     */
    private int isFree = 0;
    /**
     * The adapter is built over this list, and the span lookup and itemOnClick read it by
     * position, so it must stay in step with the adapter's rows.
     */
    private List<UserListDataBean> mListInfoItem = new ArrayList<>();
    /**
     * Each runnable is created once and reposted on every trigger; it holds the fragment weakly,
     * so a pending post does not keep the fragment alive.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);


    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Must run before anything touches mRecyclerView or mSwipeRefreshLayout; it also hands the
     * activity to the presenter before the first fetch.
     */
    private void initData(View view){
        mPresenter.setContext(getActivity());
        mRecyclerView = view.findViewById(R.id.home_girl_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.home_swipeLayout);
    }

    @Override
    public void initUiAndListener(View view) {
        initData(view);
        mHomeGirlHotAdapter = new HomeGirlHotAdapter(mListInfoItem);
        mRecyclerView.setAdapter(mHomeGirlHotAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Example: with three rows where row 1 has type 1, positions 0 and 2 take one column each,
        // position 1 takes both, and position 3 (past the data, such as a footer) takes both.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of type 1 and positions past the data span the full row
                return (position <= mListInfoItem.size() - 1 && mListInfoItem.get(position).getItemType() != 1) ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        DividerGridItemDecoration divider = new DividerGridItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.padding_middle_8),
                getResources().getDimensionPixelSize(R.dimen.padding_middle_8), false);
        divider.setFirstPadding(getResources().getDimensionPixelSize(R.dimen.padding_middle_8));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        mHomeGirlHotAdapter.openLoadAnimation();
        mHomeGirlHotAdapter.setOnLoadMoreListener(this);
        mHomeGirlHotAdapter.buttonSetOnclick(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once because the first fetch starts at the end of this method;
        // refreshListCallBack or onListNetError turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mEmptyView = new EmptyDefaultView(getActivity());
        mHomeGirlHotAdapter.setEmptyView(mEmptyView);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Retrying from the error view reuses the refresh runnable, so it also resets page
                // to 1 after a one-second delay.
                new Handler().postDelayed(mRefreshRunnable, 1000);
            }
        });
        mPresenter.fetchWaitGirlList(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Random-call pricing is fetched again on every resume; the result arrives in
        // refreshRandomCallBack.
        mPresenter.fetchRandomView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * After 300 ms it refetches page 1 only when the list is empty and the last fetch failed, so a
     * list that already holds data is left alone.
     */
    public void refreshDataByNoNetWork() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    if (mListInfoItem.size() == 0 && isError) {
                        page = 1;
                        mPresenter.fetchWaitGirlList(page);
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        // Swipe, error retry and the event subscriber all end here; RefreshRunnable runs one
        // second later.
        new Handler().postDelayed(mRefreshRunnable, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // After one second LoadRunnable fetches the current page value, which refreshListCallBack
        // has already advanced past the last page loaded.
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    @Override
    public void rightButtonOnClick(View v, UserListDataBean bean) {
        // A getWaitVedio value of 20 opens the video channel. Otherwise a videoStatus of 0 starts
        // an audio call priced by getPrice, and any other status starts a video call priced by
        // getVideoPrice. The callee id is the user id with a "girl_" prefix, so id 57 becomes
        // "girl_57".
        if (bean.getWaitVedio() == 20) {
            AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
            MobclickAgent.onEvent(mContext, "home_singpro_click");
            SingleVideoProEntrance.getInstance().startGirlVideoProChannel(getActivity(), bean, null);
        } else if (bean.getVideoStatus() == 0) {
            MobclickAgent.onEvent(mContext, "girl_list_audio_click");
            SingleCallEntrance.getInstance().callTo1v1(getActivity(),
                    "girl_" + String.valueOf(bean.getId()), bean.getPrice(), CallEnums.CallMediaType.AUDIO);
        } else {
            MobclickAgent.onEvent(mContext, "girl_list_video_click");
            SingleCallEntrance.getInstance().callTo1v1(getActivity(),
                    "girl_" + String.valueOf(bean.getId()), bean.getVideoPrice(), CallEnums.CallMediaType.VIDEO);
        }
    }

    @Override
    public void itemOnClick(View v, UserListDataBean bean, int position) {
        // A tap while the list is still moving only stops the scroll, so a fling is not taken as a
        // selection.
        if (mRecyclerView.getScrollState() != 0) {
            mRecyclerView.stopScroll();
            return;
        }
        // A second tap on the same view id within 800 ms is ignored.
        if (!AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
            if (bean.getWaitVedio() == 20) {
                AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                MobclickAgent.onEvent(mContext, "home_singpro_click");
                SingleVideoProEntrance.getInstance().startGirlVideoProChannel(getActivity(), bean, null);
            } else if (position != -1) {
                UserListDataBean mUserListDataBean = mListInfoItem.get(position);
                MobclickAgent.onEvent(mContext, "home_info_click");
                String uri = "huhuspeed://userInfo/girl_detail_activity?id=" + mUserListDataBean.getId();
                RouterUtil.openActivityByRouter(getActivity(), uri);
            }
        }
    }

    @Override
    public void goOnVideoRandom() {
        // Debounced to one call per 1000 ms; the presenter starts the random call with argument 1.
        if (!AppCommon.isFastDoubleClick(1000)) {
            MobclickAgent.onEvent(mContext, "random_video_click");
            mPresenter.startCallPhone(1);
        }
    }

    @Override
    public void gotoRandomCallBack(int isFree) {
    }

    @Override
    public void refreshListCallBack(List<UserListDataBean> list, Boolean isLast, int limit, long randomGroup) {

        // Page 1 means a fresh load, so the old rows and seen ids are cleared first. A non-null
        // empty list shows the empty state and returns before page is advanced, so page stays 1.
        if (page == 1) {
            mListInfoItem.clear();
            listBeanSet.clear();
            mHomeGirlHotAdapter.notifyDataSetChanged();
            if (list != null && list.size() == 0) {
                mEmptyView.showEmpty(4, "还没有异性哦");
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
        }
        // drop items whose id was already shown on an earlier page
        List<UserListDataBean> userListDataBeans = new ArrayList<>();
        // When the set already holds ids, each incoming item is kept only if its id is new: with
        // seen ids {3, 4} and incoming 4, 5, only 5 is added and recorded. When the set is empty,
        // the list passes through unchanged and its ids are recorded only if it has more than four
        // items.
        if (listBeanSet.size() > 0) {
            for (UserListDataBean bean : list) {
                if (!listBeanSet.contains("" + bean.getId())) {
                    userListDataBeans.add(bean);
                    listBeanSet.add("" + bean.getId());
                }
            }
            list = userListDataBeans;
        } else {
            if (list != null && list.size() > 4) {
                for (UserListDataBean itemBean : list) {
                    listBeanSet.add("" + itemBean.getId());
                }
            }
        }
        // Advanced after every accepted batch, even when the duplicate check leaves that batch
        // empty.
        page++;
        mHomeGirlHotAdapter.addData(list);
        mSwipeRefreshLayout.setRefreshing(false);
        // isLast is a Boolean unboxed here; true ends the load-more footer, false resets it for
        // the next request.
        if (isLast) {
            mHomeGirlHotAdapter.loadMoreEnd();
        } else {
            mHomeGirlHotAdapter.loadMoreComplete();
        }
    }

    @Override
    public void refreshProvinceCallBack(String list) {
    }

    @Override
    public void refreshRandomCallBack(final HomeRandomBean homeRandomBean) {
        mHomeRandomBean = homeRandomBean;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms later on the main looper. Any free minutes set isFree to 1, and the
                // per-minute video price is shown in the adapter's random-call text.
                if (homeRandomBean.getData().getFreemin() > 0) {
                    isFree = 1;
                } else {
                    isFree = 0;
                }
                mHomeGirlHotAdapter.showRandomText("(" + homeRandomBean.getData().getVideo() + "金币/分钟)");
            }
        }, 100);
    }

    @Override
    public void refreshBanner(MatchBannerListBean matchBannerListBean) {

    }

    /**
     * Resets page to 1, removes the footer views and fetches page 1; it does nothing once the
     * fragment has been collected.
     */
    private static class RefreshRunnable implements Runnable {
        WeakReference<HomeMarkListFragment> mFregmentReference;

        public RefreshRunnable(HomeMarkListFragment fragment) {
            mFregmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (mFregmentReference != null) {
                HomeMarkListFragment fragment = mFregmentReference.get();
                if (fragment == null) {
                    return;
                }
                fragment.page = 1;
                fragment.mHomeGirlHotAdapter.removeAllFooterView();
                fragment.mPresenter.fetchWaitGirlList(fragment.page);
            }
        }
    }

    /**
     * Fetches the current page without resetting it, so rows are appended after the existing ones.
     */
    private static class LoadRunnable implements Runnable {

        WeakReference<HomeMarkListFragment> mFregmentReference;

        public LoadRunnable(HomeMarkListFragment fragment) {
            mFregmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (mFregmentReference != null) {
                HomeMarkListFragment fragment = mFregmentReference.get();
                if (fragment == null) {
                    return;
                }
                fragment.mPresenter.fetchWaitGirlList(fragment.page);
            }
        }
    }


    /**
     * On a failed fetch it stops the spinner, shows the error state, marks load-more failed so the
     * footer can retry, and sets isError for refreshDataByNoNetWork.
     */
    @Override
    public void onListNetError(String netReason, int showype) {
        showNetError(netReason, showype);
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.showError(4);
        mHomeGirlHotAdapter.loadMoreFail();
        isError = true;
    }

    @Override
    public void showNetError(String netReason, int showype) {
        super.showNetError(netReason, showype);
    }

    /**
     * Only type 2 events refresh the list. The event is ignored before the views exist or while a
     * refresh is already running, so repeated events do not stack. It scrolls to the top only when
     * rows exist.
     */
    @Subscriber(tag = "HomeListEvent")
    void refreshList(HomeListEvent event) {
        if (event.getType() == 2) {
            if (mSwipeRefreshLayout != null && mRecyclerView != null) {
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
    }

    @Override
    public void onFetchHomeMatchRoom(MatchRoomInfo info, String count, boolean isHasMatchRoom) {

    }

    @Override
    public void showDialogLoading(String picPath) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // The toast is dismissed before detaching so it does not outlive the fragment's host.
        ToastUtil.dismissToast();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutView() {
        // This layout must contain home_girl_recycler_view and home_swipeLayout, which initData
        // looks up.
        return R.layout.fragement_home_girl;
    }

}
