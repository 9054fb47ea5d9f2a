/*
 * Shows a group's image, name and number from the route parameters, a five-column grid of members
 * loaded by GroupDetailPresenter, and one bottom button whose action depends on the user's role in
 * the group. initToolBar binds the views, reads the id, image and name, asks GroupManager for the
 * starting GroupStateType, and styles the button; initUiAndListener then builds the adapter,
 * header and retry view. Each onResume fetches the details again, and onRefreshDetailData fills
 * the grid, stores mGroupInfo and memberCount, and can move the state to NOEXIST. The button's
 * click then opens member management for a manager, leaves the group for a member, and joins it in
 * any other state.
 */
package com.garsatix.chatim.group;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.group.adapter.GroupDetailAdapter;
import com.garsatix.chatim.group.iview.IGroupDetailView;
import com.garsatix.chatim.group.presenter.GroupDetailPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.im.datamanager.group.event.IMGroupRemoveEvent;
import com.garsatix.manager.im.datamanager.group.type.GroupStateType;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.NikeNameDialog;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.group.GroupMemberInfo;
import com.melrivel.common.entity.match.MaterInPairBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊详情
 */
@Router(value = "huhuspeed://chat/group_detail_activity")
public class GroupDetailActivity extends BaseActivity<GroupDetailPresenter> implements IGroupDetailView {

    private ImageView imageView;
    private RelativeLayout backBtn;
    private RecyclerView mRecyclerView;
    private GroupDetailAdapter mGroupDetailAdapter;
    private TextView groupBtn;
    private List<GroupMemberInfo> memberInfoList = new ArrayList<>();
    private TextView groupNameView;
    private TextView groupNumberView;
    private LinearLayout emptyView;
    private EmptyDefaultView mEmptyView;
    private RelativeLayout contentView;
    private RelativeLayout dataView;
    private ImageView rightView;

