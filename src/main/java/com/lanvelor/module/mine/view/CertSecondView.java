/*
 * Callback contract for certification: a business number with a face flag, a certification result,
 * or failure.
 */
package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.CertificationBean;

public interface CertSecondView extends IBaseView {

    void fetchFaceBizNo(String biznNo, boolean isFace);

    void certificationViewState(CertificationBean cert);

    void certificationViewFail();
}
