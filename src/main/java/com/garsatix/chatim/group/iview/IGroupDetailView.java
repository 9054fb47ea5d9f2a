/*
 * Callbacks a group-detail screen implements so its presenter can push fetched group details, a
 * pairing result and an accepted new group name.
 */
package com.garsatix.chatim.group.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.match.MaterInPairBean;

public interface IGroupDetailView extends IBaseView {

    public void onRefreshDetailData(GroupDetailBean groupListBeen);

    public void onRefreshMaster(MaterInPairBean materInPairBean);

    public void onRefreshGroupName(String groupNameNew);
}
