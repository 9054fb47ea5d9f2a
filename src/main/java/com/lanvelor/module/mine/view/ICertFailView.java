package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.AuditBean;

/**
 * Failed certification page: the audit state with the server's reason.
 */
public interface ICertFailView extends IBaseView {

    void onRefreshState(AuditBean data);
}
