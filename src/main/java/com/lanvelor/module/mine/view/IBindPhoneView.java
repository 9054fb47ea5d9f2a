package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;

/**
 * Phone binding: the code was sent, the number is bound.
 */
public interface IBindPhoneView extends IBaseView {

    void onCodeSent();

    void onPhoneBound(String phone);
}
