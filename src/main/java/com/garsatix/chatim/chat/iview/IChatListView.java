/*
 * View callbacks for the chat list screen: one receives the refreshed list of active followed
 * users, the other the girls' status list.
 */
package com.garsatix.chatim.chat.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.conversation.GirlStatusBean;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.List;

public interface IChatListView extends IBaseView {

    void onRefreshFocusActiveList(List<UserListDataBean> activeList);

    void onRefreshGirlsStatusList(List<GirlStatusBean.GirlInfoBean> girlsStatusList);

}
