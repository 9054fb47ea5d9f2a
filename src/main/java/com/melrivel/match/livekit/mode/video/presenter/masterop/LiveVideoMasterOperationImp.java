/*
 * Handles host-side operations in the video room, checking room state through the data context's
 * wheat manager before acting. Kick and down-wheat requests record the target in the down-wheat
 * list, then send both message forms through the message manager. Invitations are kept in a field
 * and sent over RongIM in timed batches by a runnable posted to a lazily created Handler;
 * onDestroy cancels any batch still pending. The invitation checks and initiativeAllowOnWheat
 * validate the target and seat occupancy, and show a toast on each refusal.
 */
package com.melrivel.match.livekit.mode.video.presenter.masterop;

import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.im.message.MatchMessage;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.livebean.MatchMessageBean;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class LiveVideoMasterOperationImp extends LiveBasePresenter<LiveVideoMasterOperationImp, LiveVideoContext> implements LiveVideoMasterOperationProtocol {

    /**
     * Ids still waiting for an invitation. This is the caller's own list, not a copy, and each
     * full batch removes its sent ids from it.
     */
    private ArrayList<String> invationUserIds;

    /**
     * Chooses the target id prefix used by SendRunnable: 0 gives "user_", any other value gives
     * "girl_".
     */
    private int invitationSex;

    private Handler mHandler;

    private SendRunnable sendRunnable = new SendRunnable();

    /**
     * Created on first use; the no-argument Handler constructor binds to the Looper of the thread
     * that first calls this method.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public boolean onKicked(String groupInfoId, int desType) {
        // Only users in the room's user list can be kicked. Every refusal shows a toast and
        // returns false.
        if (getDataContext().getWheatManager().getUserList().contains(groupInfoId)) {
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                ToastUtil.showToast("网络连接失败,请检查网络");
                return false;
            }
            // The membership check keeps the down-wheat list free of duplicates when the same user
            // is kicked more than once.
            if (!getDataContext().getWheatManager().getDownWheatUserList().contains(groupInfoId)) {
                getDataContext().getWheatManager().getDownWheatUserList().add(groupInfoId);
            }
            // Both the new and the old kick message are sent, so the kick reaches receivers that
            // handle either form.
            getDataContext().getMessageManager().onNewMessageToKicked(groupInfoId, desType);
            getDataContext().getMessageManager().onMessageToKicked(groupInfoId, desType);
            ToastUtil.showToast("发送成功");
            return true;
        } else {
            ToastUtil.showToast("该用户未在房间");
        }
        return false;
    }

    @Override
    public boolean isCanSendMoreInvitationMsg(String userId, String girlId) {
        // A comma in userId marks a multi-target send, which skips both checks and returns true. A
        // null or empty girlId also passes.
        if (!userId.contains(",")) {
            if (girlId != null && girlId.length() > 0 && girlId.equals(UserStorage.getInstance().getRongYunUserId())) {
                ToastUtil.showToast("不能邀请自己上麦");
                return false;
            }
            // Refuses a girlId that the wheat manager does not report as present in the room.
            if (girlId != null && girlId.length() > 0 && !getDataContext().getWheatManager().isHasUser(girlId)) {
                ToastUtil.showToast("该用户未在房间");
                return false;
            }
        }
        return true;
    }

    @Override
    public void initiativeAllowOnWheat(int sex, String groupInfoId, String uid, String upUrl, VipStatusBean.Data data) {
        if (!getDataContext().getWheatManager().isHasUser(groupInfoId)) {
            ToastUtil.showToast("该用户未在房间");
            return;
        }
        // Sex 0 is checked against the male seat; any other value falls through to the female seat
        // check below.
        if (sex == 0) {
            // A non-empty seated id means the seat is taken, so robWheatByUser is not called.
            if (getDataContext().getWheatManager().getHasUserWheatId().length() > 0) {
                ToastUtil.showToast("已有男嘉宾上麦");
                return;
            }
            getDataContext().getPresenter().robWheatByUser(groupInfoId, uid, upUrl, data);
            return;
        }
        if (getDataContext().getWheatManager().getHasGirlWheatId().length() > 0) {
            ToastUtil.showToast("已有女嘉宾上麦");
            return;
        }
        getDataContext().getPresenter().robWheatByGirl(groupInfoId, uid, upUrl);
    }

    @Override
    public boolean onDownWheat(String rongUserId) {
        // Only the host may take a user off the wheat; for anyone else this returns false without
        // a toast.
        if (getDataContext().isMaster) {
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                ToastUtil.showToast("网络连接失败,请检查网络");
                return false;
            }
            // As in onKicked, the user is added to the down-wheat list only if not already there,
            // before both down-wheat messages go out.
            if (!getDataContext().getWheatManager().getDownWheatUserList().contains(rongUserId)) {
                getDataContext().getWheatManager().getDownWheatUserList().add(rongUserId);
            }
            getDataContext().getMessageManager().onNewMessageToDownWheat(rongUserId);
            getDataContext().getMessageManager().onMessageToDownWheat(rongUserId);
            ToastUtil.showToast("发送成功");
            return true;
        }
        return false;
    }

    @Override
    public boolean isCanSendMoreFreeInvitationMsg(String serv, String outBage) {
        // Works like isCanSendMoreInvitationMsg, except that outBage is compared without a null or
        // empty guard.
        if (!serv.contains(",")) {
            if (outBage.equals(UserStorage.getInstance().getRongYunUserId())) {
                ToastUtil.showToast("不能邀请自己上麦");
                return false;
            }
            if (!getDataContext().getWheatManager().isHasUser(outBage)) {
                ToastUtil.showToast("该用户未在房间");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onMessageToBand(String rongUserId) {
        // Users missing from the room's user list are ignored without a message or a toast.
        if (getDataContext().getWheatManager().getUserList().contains(rongUserId)) {
            getDataContext().getMessageManager().onMessageToBand(rongUserId);
        }
    }

    @Override
    public void onMessageToCancelBand(String rongUserId) {
        if (getDataContext().getWheatManager().getUserList().contains(rongUserId)) {
            getDataContext().getMessageManager().onMessageToCancelBand(rongUserId);
        }
    }

    @Override
    public void sendMessageToInvitation(ArrayList<String> invitationIds, int sex) {
        // The list is stored even when null or empty. A batch already posted and not cancelled
        // then reads it and sends nothing.
        invationUserIds = invitationIds;
        if (invitationIds != null && invitationIds.size() > 0) {
            invitationSex = sex;
            // Clears any pending batch so that only the newest invitation list is sent, with its
            // first batch after one second.
            getHandler().removeCallbacksAndMessages(null);
            getHandler().postDelayed(sendRunnable, 1000);
        }
    }

    private void sendMessageByTargetId(String userId) {
        // The visible text combines the sender's own nickname with a fixed phrase.
        MatchMessage matchMessage = new MatchMessage( UserStorage.getInstance().getNickName() + "邀请您进入房间");
        MatchMessageBean msgBean = new MatchMessageBean();
        msgBean.setRoomName(getDataContext().roomName);
        // Send time is the epoch time in milliseconds, written as a decimal string.
        msgBean.setSendTime(String.valueOf(System.currentTimeMillis()));
        msgBean.setChannelName(getDataContext().channelName);
        msgBean.setHostHead(getDataContext().getMasterHeadUrl());
        msgBean.setHostId(getDataContext().getMasterUserId());
        msgBean.setHostName(getDataContext().getMasterName());
        msgBean.setRoomId(getDataContext().roomId);
        msgBean.setGirlId(getDataContext().getRoleManager().getWheatGirlId());
        msgBean.setGirlHead(getDataContext().getRoleManager().getWheatGirlHead());
        msgBean.setGirlName(getDataContext().getRoleManager().getWheatGirlName());

        Gson gson = new Gson();
        // The room, host and seated-girl details go as JSON, both in the message extra and in the
        // push data of sendMessage.
        String json = gson.toJson(msgBean);

        matchMessage.setExtra(json);

        Message msg = Message.obtain(userId, Conversation.ConversationType.PRIVATE, matchMessage);
        String pushContent = UserStorage.getInstance().getNickName() + "邀请您进入房间";
        // For "user_" targets, the push text names the seated girl instead of the sender, but only
        // when a girl name is set.
        if (userId.contains("user_") && getDataContext().getRoleManager().getWheatGirlName().length()>0){
            pushContent = getDataContext().getRoleManager().getWheatGirlName() + "邀请您进入房间";
        }
        RongIM.getInstance().sendMessage(msg, pushContent, json, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every callback stops SendRunnable from posting its next batch after the
        // presenter is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // Sends invitations in batches of five, one batch per second
    private class SendRunnable implements Runnable {
        public SendRunnable() {
        }

        @Override
        public void run() {
            // Nothing runs while the list is null, for example after sendMessageToInvitation was
            // given null.
            if (invationUserIds != null) {
                String sendTo = "girl_";
                if (invitationSex == 0) {
                    sendTo = "user_";
                }
                // Example with 12 ids: after one second 5 are sent and 7 remain; after two seconds
                // 5 more go and 2 remain; after three seconds those 2 go through the else branch.
                if (invationUserIds.size() >= 5) {
                    ArrayList<String> sendList = new ArrayList<>();
                    sendList.add(invationUserIds.get(0));
                    sendList.add(invationUserIds.get(1));
                    sendList.add(invationUserIds.get(2));
                    sendList.add(invationUserIds.get(3));
                    sendList.add(invationUserIds.get(4));
                    for (String s : sendList) {
                        sendMessageByTargetId(sendTo + s);
                        // remove(Object) deletes the first equal entry, so the next run starts
                        // with the ids that follow this batch.
                        invationUserIds.remove(s);
                    }
                    // Reschedules itself for the next batch of five; a list with fewer than five
                    // ids ends the chain.
                    getHandler().postDelayed(this, 1000);
                } else {
                    // The final batch sends what is left without removing it from the list.
                    for (String s : invationUserIds) {
                        sendMessageByTargetId(sendTo + s);
                    }
                }
            }
        }
    }
}
