/*
 * View callback receiving one page of friend rooms, then the page size, then whether the last page
 * was reached.
 */
package com.melrivel.match.livelist.friend.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.info.MatchFriendRoomInfo;

import java.util.List;

public interface IMatchFriendView extends IBaseView {

    void onRefreshList(List<MatchFriendRoomInfo> list, int pageSize, boolean isLoadToEnd);
}
