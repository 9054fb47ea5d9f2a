/*
 * Handles the host's moderation actions in a party room: kicking users, taking users off the
 * wheat, checking whether an invitation may be sent, letting a user onto the wheat, and relaying
 * ban and cancel-ban messages. Each action first checks the room state held by the wheat manager
 * in the shared data context. If the check passes, it sends messages through the message manager
 * and reports the result with a toast. Kick and down-wheat also record the target in the wheat
 * manager's down-wheat list before sending. A lazily created Handler is cleared when the presenter
 * is destroyed.
 */
package com.melrivel.match.livekit.mode.party.presenter.masterop;

import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

public class LivePartyMasterOperationImp extends LiveBasePresenter<LivePartyMasterOperationImp, LivePartyContext> implements LivePartyMasterOperationProtocol {


    private Handler mHandler;

    /**
     * Lazily creates the Handler on first call; the no-argument Handler constructor binds to the
     * calling thread's Looper, so that first call must come from a Looper thread.
     */
    public Handler getHandler() {
        if (mHandler == null){
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public boolean onKicked(String userId,int ktype) {
        // Only ids present in the room user list can be kicked; any other id gets a not-in-room
        // toast and returns false without sending anything.
        if (getDataContext().getWheatManager().getUserList().contains(userId)){
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
                ToastUtil.showToast("网络连接失败,请检查网络");
                return false;
            }
            // The contains check keeps the down-wheat list free of duplicates when the same user
            // is kicked more than once.
            if (!getDataContext().getWheatManager().getDownWheatUserList().contains(userId)){
                getDataContext().getWheatManager().getDownWheatUserList().add(userId);
            }
            // Both message calls are always made together, with the same id and kick type.
            getDataContext().getMessageManager().onNewMessageToKicked(userId, ktype);
            getDataContext().getMessageManager().onMessageToKicked(userId, ktype);
            ToastUtil.showToast("发送成功");
            return true;
        }
        ToastUtil.showToast("该用户未在房间");
        return false;
    }

    @Override
    public boolean isCanSendMoreInvitationMsg(String userId, String userName) {
        // A userId containing a comma skips the self and presence checks entirely and returns
        // true; userId must be non-null here.
        if(!userId.contains(",")){
            // A null or empty userName passes both checks and returns true.
            if (userName!=null && userName.length()>0 && userName.equals(UserStorage.getInstance().getRongYunUserId())){
                ToastUtil.showToast("不能邀请自己上麦");
                return false;
            } else if(userName!=null && userName.length()>0 && !getDataContext().getWheatManager().isHasUser(userName)){
                ToastUtil.showToast("该用户未在房间");
                return false;
            }
        }
        return true;
    }

    @Override
    public void initiativeAllowOnWheat(int sex, String masterId, String masterName, String isCanReceive,VipStatusBean.Data data) {
        AsyncBaseLogs.makeELog(getClass(), "允许用户上麦："+ masterId);
        if(!getDataContext().getWheatManager().isHasUser(masterId)){
            ToastUtil.showToast("该用户未在房间");
        }else {
            if (sex == 0){
                // When isCanWheat is false, isHasWheatUser tells the two cases apart: the user is
                // already on the wheat, or no wheat slot is free.
                if (!getDataContext().getWheatManager().isCanWheat(masterId)){
                    if (getDataContext().getWheatManager().isHasWheatUser(masterId)){
                        ToastUtil.showToast("男嘉宾已上麦");
                    }else{
                        ToastUtil.showToast("没有空余麦位");
                    }
                }else
                    getDataContext().getPresenter().robWheatByUser(masterId, masterName, isCanReceive,data);
            }else {
                if (!getDataContext().getWheatManager().isCanWheat(masterId)){
                    if (getDataContext().getWheatManager().isHasWheatUser(masterId)){
                        ToastUtil.showToast("女嘉宾已上麦");
                    }else{
                        ToastUtil.showToast("没有空余麦位");
                    }
                }else
                    getDataContext().getPresenter().robWheatByGirl(masterId, masterName, isCanReceive);
            }
        }
    }

    @Override
    public boolean onDownWheat(String msg) {
        // When the context is not the master, this returns false silently, with no toast and no
        // message.
        if (getDataContext().isMaster){
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
                ToastUtil.showToast("网络连接失败,请检查网络");
                return false;
            }
            if (!getDataContext().getWheatManager().getDownWheatUserList().contains(msg)){
                getDataContext().getWheatManager().getDownWheatUserList().add(msg);
            }
            getDataContext().getMessageManager().onNewMessageToDownWheat(msg);
            getDataContext().getMessageManager().onMessageToDownWheat(msg);
            ToastUtil.showToast("发送成功");

            return true;
        }
        return false;
    }

    @Override
    public boolean onErrorDownWheat(String msg) {
        if (getDataContext().isMaster){
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
                ToastUtil.showToast("网络连接失败,请检查网络");
                return false;
            }
            getDataContext().getMessageManager().onNewMessageToDownWheat(msg);
            getDataContext().getMessageManager().onMessageToDownWheat(msg);
            getDataContext().getMessageManager().onNewMessageToErrorDownWheat(msg);
            ToastUtil.showToast("发送成功");
            return true;
        }
        return  false;
    }


    @Override
    public boolean isCanSendMoreFreeInvitationMsg(String userId, String userName) {
        // Unlike isCanSendMoreInvitationMsg, there is no null or empty guard, so userName must be
        // non-null when userId has no comma.
        if(!userId.contains(",")){
            if (userName.equals(UserStorage.getInstance().getRongYunUserId())){
                ToastUtil.showToast("不能邀请自己上麦");
                return false;
            } else if(!getDataContext().getWheatManager().isHasUser(userName)){
                ToastUtil.showToast("该用户未在房间");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onMessageToBand(String msg) {
        // Ids not in the room user list are ignored silently.
        if (getDataContext().getWheatManager().getUserList().contains(msg)) {
            getDataContext().getMessageManager().onMessageToBand(msg);
        }
    }

    @Override
    public void onMessageToCancelBand(String msg) {
        if (getDataContext().getWheatManager().getUserList().contains(msg)) {
            getDataContext().getMessageManager().onMessageToCancelBand(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message posted to this Handler.
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
