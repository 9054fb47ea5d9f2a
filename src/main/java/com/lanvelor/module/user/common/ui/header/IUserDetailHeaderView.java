/*
 * Callbacks a user detail header raises for back, more, tab, match and follow taps.
 */
package com.lanvelor.module.user.common.ui.header;

public interface IUserDetailHeaderView {

    void onUserDetailGotoBack();

    void onUserDetailMore();

    void onUserDetailChangeIndex(int index);

    void onUserDetailGotoMatch();

    void onUserDetailFocus(boolean isFoucs);

}
