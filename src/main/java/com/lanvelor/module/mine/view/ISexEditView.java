package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;

/**
 * Sex change: the code was sent, the sex is changed.
 */
public interface ISexEditView extends IBaseView {

    void onCodeSent();

    void onSexChanged();
}
