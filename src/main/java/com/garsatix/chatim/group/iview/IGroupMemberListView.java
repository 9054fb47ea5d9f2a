/*
 * Receives a page of group members or blacklisted members, and which group and user left the
 * blacklist.
 */
package com.garsatix.chatim.group.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.group.GroupMemberInfo;

import java.util.List;

/**
 * 群成员列表与群黑名单
 */
public interface IGroupMemberListView extends IBaseView {

    void onRefreshList(List<GroupMemberInfo> list, Boolean isLastPage, int totalCount);

    void onRemoveBlackSuccess(String groupId, String joinId);
}
