/*
 * Shows a group's members page by page, opens a member's profile on tap, and through an action
 * sheet removes a member or removes and blacklists them. page holds the next page to request: it
 * starts at 1, goes up after every result in onRefreshList, and goes back to 1 on error retry, on
 * GroupMemberUpdateEvent and in RefreshRunnable. Load-more requests wait one second through a
 * Handler and LoadRunnable before hitting the presenter. Deletion shares MemberIds between the
 * action-sheet handler, which fills it, and onDelSuccess, which removes matching rows and empties
 * it. Blacklisting also posts GroupMemberUpdateEvent so subscribers, GroupBlackFragment included,
 * refetch.
 */
package com.garsatix.chatim.group.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.chatim.R;
import com.garsatix.chatim.group.adapter.GroupMemberInfoAdapter;
import com.garsatix.chatim.group.iview.IGroupManagerView;
import com.garsatix.chatim.group.presenter.GroupManagerPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.common.entity.group.GroupMemberInfo;
import com.melrivel.common.event.GroupMemberUpdateEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.simple.eventbus.Subscriber;

public class GroupMemberFragment extends BaseFragment<GroupManagerPresenter> implements IGroupManagerView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Passed to the adapter as its data list. onRefreshList and onDelSuccess edit it directly and
     * then notify the adapter.
     */
    private List<GroupMemberInfo> groupMemberInfoList = new ArrayList<>();
    private GroupMemberInfoAdapter mGroupMemberAdapter;
    private EmptyDefaultView mEmptyView;
    private RecyclerView mRecyclerView;
    private TextView btnRemoveView;
    private View footView;
    private String mGroupId;
    private String memberCount;
    private ActionSheet mActionSheet;//Dialog弹窗
    /**
     * Set when a row's "more" button is tapped and read by the action-sheet handler. It is nulled
     * after use, so a second sheet tap does nothing until "more" is tapped again.
     */
    private GroupMemberInfo currentMember = null;
    /**
     * Must still hold the ids when onDelSuccess runs, since that callback matches rows against it.
     * Emptying it earlier would remove nothing from the list.
     */
    private ArrayList<String> MemberIds = new ArrayList<>();
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    /**
     * The next page number to request, not the last one loaded.
     */
    private int page = 1;

    private boolean isJoin = false;

    public static GroupMemberFragment newInstance(String groupId, String memberCount) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putString("member_count", memberCount);
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_group_member_list;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initUiAndListener(View v) {

        if(getArguments() != null){
            mGroupId = getArguments().getString("group_id", "");
            memberCount = getArguments().getString("member_count", "0");
        }

        // Fills the presenter's sheet items before any row can call getActionSheetBeanList in
        // onClickMore.
        initActionSheet();

        mRecyclerView = v.findViewById(R.id.member_list_view);
        btnRemoveView = v.findViewById(R.id.btn_remove_all);

        // Placed after mGroupId is assigned, so the membership lookup uses the real id. The result
        // is not updated later.
        isJoin = GroupManager.getInstance().isGroupById(mGroupId);

        // footView must exist before setFooterView below attaches it.
        initFootView();

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mGroupMemberAdapter = new GroupMemberInfoAdapter(R.layout.item_member_info, groupMemberInfoList);
        mGroupMemberAdapter.setFooterView(footView);
        mRecyclerView.setAdapter(mGroupMemberAdapter);
        mGroupMemberAdapter.openLoadAnimation();
        mGroupMemberAdapter.setOnLoadMoreListener(this);

        mEmptyView = new EmptyDefaultView(mContext);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Resetting page to 1 makes onRefreshList treat the answer as a fresh load and
                // clear the old rows.
                page = 1;
                mPresenter.fetchMemberList(page, mGroupId);
            }
        });
        mGroupMemberAdapter.setEmptyView(mEmptyView);

        mGroupMemberAdapter.setGroupMemberAdapterLisenter(new GroupMemberInfoAdapter.GroupMemberAdapterLisenter() {
            @Override
            public void onClickItem(GroupMemberInfo member) {
                if(isJoin){
                    // join_type 0 opens the user detail route and any other value the second
                    // detail route, with join_id as the id parameter.
                    if(member.getMemberinfo().getJoin_type() == 0){
                        String scheme = "huhuspeed://userInfo/user_detail_activity?id="+member.getMemberinfo().getJoin_id();
                        RouterUtil.openActivityByRouter(mContext, scheme);
                    }else{
                        String scheme = "huhuspeed://userInfo/girl_detail_activity?id="+member.getMemberinfo().getJoin_id();
                        RouterUtil.openActivityByRouter(mContext, scheme);
                    }
                }else{
                    ToastUtil.showLongToast("您还未加入群组");
                }
            }

            @Override
            public void onClickMore(GroupMemberInfo member) {
                currentMember = member;
                AsyncBaseLogs.makeELog("获取item数量：" + mPresenter.getActionSheetBeanList().size());
                mActionSheet.show(mPresenter.getActionSheetBeanList());
            }
        });

        mPresenter.fetchMemberList(page, mGroupId);

        btnRemoveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //群组管理移除成员页面
                String scheme = "huhuspeed://chat/group_member_delete_activity?id="+mGroupId+"&count="+memberCount;
                // The group id and member count from the arguments are passed on as query
                // parameters to the delete screen.
                RouterUtil.openActivityByRouter(mContext, scheme);
            }
        });
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        setToolBarVisible(View.GONE);
    }

    private void initFootView(){
        // Inflated without a parent. setFooterView attaches it to the adapter later.
        footView = LayoutInflater.from(mContext).inflate(R.layout.foot_group_member, null);
    }

    private void initActionSheet(){

        mPresenter.initActionSheetBeanList();

        mActionSheet = new ActionSheet(mContext);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {

            @Override
            public void onActionSheetItem(ActionSheetBean bean) {
                // Index 0 removes the member and index 1 removes and blacklists, which differ only
                // in the flag passed to delMembers. For example, index 1 on member id 7 sets
                // MemberIds to ["7"] and calls delMembers(groupId, ["7"], true).
                if (bean.getIndex() == 0) {
                    mActionSheet.dismiss();
                    if (currentMember != null) {
                        MemberIds.clear();
                        MemberIds.add(currentMember.getMemberinfo().getId() + "");
                        mPresenter.delMembers(mGroupId, MemberIds, false);
                        currentMember = null;
                    }
                }else if(bean.getIndex() == 1){
                    //拉黑用户
                    mActionSheet.dismiss();
                    if(currentMember != null) {
                        MemberIds.clear();
                        MemberIds.add(currentMember.getMemberinfo().getId() + "");
                        mPresenter.delMembers(mGroupId, MemberIds, true);
                        currentMember = null;
                    }
                }
            }
        });

    }

    @Override
    public void onRefreshList(List<GroupMemberInfo> groupMemberInfoList, Boolean isEnd, int totalCount) {

        // Only page 1 clears the list and may show the empty state. Later pages append. The first
        // answer clears, adds, and moves page to 2, so the next load-more asks for page 2.
        if(page == 1){
            this.groupMemberInfoList.clear();
            mGroupMemberAdapter.notifyDataSetChanged();
            if(groupMemberInfoList.size() == 0){
                mEmptyView.showEmpty(4, "暂无群组成员");
            }
        }

        // Raised even when the page is empty. loadMoreEnd then stops further requests, so no extra
        // fetch follows.
        page++;
        mGroupMemberAdapter.addData(groupMemberInfoList);
        // An empty page or isEnd ends paging. Otherwise loadMoreComplete lets the adapter ask for
        // the next page.
        if(groupMemberInfoList.size() == 0 || isEnd){
            mGroupMemberAdapter.loadMoreEnd(true);
        }else{
            mGroupMemberAdapter.loadMoreComplete();
        }

    }

    @Override
    public void onDelSuccess(boolean isBlack){
        // Rows are matched by member id as a string, the same form the action sheet put into
        // MemberIds.
        ListIterator<GroupMemberInfo> listIterator = groupMemberInfoList.listIterator();
        while (listIterator.hasNext()) {
            GroupMemberInfo member = listIterator.next();
            if(MemberIds.contains(member.getMemberinfo().getId() + "")){
                listIterator.remove();
            }
        }

        MemberIds.clear();

        mGroupMemberAdapter.notifyDataSetChanged();

        if(groupMemberInfoList.size() == 0){
            mEmptyView.showEmpty(4, "暂无群组成员");
        }

        // Only blacklisting posts the event. Its tag matches the @Subscriber methods in both
        // fragments, so this list reloads from page 1 and the blacklist refetches.
        if(isBlack){
            EventBusUtil.postEventByEventBus(new GroupMemberUpdateEvent(), "GroupMemberUpdateEvent");
        }
        ToastUtil.showLongToast("删除成功");
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits 1000 ms before LoadRunnable fetches the current page. The Handler is bound to the
        // looper of the calling thread.
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    static class RefreshRunnable implements Runnable {
        WeakReference<GroupMemberFragment> mGroupManagerActivity;

        public RefreshRunnable(GroupMemberFragment groupManagerActivity) {
            mGroupManagerActivity = new WeakReference<>(groupManagerActivity);
        }

        @Override
        public void run() {
            // Resets paging, drops the footer views (footView included), and reloads from the
            // first page.
            if (mGroupManagerActivity != null) {
                GroupMemberFragment group = mGroupManagerActivity.get();
                group.page = 1;
                group.mGroupMemberAdapter.removeAllFooterView();
                group.mPresenter.fetchMemberList(group.page, group.mGroupId);
            }
        }
    }

    private static class LoadRunnable implements Runnable {
        WeakReference<GroupMemberFragment> mGroupManagerActivity;

        public LoadRunnable(GroupMemberFragment groupManagerActivity) {
            mGroupManagerActivity = new WeakReference<>(groupManagerActivity);
        }

        @Override
        public void run() {
            GroupMemberFragment group = mGroupManagerActivity.get();
            // A delayed load can fire after the fragment is collected or detached, so run stops in
            // that case instead of touching the presenter.
            if (group == null || !group.isAdded()) {
                return;
            }
            group.mPresenter.fetchMemberList(group.page, group.mGroupId);
        }
    }


    @Override
    public void showNetError(String errorMsg, int errorCode) {
        super.showNetError(errorMsg, errorCode);
        mEmptyView.showError(4, errorMsg);
        // Once page is above 1 at least one page has loaded, so the failure came from load-more.
        // loadMoreFail lets the adapter offer another try.
        if (page > 1) {
            mGroupMemberAdapter.loadMoreFail();
        }
    }

    @Subscriber(tag = "GroupMemberUpdateEvent")
    public void refreshList(GroupMemberUpdateEvent event) {
        AsyncBaseLogs.makeELog("GroupMemberUpdateEvent--->");
        // Starting again at page 1 makes onRefreshList replace the list rather than append to it.
        page = 1;
        mPresenter.fetchMemberList(page, mGroupId);
    }
}
