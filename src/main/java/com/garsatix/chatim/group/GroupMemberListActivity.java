/*
 * Shows the paged member list of one group, whose id and member count come from the launch
 * parameters. initUiAndListener binds the adapter to the shared groupMemberInfoList and asks the
 * presenter for page 1. Results come back through onRefreshList, which appends the rows and
 * advances page. Load-more and refresh each post a delayed runnable that calls the presenter again
 * with the current page and group id. Row taps open a detail screen only when the current user
 * belongs to the group.
 */
package com.garsatix.chatim.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.group.adapter.GroupMemberAdapter;
import com.garsatix.chatim.group.iview.IGroupMemberListView;
import com.garsatix.chatim.group.presenter.GroupMemberListPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.common.entity.group.GroupMemberInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群成员列表
 */
@Router("huhuspeed://chat/group_member_list_activity")
public class GroupMemberListActivity extends BaseActivity<GroupMemberListPresenter>
        implements IGroupMemberListView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 群成员列表
     */
    private List<GroupMemberInfo> groupMemberInfoList = new ArrayList<>();
    private GroupMemberAdapter mGroupMemberAdapter;
    private RecyclerView mRecyclerView;
    private EmptyDefaultView mEmptyView;

    /**
     * 群id
     */
    private String mGroupId;
    /**
     * Raw count string from the launch parameters; it is used only to build the title.
     */
    private String memberCount;
    /**
     * Both runnables hold the activity through a WeakReference, so a pending delayed post does not
     * keep a closed activity reachable.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    /**
     * 当前页
     */
    private int page = 1;
    /**
     * Whether the current user belongs to this group; it is read once in initUiAndListener and
     * decides what a row tap does.
     */
    private boolean isJoin = false;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_group_member_list;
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
    public void initToolBar(TitleBuilder titleBuilder) {
        // mGroupId is set here and every fetch in this class reads it, so it has to be filled
        // before the first presenter call.
        this.mGroupId = getParamsFromActivity("id", "");
        this.memberCount = getParamsFromActivity("count", "");

        // A missing or empty count shows 0 in the title instead of an empty pair of brackets.
        if (StringUtils.isNotEmpty(this.memberCount)) {
            titleBuilder.setMiddleTitleText("群成员列表(" + memberCount + "人)")
                    .setLeftDrawable(R.mipmap.icon_title_back_black);
        } else {
            titleBuilder.setMiddleTitleText("群成员列表(0人)")
                    .setLeftDrawable(R.mipmap.icon_title_back_black);
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.member_list_view);

        // Membership is checked once at setup, so joining the group while the screen is open does
        // not change tap handling.
        isJoin = GroupManager.getInstance().isGroupById(mGroupId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps groupMemberInfoList itself, so clearing that list in onRefreshList
        // empties the adapter's data as well.
        mGroupMemberAdapter = new GroupMemberAdapter(R.layout.item_member_list, groupMemberInfoList);
        // View type 1 picks GroupMemberAdapter's plain list row, which forwards taps without
        // toggling a selection.
        mGroupMemberAdapter.setViewType(1);
        mRecyclerView.setAdapter(mGroupMemberAdapter);
        mGroupMemberAdapter.openLoadAnimation();
        mGroupMemberAdapter.setOnLoadMoreListener(this);

        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Retrying from the error view starts again from the first page, so the next
                // result clears the list.
                page = 1;
                mPresenter.fetchMemberList(page, mGroupId);
            }
        });
        mGroupMemberAdapter.setEmptyView(mEmptyView);

        mGroupMemberAdapter.setGroupMemberAdapterLisenter(new GroupMemberAdapter.GroupMemberAdapterLisenter() {
            @Override
            public void onClickItem(GroupMemberInfo groupMemberInfo) {
                if (isJoin) {
                    // join_type 0 routes to the user detail screen; any other value routes to the
                    // other detail screen. Both pass join_id as the id.
                    if (groupMemberInfo.getMemberinfo().getJoin_type() == 0) {
                        String router = "huhuspeed://userInfo/user_detail_activity?id=" + groupMemberInfo.getMemberinfo().getJoin_id();
                        RouterUtil.openActivityByRouter(GroupMemberListActivity.this, router);
                    } else {
                        String router = "huhuspeed://userInfo/girl_detail_activity?id=" + groupMemberInfo.getMemberinfo().getJoin_id();
                        RouterUtil.openActivityByRouter(GroupMemberListActivity.this, router);
                    }
                } else {
                    ToastUtil.showLongToast("您还未加入群组");
                }
            }
        });

        // First load, with page still 1.
        mPresenter.fetchMemberList(page, mGroupId);
    }

    @Override
    public void onRefresh() {
        // The refresh runs one second later on the looper of the calling thread.
        new Handler().postDelayed(mRefreshRunnable, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    @Override
    public void onRefreshList(List<GroupMemberInfo> loadData, Boolean isLastPage, int count) {
        // Page 1 means a fresh load, so old rows are dropped before the append, and an empty first
        // page switches the empty view to its empty message.
        if (page == 1) {
            groupMemberInfoList.clear();
            if (loadData.size() == 0) {
                mEmptyView.showEmpty(4, "暂无群组成员");
            }
        }
        // Page advances even for an empty result. For example, after page 1 returns 20 rows, page
        // becomes 2 and the next load-more asks for page 2.
        page = page + 1;
        mGroupMemberAdapter.addData(loadData);

        // An empty page or the last-page flag ends load-more with the footer hidden; otherwise the
        // footer is reset for the next request.
        if (loadData.size() == 0 || isLastPage) {
            mGroupMemberAdapter.loadMoreEnd(true);
        } else {
            mGroupMemberAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRemoveBlackSuccess(String userId, String nickName) {

    }

    @Override
    public void showNetError(String msg, int requestCode) {
        super.showNetError(msg, requestCode);
        // Rows are already shown, so the load-more footer reports the failure and can be retried.
        if (page > 1) {
            mGroupMemberAdapter.loadMoreFail();
        }
        // The error view is the adapter's empty view, so it shows only while the list has no rows.
        mEmptyView.showError(4, msg);
    }

    /**
     * Load-more fetch: it requests activity.page, which onRefreshList has already moved to the
     * next page.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<GroupMemberListActivity> mGroupManagerActivity;

        public LoadRunnable(GroupMemberListActivity activity) {
            mGroupManagerActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Returns null once the activity has been collected, and then the fetch is skipped.
            final GroupMemberListActivity activity = mGroupManagerActivity.get();
            if (activity == null) {
                return;
            }
            activity.mPresenter.fetchMemberList(activity.page, activity.mGroupId);
        }
    }

    /**
     * Pull-to-refresh fetch: it resets page to 1 and removes footers before requesting, so the
     * reply is handled as a fresh first page.
     */
    static class RefreshRunnable implements Runnable {

        WeakReference<GroupMemberListActivity> mGroupManagerActivity;

        public RefreshRunnable(GroupMemberListActivity activity) {
            mGroupManagerActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (mGroupManagerActivity != null) {
                final GroupMemberListActivity activity = mGroupManagerActivity.get();
                if (activity == null) {
                    return;
                }
                activity.page = 1;
                activity.mGroupMemberAdapter.removeAllFooterView();
                activity.mPresenter.fetchMemberList(activity.page, activity.mGroupId);
            }
        }
    }

}
