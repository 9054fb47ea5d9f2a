/*
 * Callbacks from the room-ended or load-failed view to its host: switch to a new room, open a
 * user's info, leave, or handle an error-area click.
 */
package com.melrivel.match.livekit.common.component.empty;

import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

/**
 * 房间结束/加载失败视图回调
 */
public interface LiveEmptyComponentListener {

    void onEmptyComponentRefreshNewRoom(MatchRoomInfo roomInfo);

    void onEmptyComponentClickUserInfo(UserListDataBean userBean);

    void onEmptyComponentLeaveBack();

    void onEmptyComponentClickError();
}
