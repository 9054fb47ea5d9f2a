/*
 * Declares adding a user group from a GroupInfoBean and adding the master group.
 */
package com.melrivel.match.livekit.mode.party.presenter.order;

import com.melrivel.common.entity.user.GroupInfoBean;

public interface LivePartyOrderProtocol {

    void addUserGroupByGroupInfo(GroupInfoBean groupInfo);

    void addMasterGroup();

}
