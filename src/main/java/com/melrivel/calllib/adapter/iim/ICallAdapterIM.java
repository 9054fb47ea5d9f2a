/*
 * Extends the base IM adapter contract with a forced login that takes an id, a token, a user type
 * and a blacklist flag.
 */
package com.melrivel.calllib.adapter.iim;

import com.garsatix.manager.user.UserType;

public interface ICallAdapterIM extends ICallBaseAdapterIM {

    void forceLoginTencentServer(String imId, String imToken, UserType userType, boolean isOpenBlacklist);
}