    private String mGroupId;
    private String mGroupImage;
    private String mGroupName;
    /**
     * Starts from GroupManager's local view in initToolBar; onRefreshDetailData can only move it
     * to NOEXIST, never to MANAGER or MEMBER.
     */
    private GroupStateType mGroupStateType;
    private TextView mCountView;
    /**
     * Stays null until the first successful detail response; addGroupToManager does nothing while
     * it is null.
     */
    private GroupInfo mGroupInfo;
    /**
     * Passed as the count query parameter to the member screens; it changes only when a response
     * has at least one member, so before that it is null and concatenates as "null".
     */
    private String memberCount;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton id) {
        switch (id) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        // The views must be bound here first, because the code below and initUiAndListener both
        // use them; initUiAndListener therefore relies on this method having run before it.
        initUI();
        this.mGroupId = getParamsFromActivity("id", "");
        this.mGroupImage = getParamsFromActivity("image", "");
        this.mGroupName = getParamsFromActivity("name", "");
        //主动隐藏toolbar
        setToolBarVisible(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mGroupImage != null)
            GlideUtils.getInstance().LoadContextBitmap(this, mGroupImage, imageView, 0, 0);
        if (mGroupName != null)
            groupNameView.setText(mGroupName);
        // Shows the route id, prefixed with the "group number:" label, and not a value from the
        // server.
        groupNumberView.setText("群号：" + mGroupId);

        //通过加入群组来判断当前的群组身份
        this.mGroupStateType = GroupManager.getInstance().fetchGroupStateType(this.mGroupId);

        //刷新页面
        refreshViewByGroupState();
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // The adapter is built over memberInfoList itself, so the clear() in onRefreshDetailData
        // empties the adapter's data as well.
        mGroupDetailAdapter = new GroupDetailAdapter(R.layout.item_group_detail, memberInfoList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGroupDetailAdapter);
        initHeaderView();
        initAction();
        // The loading dialog opened here is closed by onRefreshDetailData or showNetError, once
        // the fetch started in onResume returns.
        showDialogLoading("");
        // This retry view is separate from emptyView in the layout: it covers contentView when a
        // fetch fails, while emptyView only marks a group with no members.
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setMarginBottom(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mEmptyView.setLayoutParams(params);
        // Retrying shows the loading dialog again and repeats the same fetch that onResume makes.
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                showDialogLoading("");
                mPresenter.fetchDetail(mGroupId);
            }
        });
        contentView.addView(mEmptyView);
    }

    private void initUI() {
        imageView = findViewById(R.id.group_image_view);
        backBtn = findViewById(R.id.group_detail_back);
        mRecyclerView = findViewById(R.id.group_recycler_view);
        groupBtn = findViewById(R.id.group_bottom_btn);
        groupNameView = findViewById(R.id.group_detail_name_view);
        groupNumberView = findViewById(R.id.group_detail_number_view);
        emptyView = findViewById(R.id.group_detail_empty_view);
        dataView = findViewById(R.id.group_detail_data_view);
        rightView = findViewById(R.id.group_detail_right_view);
        contentView = findViewById(R.id.group_list_content_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means that coming back from the member screens or from renaming
        // shows fresh member data.
        mPresenter.fetchDetail(mGroupId);
    }

    private void initAction() {
        groupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that isFastDoubleNewClick flags for this view id with the 800 threshold
                // are dropped, so a double tap cannot start two joins or two leave dialogs.
                if(!AppCommon.isFastDoubleNewClick(v.getId(),800)){
                    if (mGroupStateType == GroupStateType.MANAGER) {
                        RouterUtil.openActivityByRouter(GroupDetailActivity.this, "huhuspeed://chat/group_member_activity" + "?id=" + mGroupId+"&count="+memberCount);
                    } else if (mGroupStateType == GroupStateType.MEMBER) {
                        leaveGroup();
                    } else {
                        onAddGroup();
                    }
                }
            }
        });

        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a manager can rename; in any other state, tapping the data area does
                // nothing.
                if (mGroupStateType == GroupStateType.MANAGER) {
                    changeGroupName();
                }
            }
        });
    }


    private void initHeaderView() {
        // The parent is passed only so the header gets the right layout params; attachToRoot is
        // false because addHeaderView adds it to the list.
        View headView = getLayoutInflater().inflate(R.layout.group_detail_head_layout, (ViewGroup) mRecyclerView.getParent(), false);
        mCountView = headView.findViewById(R.id.group_count_view);
        LinearLayout mButton = headView.findViewById(R.id.group_member_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Managers get the editable member screen; every other state, including NOEXIST,
                // gets the read-only member list, and both receive the same id and count.
                if (mGroupStateType == GroupStateType.MANAGER) {
                    RouterUtil.openActivityByRouter(
                            GroupDetailActivity.this,
                            "huhuspeed://chat/group_member_activity" + "?id=" + mGroupId+"&count="+memberCount);
                } else {
                    RouterUtil.openActivityByRouter(
                            GroupDetailActivity.this,
                            "huhuspeed://chat/group_member_list_activity" + "?id=" + mGroupId+"&count="+memberCount);
                }

            }
        });
        mGroupDetailAdapter.addHeaderView(headView);
    }


    @Override
    public void onRefreshDetailData(GroupDetailBean detailBean) {
        hideDialogLoading();
        mEmptyView.hidden();
        // Clearing and notifying first means that the later addData replaces the previous members
        // instead of adding to them on each resume.
        memberInfoList.clear();
        mGroupDetailAdapter.notifyDataSetChanged();
        mGroupInfo = detailBean.getData().getGroup();
        // With no members the count text and memberCount are not updated, so the header keeps
        // whatever it showed before.
        if (detailBean.getData().getMembers().size() > 0) {
            emptyView.setVisibility(View.GONE);
            mGroupDetailAdapter.addData(detailBean.getData().getMembers());
            memberCount = String.valueOf(detailBean.getData().getGroupcount());
            mCountView.setText("活跃群成员(共" + String.valueOf(detailBean.getData().getGroupcount()) + "位)");
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The server's isIsin only narrows the state: when it is true, the state found in
        // initToolBar is kept.
        if (!detailBean.getData().isIsin()) {
            this.mGroupStateType = GroupStateType.NOEXIST;
        }
        // Only the visible label is updated; mGroupName keeps the route value or the last rename,
        // and that value pre-fills the rename dialog.
        if (detailBean.getData().getGroup().getGroupName() != null) {
            groupNameView.setText(detailBean.getData().getGroup().getGroupName());
        }

        if (mGroupStateType==GroupStateType.NOEXIST){
            if(  UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                String text ="加入群聊(消耗"+detailBean.getData().getJoinScore()+"金币)";
                SpannableString msp = new SpannableString(text);
                // The first four characters, which are the "join group chat" label, are drawn at
                // 18dp and the cost part after them at 12dp; for example, with a score of 50 the
                // text is 12 characters long, so indices 0 to 3 get 18dp and 4 to 11 get 12dp.
                msp.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(BaseApplication.getInstance(),18)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(BaseApplication.getInstance(),12)), 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                groupBtn.setVisibility(View.VISIBLE);
                groupBtn.setText(msp);
            }else{
                groupBtn.setVisibility(View.VISIBLE);
                groupBtn.setText("加入群聊");
            }
        }
    }

    @Override
    public void showNetError(String errorMsg, int errorCode) {
        super.showNetError(errorMsg, errorCode);
        hideDialogLoading();
        // Both the member grid and the retry view change here, so a failure leaves only the error
        // view with its refresh action.
        mGroupDetailAdapter.getData().clear();
        mGroupDetailAdapter.notifyDataSetChanged();
        mEmptyView.showError(1);
    }

    /**
     * 修改群名称
     */
    @Override
    public void onRefreshGroupName(String groupName) {
        // Keeping mGroupName in step means that the next rename dialog starts from the new name.
        this.mGroupName = groupName;
        groupNameView.setText(groupName);
    }

    /**
     * 修改群名称
     */
    private void changeGroupName() {
        // Passes the current name as the dialog's initial value; the text the user enters is sent
        // to the presenter as the new group name.
        AppCommon.showNickNameDialog(GroupDetailActivity.this, "修改群名称",
                mGroupName,
                "请输入群名称",
                UserStorage.getInstance().getNickName(),
                new NikeNameDialog.NikeNameDialogLisenter() {
                    @Override
                    public void onNickNameClick(String nickName) {
                        mPresenter.updateGroupName(mGroupId, nickName);
                    }
                });
    }


    private void onAddGroup() {
        // Both user types take the same path; the cost shown on the button for normal users is not
        // checked here.
        if (UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
            addGroupToManager();
        }else{
            addGroupToManager();
        }
    }

    private void addGroupToManager(){
        if (mGroupInfo != null) {
            showDialogLoading("");
            GroupParamBean mGroupParamBean = new GroupParamBean();
            mGroupParamBean.setGroupId(mGroupInfo.getId() + "");
            mGroupParamBean.setGroupName(mGroupInfo.getGroupName());
            mGroupParamBean.setCreatId("" + mGroupInfo.getCreateId());
            mGroupParamBean.setGroupImg(mGroupInfo.getGroupImg());
            mGroupParamBean.setMasterName(mGroupInfo.getMasterName());
            // The member count sent is one more than the server's count, so for example 9 becomes
            // "10".
            String mcount = String.valueOf(mGroupInfo.getCountMember() + 1);
            mGroupParamBean.setMemberCount(mcount);
            GroupManager.getInstance().addGroup(mGroupParamBean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    hideDialogLoading();
                    ToastUtil.showLongToast("加入成功");
                    // A successful join closes the screen instead of refreshing it into the member
                    // state.
                    finish();
                }
                @Override
                public void onError(int code) {
                    hideDialogLoading();
                    // Code 10000 opens the recharge screen, and -400 shows a "network loading
                    // failed" toast; any other code only closes the loading dialog.
                    if(code==10000){
                        RouterUtil.openActivityByRouter(GroupDetailActivity.this, "huhuspeed://recharge/index_activity");
                    }else if(code==-400){
                        ToastUtil.showLongToast("网络加载失败");
                    }
                }
            });
        }
    }

    /**
     * 刷新用户界面信息
     */
    @Override
    public void onRefreshMaster(MaterInPairBean masterBean) {
        //无内容
    }


    /**
     * 离开群组
     */
    private void leaveGroup() {
        AppCommon.showNomalAlert(GroupDetailActivity.this, "提示", "是否要退出群组？", true, new CustomDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(CustomDialog mCustomDialog) {
                mCustomDialog.dismiss();
                showDialogLoading("正在退群...");
                // The local RongIM conversation is removed only after GroupManager reports that
                // the leave succeeded; if it fails, the loading dialog closes and the user stays
                // on this screen.
                GroupManager.getInstance().delGroup(mGroupId, new GroupManager.GroupDelCallBack() {
                    @Override
                    public void onDelGroupSuccess() {
                        hideDialogLoading();
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ToastUtil.showLongToast("退群成功");
                                finish();
                                // IMGroupRemoveEvent is posted only when the conversation removal
                                // also succeeds; if removal fails, the screen still closes but no
                                // event is sent.
                                EventBusUtil.postEventByEventBus(new IMGroupRemoveEvent(), "IMGroupRemoveEvent");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                finish();
                            }
                        });
                    }
                    @Override
                    public void onError(String msg) {
                        hideDialogLoading();
                    }
                });
            }

            @Override
            public void onCancel(CustomDialog mCustomDialog) {
                mCustomDialog.dismiss();
            }
        });
    }

    /**
     * 状态改变后刷新页面
     */
    private void refreshViewByGroupState() {
        // Sets the button text only for MANAGER and MEMBER; in any other state it keeps its layout
        // text until onRefreshDetailData writes the join label.
        if (this.mGroupStateType == GroupStateType.MANAGER) {
            groupBtn.setText("管理群组");
            rightView.setVisibility(View.VISIBLE);
            groupBtn.setVisibility(View.VISIBLE);
        } else if (this.mGroupStateType == GroupStateType.MEMBER) {
            groupBtn.setText("退出群组");
            rightView.setVisibility(View.GONE);
            groupBtn.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

}
