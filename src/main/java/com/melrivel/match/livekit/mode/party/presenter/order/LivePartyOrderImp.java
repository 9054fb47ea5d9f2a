/*
 * Joins an IM group through GroupManager, using either a given GroupInfoBean or the data context's
 * own group info. On success it marks the group as joined in the nav bar, shows a toast, builds a
 * join message and adds it to the channel view. On error code 10000 it opens the recharge page in
 * party mode, and any other error code is ignored. A lazily created Handler is cleared in
 * onDestroy.
 */
package com.melrivel.match.livekit.mode.party.presenter.order;

import android.os.Handler;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

public class LivePartyOrderImp extends LiveBasePresenter<LivePartyOrderImp,LivePartyContext> implements LivePartyOrderProtocol{
    private Handler mHandler;

    /**
     * Creates the Handler on first use; it must be called on a thread with a Looper.
     */
    private Handler getMHandler() {
        if (mHandler == null) mHandler = new Handler();
        return mHandler;
    }
    @Override
    public void addUserGroupByGroupInfo(GroupInfoBean groupInfo) {
        // The params come from the groupInfo argument; a null groupInfo does nothing.
        if (groupInfo != null){
            // Declared final so that the anonymous callback can read the master name and creator
            // id after the add completes.
            final GroupParamBean groupParamBean = new GroupParamBean();
            // The numeric id and creator id are turned into strings by concatenating them with an
            // empty string.
            groupParamBean.setGroupId(groupInfo.getId() + "");
            groupParamBean.setGroupName(groupInfo.getGroup_name());
            groupParamBean.setCreatId(groupInfo.getCreate_id() + "");
            groupParamBean.setGroupImg(groupInfo.getGroup_img());
            groupParamBean.setMasterName(groupInfo.getMasterName());
            groupParamBean.setMemberCount(String.valueOf(groupInfo.getCount_member()));
            // The callback runs after the add completes, so the context values it reads are taken
            // at that moment rather than when the request was made.
            GroupManager.getInstance().addGroup(groupParamBean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
                    ToastUtil.showLongToast("加入成功");
                    String addGroupContent = "加入了" + groupParamBean.getMasterName() + "的群组";
                    boolean isMasterGroup = false;
                    // The first five characters of the master user id are dropped before comparing
                    // it with the creator id; for example, master id "abcde42" with creator id
                    // "42" matches, so the host wording is used and isMasterGroup becomes true. A
                    // master id shorter than five characters throws
                    // StringIndexOutOfBoundsException.
                    if (groupParamBean.getCreatId().equals(getDataContext().getMasterUserId().substring(5))) {
                        addGroupContent = "加入了红娘的群组";
                        isMasterGroup = true;
                    }
                    // The pushed message bean is also appended to the local channel view, so the
                    // sender sees their own join message.
                    CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().pushGroupContentMsg(addGroupContent, getDataContext().getMyGuardBean(), getDataContext().channelName, getDataContext().getVipInfo(), isMasterGroup);
                    getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                }

                @Override
                public void onError(int errorCode) {
                    // Other error codes fall through with no toast or navigation.
                    if (errorCode == 10000) {
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.PARTY_MODE);
                    }
                }
            });
        }
    }

    @Override
    public void addMasterGroup() {
        // The context's group info is read again for each field, so it must not change between
        // these calls.
        if (getDataContext().getGroupInfo() != null){
            GroupParamBean groupParamBean = new GroupParamBean();
            groupParamBean.setGroupId(getDataContext().getGroupInfo().getId() + "");
            groupParamBean.setGroupName(getDataContext().getGroupInfo().getGroup_name());
            groupParamBean.setCreatId(getDataContext().getGroupInfo().getCreate_id() + "");
            groupParamBean.setGroupImg(getDataContext().getGroupInfo().getGroup_img());
            groupParamBean.setMasterName(getDataContext().getGroupInfo().getMasterName());
            groupParamBean.setMemberCount(String.valueOf(getDataContext().getGroupInfo().getCountMember()));
            GroupManager.getInstance().addGroup(groupParamBean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    ToastUtil.showLongToast("加入成功");
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
                    // Uses the fixed host-group wording and pushContentMsg without an
                    // isMasterGroup flag, unlike addUserGroupByGroupInfo.
                    CallMsgCmdBean messageWholeBean = getDataContext().getMessageManager().pushContentMsg("加入了红娘的群组", getDataContext().getMyGuardBean(), getDataContext().channelName, getDataContext().getVipInfo());
                    getDataContext().getImpView().impViewAddChannelMsg(messageWholeBean);
                }

                @Override
                public void onError(int errorCode) {
                    if (errorCode == 10000) {
                        //余额不足
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.PARTY_MODE);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The base class teardown runs first, then any posts still pending on the Handler are
        // removed.
        super.onDestroy();
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
