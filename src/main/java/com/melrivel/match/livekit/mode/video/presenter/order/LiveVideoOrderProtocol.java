/*
 * Declares the seat-order calls, flagged for user-or-girl and free orders, and calls that join a
 * group from a GroupInfoBean or join the host's group.
 */
package com.melrivel.match.livekit.mode.video.presenter.order;

import com.melrivel.common.entity.user.GroupInfoBean;

public interface LiveVideoOrderProtocol {

    void onWheatCreateOrder(boolean isUserOrGirl, boolean isFree);

    void onWheatTwiceCreateOrder();

    void cancelOrderLessThanFiveSecond();

    void addUserGroupByGroupInfo(GroupInfoBean groupInfoBean);

    void addMasterGroup();

}
