/*
 * Lists recent groups vertically, dropping any group that the local group store records with a
 * role, and sizes the list to its rows because nested scrolling is off. refreshData clears the
 * shared groupInfoList and filters the input through GroupManager. It then either appends the
 * remaining groups to the adapter or falls back to onEmptyView. Taps on a row are forwarded to the
 * listener set through setRecentBottomViewClickLisenter. setEmptyViewHidden controls a separate
 * empty-state panel whose text depends on whether the user has joined any group.
 */
package com.garsatix.chatim.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.chatim.R;
import com.garsatix.chatim.chat.adapter.GroupRecentAdapter;
import com.garsatix.manager.db.bean.GroupModel;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.melrivel.common.entity.group.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentBottomView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private Context mContext;
    private GroupRecentAdapter mGroupRecentAdapter;
    /**
     * Backing list given to the adapter; it is cleared in place before each refresh, never
     * replaced.
     */
    private List<GroupInfo> groupInfoList = new ArrayList<>();
    private TextView topView;
    private LinearLayout emptyView;
    private TextView emptyText;

    public interface RecentBottomViewClickLisenter {
        void onClickGroup(GroupInfo bean);
    }

    /**
     * May be null; taps are dropped until a listener is set.
     */
    private RecentBottomViewClickLisenter iRecentBottomViewClickLisenter;

    public void setRecentBottomViewClickLisenter(RecentBottomViewClickLisenter lisenter) {
        this.iRecentBottomViewClickLisenter = lisenter;
    }

    public RecentBottomView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.recent_bottom_layout, this);
        initUI();
    }

    public RecentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.recent_bottom_layout, this);
        initUI();
    }


    private void initUI() {
        topView = findViewById(R.id.recent_top_view);
        emptyView = findViewById(R.id.group_recent_empty_view);
        emptyText =findViewById(R.id.group_recent_empty_text);
        mRecyclerView = findViewById(R.id.recent_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list does not scroll on its own, which is why refreshData
        // sets its height from the row count.
        mRecyclerView.setNestedScrollingEnabled(false);
        mGroupRecentAdapter = new GroupRecentAdapter(R.layout.item_group_recent, groupInfoList);
        mRecyclerView.setAdapter(mGroupRecentAdapter);
        mGroupRecentAdapter.setGroupRecentAdapterLisenter(new GroupRecentAdapter.GroupRecentAdapterLisenter() {
            @Override
            public void onClickItem(GroupInfo bean) {
                if (iRecentBottomViewClickLisenter != null) {
                    iRecentBottomViewClickLisenter.onClickGroup(bean);
                }
            }
        });
    }

    /**
     * Empties the adapter, hides the header and shrinks the list to 1dp so no blank area is left.
     */
    public void onEmptyView() {
        groupInfoList.clear();
        mGroupRecentAdapter.notifyDataSetChanged();
        topView.setVisibility(View.GONE);
        LayoutParams params = (LayoutParams) mRecyclerView.getLayoutParams();
        params.height = ScreenUtils.dip2px(BaseApplication.getInstance(), 1);
    }

    public void refreshData(List<GroupInfo> groupInfoList) {
        this.groupInfoList.clear();
        // Notifying right after the clear keeps the adapter consistent with its now-empty list
        // before addData appends the new rows.
        mGroupRecentAdapter.notifyDataSetChanged();
        List<GroupInfo> filterList = new ArrayList<>();
        for(GroupInfo item : groupInfoList){
            // The store is looked up with the id as a string, and getRole must hold a numeric
            // string because parseInt throws on anything else. A group with no stored model, or
            // with a role of -1 or below, is kept.
            GroupModel groupModel = GroupManager.getInstance().getGroupByID(""+item.getId());
            if(groupModel!=null&&Integer.parseInt(groupModel.getRole())>-1){
                // 已有角色的群组不展示
            }else{
                filterList.add(item);
            }
        }
        if (filterList.size() > 0) {
            topView.setVisibility(View.VISIBLE);
            mGroupRecentAdapter.addData(filterList);
            LayoutParams params = (LayoutParams) mRecyclerView.getLayoutParams();
            // Each row is budgeted 68dp, plus 20dp for the whole list; e.g. 3 groups give 3*68+20
            // = 224dp.
            params.height = ScreenUtils.dip2px(BaseApplication.getInstance(), filterList.size() *68+20);
        } else {
            onEmptyView();
        }
    }

    /**
     * Counts what the adapter holds, which after refreshData is the filtered list rather than the
     * input.
     */
    public int dataSize(){
        if (mGroupRecentAdapter != null) {
            return mGroupRecentAdapter.getData().size();
        }else{
            return  0;
        }
    }


    /**
     * When isJoin is true the empty panel is hidden; otherwise it is shown with text chosen by
     * whether any group has been joined.
     */
    public void setEmptyViewHidden(boolean isJoin){
        if(isJoin){
            this.emptyView.setVisibility(GONE);
        }else{
            this.emptyView.setVisibility(VISIBLE);
            // A user who has joined groups but has none to show here gets a no-messages text; a
            // user with no groups at all gets a prompt to join one.
            if(GroupManager.getInstance().isJoinAnyGroup()){
                this.emptyText.setText("暂无消息");
            }else{
                this.emptyText.setText("你还没有加入群组，加群更容易脱单哦～");
            }
        }
    }

}
