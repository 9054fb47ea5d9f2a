package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.AuditBean;

/**
 * Photo certification: the uploaded photo, a failed upload, the audit state and the commit result.
 */
public interface ICertView extends IBaseView {

    void onRefreshHeadUrl(String url);

    void onRefreshHeadFail(String errorImg, String upImg, String errorText);

    void onRefreshState(AuditBean auditBean);

    void onAuditSuccess();
}
