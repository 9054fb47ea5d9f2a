/*
 * View callbacks for the matchmaker's room and active user lists. There is one refresh per list
 * type, a shared failure callback, and the two outcomes of the balance check made before a user
 * goes on the mic.
 */
package com.melrivel.match.livekit.common.popview.userlist.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.info.MatchUserBean;
import com.melrivel.common.entity.match.list.MatchActiveGirlBean;
import com.melrivel.common.entity.match.list.MatchActiveUserBean;
import com.melrivel.common.entity.match.list.MatchRoomGirlListBean;
import com.melrivel.common.entity.match.list.MatchRoomUserListBean;

/**
 * 红娘邀请上麦/邀请进房列表
 */
public interface IMatchSelectView extends IBaseView {

    void refreshRoomUserList(MatchRoomUserListBean bean);

    void refreshRoomGirlList(MatchRoomGirlListBean bean);

    void refreshActiveUserList(MatchActiveUserBean bean);

    void refreshActiveGirlList(MatchActiveGirlBean bean);

    /*男用户余额够上麦*/
    void allowToUserOnWheat(MatchUserBean matchUser);

    /*男用户不能上麦（余额不足）*/
    void refuseToUserOnWheat(MatchUserBean matchUser);

    /**
     * Shared by all four list fetches for both server failures and network errors.
     */
    void onFailed();
}
