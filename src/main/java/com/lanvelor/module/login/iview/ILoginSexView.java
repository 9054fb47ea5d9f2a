/*
 * A login view contract that extends IBaseView with one callback reporting a boolean login result.
 */
package com.lanvelor.module.login.iview;

import com.garsatix.manager.base.IBaseView;

public interface ILoginSexView extends IBaseView {

    void loginSuccess(boolean b);

}
