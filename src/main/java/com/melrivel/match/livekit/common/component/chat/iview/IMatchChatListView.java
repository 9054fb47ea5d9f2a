/*
 * View callback that receives a list of user entries to show in the chat list.
 */
package com.melrivel.match.livekit.common.component.chat.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.List;

/**
 * 房间内私聊列表
 */
public interface IMatchChatListView extends IBaseView {

    void onRefreshFocusActiveList(List<UserListDataBean> activeListDataBeans);
}
