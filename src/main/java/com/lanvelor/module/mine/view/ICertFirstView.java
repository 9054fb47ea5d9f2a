package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.CertMinBean;

/**
 * Matchmaker application page: the dating minutes needed and done.
 */
public interface ICertFirstView extends IBaseView {

    void onRefreshMin(CertMinBean certMinBean);
}
