/*
 * Settles seat grabs on the master. The four public entry points lead into one handler per seat.
 * Each handler either reserves the seat in the wheat manager and sends a go-on-seat message, or
 * sends a refusal. The retry flag picks the message variant and, for the male seat, decides
 * whether VIP state is rewritten.
 */
package com.melrivel.match.livekit.mode.video.presenter.rob;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 红娘端处理抢麦：麦位空闲(或已经是这个人)时预留麦位并通知对方上麦，否则通知对方麦位已有人
 */
public class LiveVideoRobWheatImp extends LiveBasePresenter<LiveVideoRobWheatImp, LiveVideoContext> implements LiveVideoRobWheatProtocol {

    @Override
    public void robWheatByUser(String userId, String nickName, String avatar, VipStatusBean.Data vipData) {
        robUser(userId, nickName, avatar, vipData, false);
    }

    @Override
    public void robWheatByGirl(String userId, String nickName, String avatar) {
        robGirl(userId, nickName, avatar, false);
    }

    @Override
    public void robWheatByUserAgain(String userId, String nickName, String avatar) {
        robUser(userId, nickName, avatar, null, true);
    }

    @Override
    public void robWheatByGirlAgain(String userId, String nickName, String avatar) {
        robGirl(userId, nickName, avatar, true);
    }

    /**
     * getHasUserWheatId is used without a null check, so it is expected to return an empty string
     * for a free seat.
     */
    private void robUser(String userId, String nickName, String avatar, VipStatusBean.Data vipData, boolean isAgain) {
        // Non-masters and null ids are ignored, so audience clients that receive the same grab
        // message change nothing.
        if (!getDataContext().isMaster || userId == null) {
            return;
        }
        String hasUserId = getDataContext().getWheatManager().getHasUserWheatId();
        // Refused when another host's data is present or the seat holds someone else; the same
        // user may grab again. Example: with "u1" seated, a request from "u2" is refused and a
        // request from "u1" goes ahead.
        if (getDataContext().getRoleManager().isHasOtherMatch() || (hasUserId.length() > 0 && !hasUserId.equals(userId))) {
            LiveLog.W(getClass(), "男嘉宾麦位已有人，拒绝抢麦：" + userId);
            getDataContext().getMessageManager().onMessageToRefuseWheat(userId, isAgain);
            return;
        }
        LiveLog.W(getClass(), "同意男嘉宾上麦：" + userId);
        // The seat is reserved before the reply is sent, so a second grab arriving in the meantime
        // is refused.
        getDataContext().getWheatManager().setHasUserWheatId(userId);
        getDataContext().getWheatManager().clearAutoInviteList();
        getDataContext().getRoleManager().setWheatUserInfo(nickName, avatar);
        // Rewritten unless this is a retry by the user already seated. Retries pass null VIP data,
        // so skipping keeps the earlier flag. A status of 0 counts as VIP, and null data counts as
        // not VIP.
        if (!isAgain || !hasUserId.equals(userId)) {
            getDataContext().getRoleManager().setWheatUserVip(vipData != null && vipData.getStatus() == 0);
        }
        getDataContext().getMessageManager().onMessageToRealonWheat(userId, isAgain);
    }

    private void robGirl(String userId, String nickName, String avatar, boolean isAgain) {
        if (!getDataContext().isMaster || userId == null) {
            return;
        }
        String hasGirlId = getDataContext().getWheatManager().getHasGirlWheatId();
        // Same rule as the male seat, but no VIP state is kept for female guests.
        if (getDataContext().getRoleManager().isHasOtherMatch() || (hasGirlId.length() > 0 && !hasGirlId.equals(userId))) {
            LiveLog.W(getClass(), "女嘉宾麦位已有人，拒绝抢麦：" + userId);
            getDataContext().getMessageManager().onMessageToRefuseWheat(userId, isAgain);
            return;
        }
        LiveLog.W(getClass(), "同意女嘉宾上麦：" + userId);
        getDataContext().getWheatManager().setHasGirlWheatId(userId);
        getDataContext().getRoleManager().setWheatGirlInfo(nickName, avatar);
        getDataContext().getMessageManager().onMessageToRealonWheat(userId, isAgain);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }
}
