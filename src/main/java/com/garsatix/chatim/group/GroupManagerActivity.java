/*
 * Lets a user pick members of one group, identified by the "id" launch parameter, in a paged list
 * and delete them from the group. The presenter's fetchMemberList returns pages through
 * onRefreshList, which appends them and advances the shared page counter. Refresh and load-more
 * requests are delayed one second through two static runnables that hold the activity only weakly.
 * Row clicks collect ids as strings in memberIds, the title's right button sends them to the
 * presenter, and onDelSuccess strips those ids from the shown list and empties the selection.
 */
package com.garsatix.chatim.group;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.group.adapter.GroupMemberAdapter;
import com.garsatix.chatim.group.iview.IGroupManagerView;
import com.garsatix.chatim.group.presenter.GroupManagerPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.entity.group.GroupMemberInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@Router("huhuspeed://chat/group_member_manager_activity")
public class GroupManagerActivity extends BaseActivity<GroupManagerPresenter> implements IGroupManagerView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private GroupMemberAdapter mGroupMemberAdapter;
    /**
     * Backing list handed to the adapter at construction; onRefreshList clears and appends to it,
     * and onDelSuccess removes from it.
     */
    private List<GroupMemberInfo> groupMemberInfoList = new ArrayList<>();
    private EmptyDefaultView mEmptyView;
    /**
     * Selected member ids, kept as decimal strings built with getId()+"", so every lookup must use
     * the same conversion; e.g. id 42 is stored as "42".
     */
    private ArrayList<String> memberIds = new ArrayList<>();
    private String mGroupId;
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    /**
     * Number of the next page to request. It is 1 before any data arrives, and each onRefreshList
     * bumps it, so after the first page it is 2.
     */
    private int page = 1;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                delMembers();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        // Group id defaults to an empty string when the parameter is missing; every fetch and
        // delete call passes it along.
        mGroupId = getParamsFromActivity("id", "");
        mTitleBuilder.setMiddleTitleText("群成员管理").setLeftDrawable(R.mipmap.icon_title_back_black)
                .setRightText("删除").setRightTextColor(Color.parseColor("#F70E0E"));
    }


    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mPresenter.initActionSheetBeanList();
        mRecyclerView = findViewById(R.id.members_recyler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mGroupMemberAdapter = new GroupMemberAdapter(R.layout.item_group_member, groupMemberInfoList);
        mRecyclerView.setAdapter(mGroupMemberAdapter);
        mGroupMemberAdapter.openLoadAnimation();
        mGroupMemberAdapter.setOnLoadMoreListener(this);
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Retrying from the error view restarts at page 1, so onRefreshList clears the
                // list before adding rows.
                page = 1;
                mPresenter.fetchMemberList(page,mGroupId);
            }
        });
        mGroupMemberAdapter.setEmptyView(mEmptyView);
        // Toggle the member's selection for deletion
        mGroupMemberAdapter.setGroupMemberAdapterLisenter(new GroupMemberAdapter.GroupMemberAdapterLisenter() {
            @Override
            public void onClickItem(GroupMemberInfo groupMemberInfo) {
                // Toggle by string id: a first click on member 42 adds "42" and a second click
                // removes it, so memberIds never holds duplicates. The String argument selects
                // remove(Object), not remove(int).
                if (!memberIds.contains(groupMemberInfo.getMemberinfo().getId()+"")){
                    memberIds.add(groupMemberInfo.getMemberinfo().getId()+"");
                }else {
                    memberIds.remove(groupMemberInfo.getMemberinfo().getId()+"");
                }
            }
        });
        // Initial load of page 1; its rows arrive in onRefreshList.
        mPresenter.fetchMemberList(page,mGroupId);
    }

    private void delMembers() {
        // memberIds is left intact here because onDelSuccess reads it to decide which rows to
        // drop.
        mPresenter.delMembers(mGroupId, memberIds,false);
    }

    @Override
    public void onRefresh() {
        // Each request posts the same runnable after 1000 ms on the looper of the calling thread.
        new Handler().postDelayed(mRefreshRunnable, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    @Override
    public void onRefreshList(List<GroupMemberInfo> object,Boolean isLastPage,int count) {
        // Page 1 means a fresh load (initial, retry or refresh), so old rows are discarded first.
        // The empty message shows only when that first page has no rows.
        if (page == 1) {
            groupMemberInfoList.clear();
            if (object != null && object.size() == 0) {
                mEmptyView.showEmpty(4, "暂无群组成员");
            }
        }
        // Advance before adding, so the next load-more asks for the following page; e.g. when page
        // 1 arrives, page becomes 2.
        page++;
        mGroupMemberAdapter.addData(object);
        // An empty page or isLastPage ends paging: loadMoreEnd(true) stops further load-more
        // requests. Otherwise loadMoreComplete lets the adapter ask again.
        if (object.size() == 0 || isLastPage) {
            mGroupMemberAdapter.loadMoreEnd(true);
        } else {
            mGroupMemberAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showNetError(String msg, int finalReLoadType) {
        super.showNetError(msg, finalReLoadType);
        mEmptyView.showError(4, msg);
        // A page above 1 means at least one page already arrived, so this failure belongs to a
        // load-more and the adapter's load-more footer is marked failed.
        if (page > 1) {
            mGroupMemberAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDelSuccess(boolean isFriend) {
        // Removal goes through the iterator so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        ListIterator<GroupMemberInfo> groupMemberInfoListIterator =groupMemberInfoList.listIterator();
        while ( groupMemberInfoListIterator.hasNext() ){
            GroupMemberInfo friendsInfo = groupMemberInfoListIterator.next();
            if (memberIds.contains(friendsInfo.getMemberinfo().getId()+"")){
                groupMemberInfoListIterator.remove();
            }
        }
        // The selection is cleared only after filtering, because the filter reads it.
        memberIds.clear();
        // A full redraw, since removed rows can sit at scattered positions.
        mGroupMemberAdapter.notifyDataSetChanged();
        ToastUtil.showLongToast("删除成功");
    }

    /**
     * Posted by onRefresh. It holds the activity weakly so a pending post does not keep a finished
     * activity reachable, and it does nothing once that activity has been collected.
     */
    static class RefreshRunnable implements Runnable {
        WeakReference<GroupManagerActivity> mGroupManagerActivity;
        public RefreshRunnable(GroupManagerActivity activity){
            mGroupManagerActivity = new WeakReference<GroupManagerActivity>(activity);
        }
        @Override
        public void run() {
            if(mGroupManagerActivity!=null){
                GroupManagerActivity activity = mGroupManagerActivity.get();
                if (activity == null) {
                    return;
                }
                // Resetting to page 1 makes onRefreshList replace the list rather than append to
                // it.
                activity.page = 1;
                activity.mGroupMemberAdapter.removeAllFooterView();
                activity.mPresenter.fetchMemberList(activity.page,activity.mGroupId);

            }
        }
    }

    /**
     * Posted by onLoadMoreRequested. It fetches whatever page the counter points at and holds the
     * activity weakly, like RefreshRunnable.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<GroupManagerActivity> mGroupManagerActivity;
        public LoadRunnable(GroupManagerActivity activity){
            mGroupManagerActivity = new WeakReference<GroupManagerActivity>(activity);
        }

        @Override
        public void run() {
            GroupManagerActivity activity = mGroupManagerActivity.get();
            if (activity == null) {
                return;
            }
            activity.mPresenter.fetchMemberList(activity.page,activity.mGroupId);
        }
    }
}
