/*
 * Lists guard rankings for one girl id, with the top three shown in dedicated item views and the
 * rest in a paged list. The intent supplies the id and a sex value. initUiAndListener builds the
 * list, header and empty view, then asks the presenter for page 1. onRefresh takes each page's
 * result, moves qualifying top entries of page 1 into the item views, appends the rest and
 * advances page. Load-more requests go through a posted runnable that holds the activity weakly,
 * and showNetError switches the empty view to an error state with retry.
 */
package com.melrivel.match.livekit.common.page.guard.pair.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.match.list.MatchGirlSortBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.page.guard.dialog.MatchHelpDialog;
import com.melrivel.match.livekit.common.page.guard.pair.adapter.MatchGuardAdapter;
import com.melrivel.match.livekit.common.page.guard.pair.iview.IMatchGuardView;
import com.melrivel.match.livekit.common.page.guard.pair.presenter.MatchGuardPresenter;
import com.melrivel.match.livekit.common.page.guard.pair.ui.MatchRankItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 比赛用户守护
 *
 */

public class MatchGuardActivity extends BaseActivity<MatchGuardPresenter> implements View.OnClickListener,
        IMatchGuardView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra keys read in initUiAndListener.
     */
    public final static String GIRL_ID = "GIRL_ID";
    public final static String USER_SEX = "USER_SEX";

    private RelativeLayout backBtn;
    private RelativeLayout helpBtn;
    private MatchRankItemView itemView1;
    private MatchRankItemView itemView2;
    private MatchRankItemView itemView3;
    private ImageView tipView;
    private View titleTopView;
    private MatchGuardAdapter mMatchGuardAdapter;
    private RecyclerView mRecyclerView;
    private EmptyDefaultView mEmptyDefaultView;
    private String girlId;

    /**
     * Kept when the USER_SEX extra is absent.
     */
    private int sex = 1;
    private List<MatchGirlSortBean.DataList> dataListList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and rises only in onRefresh when a page added rows,
     * so a retry after a failure asks for the same page again.
     */
    private int page = 1;//分页定义


    @Override
    protected int getLayoutView() {
        return R.layout.activity_match_guard;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder toolBar) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so the activity must be started with extras. The
        // GIRL_ID value of any type is turned into a string; if it is absent, girlId stays null
        // and null is sent to the presenter.
        if (getIntent().getExtras().get(GIRL_ID) != null) {
            girlId = String.valueOf(getIntent().getExtras().get(GIRL_ID));
        }
        if (getIntent().getExtras().get(USER_SEX) != null) {
            // getIntExtra falls back to 1 if the stored value is not an int.
            sex = getIntent().getIntExtra(USER_SEX, 1);
        }

        backBtn = findViewById(R.id.match_guard_back_view);
        helpBtn = findViewById(R.id.match_guard_help_view);
        itemView1 = findViewById(R.id.match_rank_first_view);
        itemView2 = findViewById(R.id.match_rank_second_view);
        itemView3 = findViewById(R.id.match_rank_third_view);
        tipView = findViewById(R.id.match_rank_tip);
        titleTopView = findViewById(R.id.match_guard_title_top);
        backBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.guard_recycler_view);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearlayoutManager);

        mMatchGuardAdapter = new MatchGuardAdapter(R.layout.item_guard_view, dataListList);
        mMatchGuardAdapter.openLoadAnimation();
        mMatchGuardAdapter.setOnLoadMoreListener(this);
        // The header stays visible above the empty view. The second call shows the header but not
        // the footer while the list is empty.
        mMatchGuardAdapter.setHeaderAndEmpty(true);
        mMatchGuardAdapter.setHeaderFooterEmpty(true, false);
        mRecyclerView.setAdapter(mMatchGuardAdapter);

        // The header needs mMatchGuardAdapter, so it must be added after the adapter is created.
        addHeaderView();

        mEmptyDefaultView = new EmptyDefaultView(this);
        mEmptyDefaultView.setMarginBottom(0);
        mEmptyDefaultView.setPaddingBottom(ScreenUtils.dip2px(this, 8f));
        // The empty view fills the screen below a 347dp header area. For example, a 1920px screen
        // at density 3 gives 1920 - 1041 = 879px.
        int screenHeight = ScreenUtils.getScreenHeight(BaseApplication.getInstance());
        int headHeight = ScreenUtils.dip2px(BaseApplication.getInstance(), 347f);
        int height = screenHeight - headHeight;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height
        );
        mEmptyDefaultView.setLayoutParams(layoutParams);
        mEmptyDefaultView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Retry uses the current page, which is still 1 until a page has added rows.
                mPresenter.fetchGiftSort(girlId, page, sex);
            }
        });
        mMatchGuardAdapter.setEmptyView(mEmptyDefaultView);

        mPresenter.fetchGiftSort(girlId, page, sex);

        int statuHeight = DeviceUtils.getStatusBarHeight(this);
        // When the status bar is taller than 20dp, the top spacer is resized to the status bar
        // height; otherwise it keeps its layout height.
        if (statuHeight>ScreenUtils.dip2px(this,20)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTopView.getLayoutParams();
            params.height = statuHeight;
            titleTopView.setLayoutParams(params);
        }
    }

    /**
     * 添加头部
     */
    private void addHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.match_guard_header, (ViewGroup) mRecyclerView.getParent(), false);
        mMatchGuardAdapter.addHeaderView(headerView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.match_guard_back_view) {
            finish();
        } else if (view.getId() == R.id.match_guard_help_view) {
            showMatchHelpDialog(this);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting runs the fetch on a later turn of the main loop instead of inside the adapter's
        // load-more callback.
        new Handler().post(mLoadRunnable);
    }


    @Override
    public void onRefresh(MatchGirlSortBean matchGirlSortBean) {
        // This local shadows the field; this.dataListList is the list backing the adapter.
        List<MatchGirlSortBean.DataList> dataListList = matchGirlSortBean.getData().getPage().getList();
        if (dataListList != null && dataListList.size() > 0) {
            Boolean isLastPage = matchGirlSortBean.getData().getPage().isLastPage();
            if (page == 1) {
                // On page 1 the backing list is cleared first, so a reload replaces rows instead
                // of duplicating them.
                this.dataListList.clear();
                MatchGirlSortBean.DataList dataListBean1 = dataListList.get(0);
                // Each of the first three entries goes to its item view only when its sumscore is
                // above 999; entries of 999 or less stay in the list. The tip view is shown only
                // when the first entry qualifies.
                if (dataListBean1.getSumscore() > 999) {
                    itemView1.refreshData(dataListBean1);
                    tipView.setVisibility(View.VISIBLE);
                }
                MatchGirlSortBean.DataList dataListBean2 = null;
                if (dataListList.size() >= 2) {
                    dataListBean2 = dataListList.get(1);
                    if (dataListBean2.getSumscore() > 999) {
                        itemView2.refreshData(dataListBean2);
                    }
                }
                MatchGirlSortBean.DataList dataListBean3 = null;
                if (dataListList.size() >= 3) {
                    dataListBean3 = dataListList.get(2);
                    if (dataListBean3.getSumscore() > 999) {
                        itemView3.refreshData(dataListBean3);
                    }
                }
                // Qualifying top entries are removed from the page list so they are not shown
                // twice. For example, scores 1500, 1200 and 800 put the first two into item views,
                // and the list keeps 800 and the rest.
                if (dataListBean1 != null && dataListBean1.getSumscore() > 999) {
                    dataListList.remove(dataListBean1);
                }
                if (dataListBean2 != null && dataListBean2.getSumscore() > 999) {
                    dataListList.remove(dataListBean2);
                }
                if (dataListBean3 != null && dataListBean3.getSumscore() > 999) {
                    dataListList.remove(dataListBean3);
                }
                // If every entry went into the item views, loading ends and the empty message is
                // set.
                if (dataListList.size() == 0) {
                    mMatchGuardAdapter.loadMoreEnd(true);
                    mEmptyDefaultView.showEmpty(2,"暂无数据");
                }
            }

            // The page advances only when rows are appended. A page 1 whose rows all moved to the
            // item views does not advance it.
            if (dataListList.size() > 0) {
                this.page++;
                mMatchGuardAdapter.addData(dataListList);
            }
            // Loading ends when this page added nothing or the server marks it as last. Otherwise
            // it is marked complete, so a further scroll triggers onLoadMoreRequested.
            if (dataListList.size() == 0 || isLastPage == true) {
                mMatchGuardAdapter.loadMoreEnd(true);
            } else {
                mMatchGuardAdapter.loadMoreComplete();
            }
        } else {
            // A null or empty list ends loading on any page and sets the empty view's message.
            mMatchGuardAdapter.loadMoreEnd(true);
            mEmptyDefaultView.showEmpty(2,"暂无守护，去第一个守护TA吧！");
        }
    }

    @Override
    public void showNetError(String msg, int code) {
        super.showNetError(msg, code);
        mEmptyDefaultView.showError(2);
        // Load-more failure is flagged only after page 1 has added rows; before that, the empty
        // view's error state and retry handle it.
        if (page > 1) {
            mMatchGuardAdapter.loadMoreFail();
        }
    }


    public void showMatchHelpDialog(Context context) {
        // Taps within 800ms, keyed on the dialog class name, are ignored so rapid taps do not open
        // several dialogs.
        if (!AppCommon.isFastDoubleDialogClick(MatchHelpDialog.class.getName(),800)) {
            (new MatchHelpDialog.Builder(context)).create().show();
        }
    }


    /**
     * One runnable instance is reused for every load-more post.
     */
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);

    /**
     * A static class with a weak reference, so a posted but not yet run task does not keep a
     * finished activity reachable.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<MatchGuardActivity> mMatchGuardActivityWeakReference;

        public LoadRunnable(MatchGuardActivity matchGuardActivity) {
            mMatchGuardActivityWeakReference = new WeakReference<>(matchGuardActivity);
        }

        @Override
        public void run() {
            if (mMatchGuardActivityWeakReference != null) {
                MatchGuardActivity matchGuardActivity = mMatchGuardActivityWeakReference.get();
                // girlId, page and sex are read when the task runs, so it requests the page after
                // the last one that added rows.
                if (matchGuardActivity != null && matchGuardActivity.mPresenter != null)
                    matchGuardActivity.mPresenter.fetchGiftSort(
                            matchGuardActivity.girlId,
                            matchGuardActivity.page,
                            matchGuardActivity.sex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
