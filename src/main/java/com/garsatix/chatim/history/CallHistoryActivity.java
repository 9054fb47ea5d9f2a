package com.garsatix.chatim.history;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.history.adapter.HistoryAdapter;
import com.garsatix.chatim.history.iview.IHistoryView;
import com.garsatix.chatim.history.presenter.HistoryPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.home.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged call-history list opened by a router path, loading pages through HistoryPresenter
 * and receiving them in resultCallBack. The page field holds the next page to request. The first
 * load, pull-to-refresh and the empty view's retry all reset it to 1, and each successful result
 * advances it, so load-more asks for the following page. A page-1 result replaces the list, later
 * pages are appended, and an empty page or lastPage ends load-more. Tapping a row opens a girl
 * detail for normal users and a user detail for everyone else.
 */
@Router(value = {"huhuspeed://userInfo/history_activity"})
public class CallHistoryActivity extends BaseActivity<HistoryPresenter> implements IHistoryView,BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyDefaultView mEmptyView;

    private HistoryAdapter mHistoryAdapter;
    // Advanced only in resultCallBack, so after a failure a retry or load-more asks for the same
    // page again.
    private int page = 1;
    // The adapter is built over this list, and the click handler reads rows from it by position.
    private List<HistoryBean.ListBean> mListInfoItem = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_call_history;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton id) {
        switch (id) {
            case LEFT:
                super.finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("通话记录").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.history_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mHistoryAdapter = new HistoryAdapter(R.layout.item_history_layout,mListInfoItem);
        mRecyclerView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryBean.ListBean listBean = mListInfoItem.get(position);
                // The user type picks both the route and the id field: normal users open
                // girl_detail with girl_id, others open user_detail with user_id.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    String url = "huhuspeed://userInfo/girl_detail_activity?id=" + listBean.getGirl_id();
                    RouterUtil.openActivityByRouter(CallHistoryActivity.this,url);
                } else {
                    String url = "huhuspeed://userInfo/user_detail_activity?id=" + listBean.getUser_id();
                    RouterUtil.openActivityByRouter(CallHistoryActivity.this,url);
                }
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.history_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mHistoryAdapter.openLoadAnimation();
        mHistoryAdapter.setOnLoadMoreListener(this);
        // The spinner shows before the first fetch and is cleared in resultCallBack or
        // showNetError.
        mSwipeRefreshLayout.setRefreshing(true);
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Retry restarts at page 1 so the result replaces the list rather than appending
                // to it.
                page =1 ;
                mPresenter.fetchListData(page);
            }
        });
        mHistoryAdapter.setEmptyView(mEmptyView);
        mPresenter.fetchListData(page);
    }

    @Override
    public void resultCallBack(HistoryBean bean) {

        // A page-1 result clears the old rows before the new ones are added, and an empty first
        // page switches to the empty state.
        if (page == 1){
            mListInfoItem.clear();
            mHistoryAdapter.notifyDataSetChanged();
            if (bean.getData().getPage().getList().size() == 0) {
                mEmptyView.showEmpty(3,"暂无通话记录");
            }
        }
        // Advanced before adding rows: after the page-1 result, page becomes 2, so the next
        // load-more requests page 2.
        page++;
        mHistoryAdapter.addData(bean.getData().getPage().getList());
        mSwipeRefreshLayout.setRefreshing(false);
        // A non-empty page that is not the last calls loadMoreComplete so scrolling can trigger
        // another request. An empty page or the last page calls loadMoreEnd.
        if (bean.getData().getPage().getList().size() != 0) {
            if (!bean.getData().getPage().getLastPage()){
                mHistoryAdapter.loadMoreComplete();
            }else {
                mHistoryAdapter.loadMoreEnd();
            }
        } else {
            mHistoryAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showNetError(String message, int errorCode) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failure marks load-more as failed and also puts the empty view into its error state,
        // leaving page unchanged.
        mHistoryAdapter.loadMoreFail();
        mEmptyView.showError(3);
    }

    @Override
    public void onRefresh() {
        // Refresh waits one second, then resets page to 1, removes the footers and fetches again;
        // the result replaces the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                mSwipeRefreshLayout.setRefreshing(false);
                mHistoryAdapter.removeAllFooterView();
                mPresenter.fetchListData(page);
            }
        },1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more waits one second and requests whatever page currently holds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.fetchListData(page);
            }
        },1000);
    }
}
