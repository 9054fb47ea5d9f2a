/*
 * On the master's device, handles a request to take a wheat seat. A user who already holds a seat
 * keeps that position; anyone else gets the free position the wheat manager reports. When no
 * position is available, the requester is sent a refusal message. Otherwise the seat, role info
 * and VIP flag are recorded, and the new wheat list string goes to the presenter's
 * updateWheatList. The requester is then sent a message carrying the position. The four public
 * entry points differ only in the VIP flag and in whether the again variant of the messages is
 * sent.
 */
package com.melrivel.match.livekit.mode.party.presenter.rob;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 交友房红娘端处理抢麦：分配第一个空麦位，保存麦序并通知对方上麦；没有空麦位时通知对方麦位已满
 */
public class LivePartyRobWheatImp extends LiveBasePresenter<LivePartyRobWheatImp, LivePartyContext> implements LivePartyRobWheatProtocol {

    @Override
    public void robWheatByUser(String userId, String nickName, String avatar, VipStatusBean.Data vipData) {
        // Only a non-null vip bean with status 0 counts as VIP; the other three entry points
        // always pass false.
        rob(userId, nickName, avatar, vipData != null && vipData.getStatus() == 0, false);
    }

    @Override
    public void robWheatByGirl(String userId, String nickName, String avatar) {
        rob(userId, nickName, avatar, false, false);
    }

    @Override
    public void robWheatByUserAgain(String userId, String nickName, String avatar) {
        rob(userId, nickName, avatar, false, true);
    }

    @Override
    public void robWheatByGirlAgain(String userId, String nickName, String avatar) {
        rob(userId, nickName, avatar, false, true);
    }

    private void rob(String userId, String nickName, String avatar, boolean isVip, boolean isAgain) {
        // Non-master devices and null ids are ignored, so seat assignment happens only on the
        // master's side.
        if (!getDataContext().isMaster || userId == null) {
            return;
        }
        // A negative position means the user is not seated; a user who is already seated is given
        // the same position again rather than a second seat.
        int position = getDataContext().getWheatManager().getUserPosition(userId);
        if (position < 0) {
            position = getDataContext().getWheatManager().getFreeWheatNum();
        }
        // Still negative after asking for a free position means every seat is taken.
        if (position < 0) {
            LiveLog.W(getClass(), "麦位已满，拒绝抢麦：" + userId);
            getDataContext().getMessageManager().onMessageToRefuseWheat(userId, isAgain);
            return;
        }
        LiveLog.W(getClass(), "同意上麦：" + userId + " 麦位：" + position);
        getDataContext().getWheatManager().addUserWheatId(userId, position);
        getDataContext().getRoleManager().setWheatUserId(userId);
        getDataContext().getRoleManager().setWheatUserInfo(userId, nickName, avatar);
        getDataContext().getRoleManager().setWheatUserVip(userId, isVip);
        // The wheat list is updated before the requester is messaged, so the list string already
        // contains the new seat.
        getDataContext().getPresenter().updateWheatList(getDataContext().roomId, getDataContext().getWheatManager().getWheatListString(), null);
        getDataContext().getMessageManager().onMessageToRealonWheat(userId, position, isAgain);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled after the base teardown.
        cancelRequest();
    }
}
