/*
 * Callbacks a group chat screen implements to receive group details, a changed group name and the
 * room its owner is in.
 */
package com.melrivel.conversation.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.match.info.MatchIsPairingBean;

/**
 * 群聊会话页面回调: 群资料, 群名称, 群主所在房间
 */
public interface IConversationGroupView extends IBaseView {

    void onRefreshDetailData(GroupDetailBean detailBean);

    void onRefreshGroupName(String groupName);

    void onRefreshMaster(MatchIsPairingBean matchIsPairingBean);
}
