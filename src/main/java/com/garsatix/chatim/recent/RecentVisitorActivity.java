/*
 * Shows a paged list of recent visitors: the presenter fetches a page and answers through
 * refreshData or showNetError. The page counter is the shared state: onResume, pull-to-refresh and
 * the empty view's retry reset it to 1, a successful full-access load advances it, and load-more
 * requests whatever page it holds. Users who are neither VIP nor MARK_USER get one screenful of
 * rows, with refresh and paging turned off and a tip plus a button that routes to the VIP screen.
 */
package com.garsatix.chatim.recent;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.recent.adapter.RecentVisitAdapter;
import com.garsatix.chatim.recent.iview.IRecentVisitorView;
import com.garsatix.chatim.recent.presenter.RecentVisitorPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.conversation.RecentVistBean;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.ArrayList;
import java.util.List;

@Router("huhuspeed://chat/recent_visitor_list_activity")
public class RecentVisitorActivity extends BaseActivity<RecentVisitorPresenter> implements IRecentVisitorView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request; 1 means a full reload that clears the list first.
     */
    private int page = 1;
    private RecentVisitAdapter mRecentVisitAdapter;
    private EmptyDefaultView mEmptyView;
    /**
     * Backing list handed to the adapter; a first-page load clears it in place rather than
     * replacing it.
     */
    private List<RecentVistBean.RecentVistUser> recentVistUserList = new ArrayList<>();
    private Button commitButton;
    private TextView tipView;
    /**
     * Row limit for restricted users; 5 is only a default until initItemNum overwrites it.
     */
    private int item_num = 5;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_recent_visitor;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton btn) {
        switch (btn){
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        mTitleBuilder.setMiddleTitleText("最近访客")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {

        initItemNum();

        tipView = findViewById(R.id.recent_tip_msg);
        commitButton = findViewById(R.id.recent_commit_btn);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.openActivityByRouter(RecentVisitorActivity.this, "huhuspeed://mine/vip_activity?click_from=visit_info");
            }
        });
        mRecyclerView = findViewById(R.id.recent_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecentVisitAdapter = new RecentVisitAdapter(R.layout.item_recent_visitor,recentVistUserList);
        mRecentVisitAdapter.setRecentVisitAdapterLisenter(new RecentVisitAdapter.RecentVisitAdapterLisenter() {
            @Override
            public void gotoUserDetail(RecentVistBean.RecentVistUser item) {
                // NOMAL_USER accounts stop here when getSameSexAction is false, and again below
                // when not VIP; other user types go straight to the detail route.
                if (!UserStorage.getInstance().getSameSexAction() && UserStorage.getInstance().getUserType() == UserType.NOMAL_USER)
                    return;

                if (!UserStorage.getInstance().isVip() && UserStorage.getInstance().getUserType() == UserType.NOMAL_USER)
                    return;

                //跳转用户详情界面
                UserListDataBean model = new UserListDataBean();
                model.setId(item.getTypeId());
                String urlDetail = "huhuspeed://userInfo/user_detail_activity?id=" + model.getId();
                RouterUtil.openActivityByRouter(RecentVisitorActivity.this, urlDetail);
            }

            @Override
            public void gotoGirlDetail(RecentVistBean.RecentVistUser item) {
                // Here the first check applies to MARK_USER accounts, while the VIP check still
                // applies to NOMAL_USER.
                if (!UserStorage.getInstance().getSameSexAction() && UserStorage.getInstance().getUserType() == UserType.MARK_USER)
                    return;

                if (!UserStorage.getInstance().isVip() && UserStorage.getInstance().getUserType() == UserType.NOMAL_USER)
                    return;

                //跳转女神界面
                UserListDataBean model = new UserListDataBean();
                model.setId(item.getTypeId());
                String urlDetail = "huhuspeed://userInfo/girl_detail_activity?id=" + model.getId();
                RouterUtil.openActivityByRouter(RecentVisitorActivity.this, urlDetail);
            }
        });
        mRecyclerView.setAdapter(mRecentVisitAdapter);
        mSwipeRefreshLayout = findViewById(R.id.recent_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecentVisitAdapter.openLoadAnimation();
        mRecentVisitAdapter.setOnLoadMoreListener(this);
        // Shows the spinner at once; refreshData or showNetError clears it when the fetch started
        // in onResume answers.
        mSwipeRefreshLayout.setRefreshing(true);

        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                page = 1;
                mPresenter.fetchRecentVisitorData(page);
            }
        });
        mRecentVisitAdapter.setEmptyView(mEmptyView);
    }

    private void initItemNum() {
        // Fits 85dp rows into the screen height left after reserving 153dp, using integer
        // division. Example: a 1920px screen where dip2px gives 459 and 255 yields (1920 - 459) /
        // 255 = 1461 / 255 = 5 rows.
        item_num = (ScreenUtils.getScreenHeight(this) - ScreenUtils.dip2px(this,153))/ScreenUtils.dip2px(this,85);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, which also reapplies
        // the restricted or full layout.
        page = 1;
        mPresenter.fetchRecentVisitorData(page);
    }

    @Override
    public void refreshData(RecentVistBean recentVistBean) {

        // A first-page result replaces everything; the empty message appears only when that first
        // page has no entries.
        if (page == 1){
            recentVistUserList.clear();
            mRecentVisitAdapter.notifyDataSetChanged();
            if (recentVistBean.getData().getPage().getList().size() == 0) {
                mEmptyView.showEmpty(3,"暂无访客");
            }
        }

        // Restricted users keep only the first item_num entries, for example 5 of 20, and
        // load-more is ended with its footer hidden. page is never advanced here, so any later
        // fetch asks for page 1 again.
        if (!UserStorage.getInstance().isVip() && UserStorage.getInstance().getUserType() != UserType.MARK_USER ) {
            mSwipeRefreshLayout.setEnabled(false);
            tipView.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
            mRecyclerView.setNestedScrollingEnabled(false);

            for (int i = 0; i < recentVistBean.getData().getPage().getList().size(); i++){
                if (i < item_num) {
                    RecentVistBean.RecentVistUser info = recentVistBean.getData().getPage().getList().get(i);
                    recentVistUserList.add(info);
                }
            }
            mRecentVisitAdapter.loadMoreEnd(true);
            mRecentVisitAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            return;

        } else {
            mSwipeRefreshLayout.setEnabled(true);
            tipView.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
            mRecyclerView.setNestedScrollingEnabled(true);
            page++;
            mRecentVisitAdapter.addData(recentVistBean.getData().getPage().getList());
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // An empty page or the last-page flag ends paging; otherwise the footer resets so reaching
        // the end triggers onLoadMoreRequested again.
        if (recentVistBean.getData().getPage().getList().size() == 0 || recentVistBean.getData().getPage().isLastPage())
            mRecentVisitAdapter.loadMoreEnd();
        else
            mRecentVisitAdapter.loadMoreComplete();
    }

    @Override
    public void showNetError(String mError, int state) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Marks the pending load-more as failed and switches the empty view to its error state,
        // which shows while the list has no rows.
        mRecentVisitAdapter.loadMoreFail();
        mEmptyView.showError(3);
    }

    @Override
    public void onRefresh() {
        // Waits one second, then stops the spinner, removes footers and reloads page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                mSwipeRefreshLayout.setRefreshing(false);
                mRecentVisitAdapter.removeAllFooterView();
                mPresenter.fetchRecentVisitorData(page);
                hideDialogLoading();
            }
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // After one second requests the page left by the last successful load; page is not changed
        // here, so a failed request retries the same page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.fetchRecentVisitorData(page);
            }
        }, 1000);
    }
}
