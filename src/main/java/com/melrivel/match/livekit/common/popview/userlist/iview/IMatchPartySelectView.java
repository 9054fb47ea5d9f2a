/*
 * View callbacks for the multi-person room user request: one delivers the fetched list and the
 * other reports any failure.
 */
package com.melrivel.match.livekit.common.popview.userlist.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.list.MatchPartyRoomUserListBean;

/**
 * 多人房邀请上麦列表
 */
public interface IMatchPartySelectView extends IBaseView {

    void refreshRoomUserList(MatchPartyRoomUserListBean data);

    void onFailed();
}
