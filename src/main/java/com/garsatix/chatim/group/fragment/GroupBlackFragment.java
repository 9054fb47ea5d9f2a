/*
 * Shows a group's blacklist as a vertical list and lets the user open a blacklisted member's
 * profile or take them off the blacklist. newInstance packs the group id and member count into
 * arguments, and initUiAndListener reads them, builds the adapter over groupMemberInfoList and
 * asks the presenter for the blacklist. The presenter answers through onRefreshList,
 * onRemoveBlackSuccess or showNetError. The list is not paged: each fetch replaces all rows. A
 * GroupMemberUpdateEvent on the event bus triggers a full refetch, which GroupMemberFragment posts
 * after blacklisting a member.
 */
package com.garsatix.chatim.group.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.chatim.R;
import com.garsatix.chatim.group.adapter.GroupMemberBlackAdapter;
import com.garsatix.chatim.group.iview.IGroupMemberListView;
import com.garsatix.chatim.group.presenter.GroupMemberListPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.common.entity.group.GroupMemberInfo;
import com.melrivel.common.event.GroupMemberUpdateEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.simple.eventbus.Subscriber;

public class GroupBlackFragment extends BaseFragment<GroupMemberListPresenter> implements IGroupMemberListView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The same list object is given to the adapter at construction, and the callbacks below edit
     * it directly before notifying the adapter.
     */
    private List<GroupMemberInfo> groupMemberInfoList = new ArrayList<>();
    private GroupMemberBlackAdapter mGroupMemberAdapter;
    private EmptyDefaultView mEmptyView;
    private RecyclerView mRecyclerView;
    private TextView btnRemoveAllView;
    private String mGroupId;
    private String memberCount;
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);

    /**
     * Read once when the view is set up and not refreshed afterwards, so item clicks keep the
     * membership state from that moment.
     */
    private boolean isJoin = false;

    /**
     * The bundle keys here must match the keys read back in initUiAndListener.
     */
    public static GroupBlackFragment newInstance(String groupId, String memberCount){
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putString("member_count", memberCount);
        GroupBlackFragment fragment = new GroupBlackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_group_member_list;
    }

    @Override
    public void initUiAndListener(View v) {

        // With no arguments the fields stay null. The defaults "" and "0" apply only when a bundle
        // exists but lacks the key.
        if(getArguments() != null){
            mGroupId = getArguments().getString("group_id", "");
            memberCount = getArguments().getString("member_count", "0");
        }

        mRecyclerView = v.findViewById(R.id.member_list_view);
        btnRemoveAllView = v.findViewById(R.id.btn_remove_all);
        // The layout is shared with the member list, so the remove-all button is hidden on this
        // screen.
        btnRemoveAllView.setVisibility(View.GONE);

        // Must run after mGroupId is read from the arguments, or the lookup gets null.
        isJoin = GroupManager.getInstance().isGroupById(mGroupId);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mGroupMemberAdapter = new GroupMemberBlackAdapter(R.layout.item_member_black, groupMemberInfoList);
        mRecyclerView.setAdapter(mGroupMemberAdapter);

        mEmptyView = new EmptyDefaultView(mContext);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // The retry button on the error view repeats the initial fetch.
                mPresenter.fetchMemberBlackList(mGroupId);
            }
        });
        mGroupMemberAdapter.setEmptyView(mEmptyView);

        mGroupMemberAdapter.setGroupMemberAdapterLisenter(new GroupMemberBlackAdapter.GroupMemberAdapterLisenter() {
            @Override
            public void onClickItem(GroupMemberInfo member) {
                if(isJoin){
                    // join_type 0 opens the user detail route, and any other value opens the
                    // second detail route. join_id goes in as the id parameter, so join_type 1
                    // with join_id 42 opens the second route with id=42.
                    if(member.getBlackinfo().getJoin_type() == 0){
                        String scheme = "huhuspeed://userInfo/user_detail_activity?id="+member.getBlackinfo().getJoin_id();
                        RouterUtil.openActivityByRouter(mContext, scheme);
                    }else{
                        String scheme = "huhuspeed://userInfo/girl_detail_activity?id="+member.getBlackinfo().getJoin_id();
                        RouterUtil.openActivityByRouter(mContext, scheme);
                    }
                }else{
                    ToastUtil.showLongToast("您还未加入群组");
                }
            }

            @Override
            public void onClickRemove(GroupMemberInfo member) {
                // The numeric fields are turned into strings by concatenation before the presenter
                // call. On success the presenter reports back through onRemoveBlackSuccess.
                mPresenter.delMemberBlack(member.getBlackinfo().getGroup_id()+"", member.getBlackinfo().getJoin_id()+"", member.getBlackinfo().getJoin_type()+"");
            }
        });

        mPresenter.fetchMemberBlackList(mGroupId);
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onRefreshList(List<GroupMemberInfo> groupMemberInfoList, Boolean isEnd, int totalCount) {
        // Every response replaces the whole list: clear, notify, then add. isEnd and totalCount
        // are not used here.
        this.groupMemberInfoList.clear();
        mGroupMemberAdapter.notifyDataSetChanged();
        if(groupMemberInfoList.size() == 0){
            mEmptyView.showEmpty(4, "暂无黑名单用户");
        }
        mGroupMemberAdapter.addData(groupMemberInfoList);
        if(groupMemberInfoList.size() == 0){
            // An empty result ends load-more at once. Otherwise loadMoreComplete resets the
            // load-more state.
            mGroupMemberAdapter.loadMoreEnd(true);
        }else{
            mGroupMemberAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRemoveBlackSuccess(String mGroupId, String JoinId) {
        ToastUtil.showToast("已移出黑名单");
        ListIterator<GroupMemberInfo> listIterator = groupMemberInfoList.listIterator();
        while (listIterator.hasNext()) {
            GroupMemberInfo member = listIterator.next();
            if(mGroupId.equals(member.getBlackinfo().getGroup_id() + "")){
                if(member.getBlackinfo().getJoin_id() == Integer.parseInt(JoinId)){
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list.remove inside the loop would raise.
                    listIterator.remove();
                }
            }
        }

        mGroupMemberAdapter.notifyDataSetChanged();

        // Shows the empty state once the last blacklisted row is gone.
        if(groupMemberInfoList.size() == 0){
            mEmptyView.showEmpty(4, "暂无黑名单用户");
        }
    }

    @Override
    public void showNetError(String errorMsg, int errorCode) {
        super.showNetError(errorMsg, errorCode);
        // Load errors are shown in the adapter's empty view, which offers the retry hook set up
        // above.
        mEmptyView.showError(4, errorMsg);
    }

    /**
     * Holds the fragment only weakly, so a posted runnable does not keep it reachable. run clears
     * the adapter footers and refetches the blacklist.
     */
    static class RefreshRunnable implements Runnable {
        WeakReference<GroupBlackFragment> mGroupManagerActivity;

        public RefreshRunnable(GroupBlackFragment groupManagerActivity) {
            mGroupManagerActivity = new WeakReference<>(groupManagerActivity);
        }

        @Override
        public void run() {
            if (mGroupManagerActivity != null) {
                GroupBlackFragment group = mGroupManagerActivity.get();
                group.mGroupMemberAdapter.removeAllFooterView();
                group.mPresenter.fetchMemberBlackList(group.mGroupId);
            }
        }
    }

    /**
     * Same weak holding as RefreshRunnable, but run only refetches and leaves the footers in
     * place.
     */
    private static class LoadRunnable implements Runnable {
        WeakReference<GroupBlackFragment> mGroupManagerActivity;

        public LoadRunnable(GroupBlackFragment groupManagerActivity) {
            mGroupManagerActivity = new WeakReference<>(groupManagerActivity);
        }

        @Override
        public void run() {
            GroupBlackFragment group = mGroupManagerActivity.get();
            group.mPresenter.fetchMemberBlackList(group.mGroupId);
        }
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * The tag must equal the string GroupMemberFragment posts with the event.
     */
    @Subscriber(tag = "GroupMemberUpdateEvent")
    public void refreshList(GroupMemberUpdateEvent event) {
        mPresenter.fetchMemberBlackList(mGroupId);
    }
}
