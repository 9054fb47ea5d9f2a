package com.app.dynamic.page;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.R;
import com.app.dynamic.adapter.DynamicMsgAdapter;
import com.app.dynamic.event.DynamicUpdateMsgEvent;
import com.app.dynamic.iview.IDynamicMsgView;
import com.app.dynamic.presenter.DynamicMsgPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.common.entity.dynamic.DynamicNotifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 互动通知
 */
public class DynamicMsgActivity extends BaseActivity<DynamicMsgPresenter> implements IDynamicMsgView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecycleView;
    private DynamicMsgAdapter msgAdapter;
    private EmptyDefaultView mEmptyView;
    /**
     * Same list handed to the adapter; page-1 results replace it, later pages append to it.
     */
    private List<DynamicNotifyBean.NotifyData> list = new ArrayList<>();
    /**
     * Next page to request: refresh resets it to 1, load-more increments it first.
     */
    private int page = 1;
    //是否是第一次进入，如果是第一次进入清空通知数量
    private boolean isFirst = true;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_dynamic_msg;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("互动通知").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh_view);
        mRecycleView = findViewById(R.id.rc_dynamic_msg);

        refreshLayout.setOnRefreshListener(this);

        //设置RC的管理
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //初始化EmptyView
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {

            @Override
            public void onErrorClickRefresh() {
                // Retry on the error view behaves like pull-to-refresh and reloads page 1.
                onRefresh();
            }
        });

        //初始化Adapter
        msgAdapter = new DynamicMsgAdapter(R.layout.dynamic_item_msg, list);
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (msgAdapter.getItem(position).getExt_info() != null && msgAdapter.getItem(position).getExt_info().getMoment_status() == 10) {
                    ToastUtil.showToast("动态已被删除");
                    return;
                }
                // Opens the detail screen for this item's moment_id with type=0.
                String path = "huhuspeed://dynamic/dynamic_detail_activity?dynamic_id=" + list.get(position).getMoment_id() + "&type=0";
                RouterUtil.openActivityByRouter(DynamicMsgActivity.this, path);
            }
        });
        msgAdapter.setOnLoadMoreListener(this);
        msgAdapter.setEmptyView(mEmptyView);
        mRecycleView.setAdapter(msgAdapter);
        // Loads page 1 when the screen opens.
        mPresenter.fetchList(page);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
        switch (type) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void resultCallBack(List<DynamicNotifyBean.NotifyData> data, int pageNo, boolean hermit) {
        // Page 1 replaces the list; a null or empty result shows the empty view and returns before
        // updating the adapter or clearing the count.
        if (pageNo == 1) {
            list = data;
            refreshLayout.setRefreshing(false);
            if (list == null || list.size() == 0) {
                mEmptyView.showEmpty(3, "暂无互动通知");
                return;
            }

            msgAdapter.setNewData(list);
            // hermit true means there are no more pages, so load-more stops.
            if (hermit) {
                //没有更多了
                msgAdapter.loadMoreEnd(true);
            } else {
                //开始加载更多
                msgAdapter.loadMoreComplete();
            }

            //请求成功后，清掉未读消息的数量
            //如果是第一次清掉
            if (isFirst) {
                // isFirst becomes false only in clearMsgSuccess, so a failed clear is tried again
                // on the next page-1 load.
                mPresenter.clearMsgCount();
            }
        } else {
            // An empty later page ends load-more; page keeps its incremented value.
            if (data == null || data.size() == 0) {
                //没有数据了
                msgAdapter.loadMoreEnd();
                return;
            }
            list.addAll(data);
            msgAdapter.setNewData(list);
            msgAdapter.loadMoreComplete();
        }

    }

    @Override
    public void resultFail() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void clearMsgSuccess() {
        // Stops further clears, then posts a tagged event so other screens can update their unread
        // count.
        isFirst = false;
        EventBusUtil.postEventByEventBus(new DynamicUpdateMsgEvent(), "DynamicUpdateMsgEvent");
    }

    @Override
    public void showNetError(String errMsg, int errNo) {
        super.showNetError(errMsg, errNo);
        // Shows the error state, whose retry calls onRefresh.
        mEmptyView.showError(3);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments before fetching: after page 1, this asks for page 2.
        page++;
        mPresenter.fetchList(page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes resultCallBack replace the list instead of appending.
        page = 1;
        mPresenter.fetchList(page);
    }

}
