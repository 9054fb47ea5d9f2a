package com.lanvelor.module.login.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.login.SexChoiceBean;

/**
 * View side of the login screens (WeChat, SMS code, one-tap).
 */
public interface ILoginView extends IBaseView {

    void loginSuccess();

    void choiceSex(SexChoiceBean bean);

    void codeError(String msg);
}
