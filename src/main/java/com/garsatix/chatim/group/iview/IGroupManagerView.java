/*
 * Receives a page of group members with its last-page flag and total count, and the result of
 * removing members.
 */
package com.garsatix.chatim.group.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.group.GroupMemberInfo;

import java.util.List;

/**
 * 群主管理成员: 成员分页列表与移除结果
 */
public interface IGroupManagerView extends IBaseView {

    void onRefreshList(List<GroupMemberInfo> list, Boolean isLastPage, int totalCount);

    void onDelSuccess(boolean isBlack);
}
