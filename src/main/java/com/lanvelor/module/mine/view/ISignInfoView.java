package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;

/**
 * Signature page: the saved signature.
 */
public interface ISignInfoView extends IBaseView {

    void onSignSaved(String signInfo);
}
