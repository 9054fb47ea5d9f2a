/*
 * Receives one page of follow, fan or blacklist users, plus paging info, and the id of a user
 * removed from the blacklist.
 */
package com.garsatix.chatim.friend.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.conversation.FocusBean;

import java.util.List;

/**
 * 关注、粉丝和黑名单列表
 */
public interface IFocusView extends IBaseView {

    void refreshListCallBack(List<FocusBean.ListBean> list, Boolean isLastPage, int pageSize);

    void removeBlackSuccess(int id);
}
