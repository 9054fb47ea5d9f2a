/*
 * Shows a paged list of one group's members, where the user ticks members and removes them with a
 * bottom button. The presenter's fetchMemberList returns pages through onRefreshList, and page
 * counts the next request. Refresh and load-more run through weakly held, delayed runnables, and
 * memberIds holds the ticked ids as strings. The remove button is enabled only while memberIds is
 * non-empty. After a successful delete, the rows are dropped locally, an empty state appears if
 * none remain, and a GroupMemberUpdateEvent is posted on the event bus.
 */
package com.garsatix.chatim.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.group.adapter.GroupMemberInfoAdapter;
import com.garsatix.chatim.group.iview.IGroupManagerView;
import com.garsatix.chatim.group.presenter.GroupManagerPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.entity.group.GroupMemberInfo;
import com.melrivel.common.event.GroupMemberUpdateEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@Router("huhuspeed://chat/group_member_delete_activity")
public class GroupMemberDeleteActivity extends BaseActivity<GroupManagerPresenter> implements IGroupManagerView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    /**
     * Remove button; its enabled state follows whether memberIds is empty.
     */
    private TextView btnCommitView;
    private GroupMemberInfoAdapter mGroupMemberAdapter;
    private List<GroupMemberInfo> groupMemberInfoList = new ArrayList<>();
    private EmptyDefaultView mEmptyView;
    /**
     * Ticked member ids as strings built with getId()+""; for example, id 7 is held as "7".
     */
    private ArrayList<String> memberIds = new ArrayList<>();
    private String mGroupId;
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    /**
     * Next page to request. It starts at 1 and is bumped by each onRefreshList.
     */
    private int page = 1;
    /**
     * Footer inflated once by initFootView and attached to the adapter during setup.
     */
    private View footView;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_group_member_delete;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        mGroupId = getParamsFromActivity("id", "");
        mTitleBuilder.setMiddleTitleText("移出成员").setLeftDrawable(R.mipmap.icon_title_back_black);
    }


    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.member_list_view);
        btnCommitView =findViewById(R.id.btn_remove_all);
        // Must run before setFooterView below, which needs footView to exist.
        initFootView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mGroupMemberAdapter = new GroupMemberInfoAdapter(R.layout.item_member_info, groupMemberInfoList);
        mGroupMemberAdapter.setFooterView(footView);
        mGroupMemberAdapter.setViewType(1);
        mRecyclerView.setAdapter(mGroupMemberAdapter);
        mGroupMemberAdapter.openLoadAnimation();
        mGroupMemberAdapter.setOnLoadMoreListener(this);
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Retrying from the error view restarts at page 1, so the next result replaces the
                // list.
                page = 1;
                mPresenter.fetchMemberList(page,mGroupId);
            }
        });
        mGroupMemberAdapter.setEmptyView(mEmptyView);
        // Toggle the member's selection; the remove button is enabled only while something is selected
        mGroupMemberAdapter.setGroupMemberAdapterLisenter(new GroupMemberInfoAdapter.GroupMemberAdapterLisenter() {
            @Override
            public void onClickItem(GroupMemberInfo groupMemberInfo) {
                // Toggle by string id: the first tap on member 7 adds "7" and a second tap removes
                // it, so memberIds holds no duplicates.
                if (!memberIds.contains(groupMemberInfo.getMemberinfo().getId()+"")){
                    memberIds.add(groupMemberInfo.getMemberinfo().getId()+"");
                }else {
                    memberIds.remove(groupMemberInfo.getMemberinfo().getId()+"");
                }
                // Ticking one member enables the button. Unticking it brings the size back to 0
                // and disables the button again.
                if (memberIds.size() == 0) {
                    btnCommitView.setEnabled(false);
                } else {
                    btnCommitView.setEnabled(true);
                }
            }

            @Override
            public void onClickMore(GroupMemberInfo groupMemberInfo) {

            }
        });
        // Initial load of page 1; its rows come back through onRefreshList.
        mPresenter.fetchMemberList(page,mGroupId);
        btnCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delMembers();
            }
        });
    }

    private void initFootView(){
        // Inflated with no parent, so the attributes on the layout's root are not applied as
        // layout params at this point.
        footView = LayoutInflater.from(this).inflate(R.layout.foot_group_member, null);

    }
    private void delMembers() {
        // memberIds is kept as is, because onDelSuccess uses it to find the rows to drop.
        mPresenter.delMembers(mGroupId, memberIds,false);
    }

    @Override
    public void onRefresh() {
        // Each pull posts the same runnable after 1000 ms on the calling thread's looper.
        new Handler().postDelayed(mRefreshRunnable, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    @Override
    public void onRefreshList(List<GroupMemberInfo> object,Boolean isLastPage,int count) {
        // Page 1 marks a fresh load, so old rows are discarded. The empty message appears only
        // when that first page has no rows.
        if (page == 1) {
            groupMemberInfoList.clear();
            if (object != null && object.size() == 0) {
                mEmptyView.showEmpty(4, "暂无群组成员");
            }
        }
        // Advance before adding, so the next load-more asks for the following page; after page 1
        // arrives, page is 2.
        page++;
        mGroupMemberAdapter.addData(object);
        // An empty page or isLastPage ends paging with loadMoreEnd(true). Otherwise
        // loadMoreComplete allows another load-more.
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
        // A page above 1 means earlier pages were shown, so the error is reported on the load-more
        // footer.
        if (page > 1) {
            mGroupMemberAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDelSuccess(boolean isFriend) {
        // The iterator's remove lets the list shrink while it is walked without a
        // ConcurrentModificationException.
        ListIterator<GroupMemberInfo> groupMemberInfoListIterator =groupMemberInfoList.listIterator();
        while ( groupMemberInfoListIterator.hasNext() ){
            GroupMemberInfo friendsInfo = groupMemberInfoListIterator.next();
            if (memberIds.contains(friendsInfo.getMemberinfo().getId()+"")){
                groupMemberInfoListIterator.remove();
            }
        }
        // Cleared only after filtering, since the filter reads it. With the selection now empty,
        // the button is disabled next to keep the rule set in onClickItem.
        memberIds.clear();
        mGroupMemberAdapter.notifyDataSetChanged();
        btnCommitView.setEnabled(false);
        // Only the rows loaded so far are checked. If every shown member was removed, the empty
        // message appears.
        if ( groupMemberInfoList!=null && groupMemberInfoList.size() == 0) {
            mEmptyView.showEmpty(4, "暂无群组成员");
        }
        // Posted with the tag "GroupMemberUpdateEvent" after the local list is updated, so
        // subscribers to that tag learn that the membership changed.
        EventBusUtil.postEventByEventBus(new GroupMemberUpdateEvent(), "GroupMemberUpdateEvent");
        ToastUtil.showLongToast("删除成功");
    }

    @Override
    protected boolean useEventBus() {
        // Tells the base activity that this screen takes part in the event bus.
        return true;
    }

    /**
     * Posted by onRefresh. It holds the activity weakly and returns early once that activity has
     * been collected.
     */
    static class RefreshRunnable implements Runnable {
        WeakReference<GroupMemberDeleteActivity> mGroupManagerActivity;
        public RefreshRunnable(GroupMemberDeleteActivity activity){
            mGroupManagerActivity = new WeakReference<GroupMemberDeleteActivity>(activity);
        }
        @Override
        public void run() {
            if(mGroupManagerActivity!=null){
                GroupMemberDeleteActivity activity = mGroupManagerActivity.get();
                if (activity == null) {
                    return;
                }
                activity.page = 1;
                // Page 1 makes the next result replace the list. removeAllFooterView also takes
                // off the footView attached during setup.
                activity.mGroupMemberAdapter.removeAllFooterView();
                activity.mPresenter.fetchMemberList(activity.page,activity.mGroupId);

            }
        }
    }

    /**
     * Posted by onLoadMoreRequested. It fetches the page the counter currently points at, holding
     * the activity weakly like RefreshRunnable.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<GroupMemberDeleteActivity> mGroupManagerActivity;
        public LoadRunnable(GroupMemberDeleteActivity activity){
            mGroupManagerActivity = new WeakReference<GroupMemberDeleteActivity>(activity);
        }

        @Override
        public void run() {
            GroupMemberDeleteActivity activity = mGroupManagerActivity.get();
            if (activity == null) {
                return;
            }
            activity.mPresenter.fetchMemberList(activity.page,activity.mGroupId);
        }
    }
}
