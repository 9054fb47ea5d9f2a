/*
 * Declares a session-wheat boolean with a setter and getter, plus callbacks for wheat-on events
 * (with VIP data) and wheat-down events aimed at the local user.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.updownwheat;

import com.android.baselibrary.bean.person.VipStatusBean;

public interface LiveExclusiveWheatProtocol {

    void setSessionWheat(boolean is);

    boolean getSessionWheat();

    void onWheatOnToMySelf(int type, VipStatusBean.Data vipStatusBean);

    void onWheatDownToMySelf(int type);

}
