/*
 * Receives a full call-history response for one page.
 */
package com.garsatix.chatim.history.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.home.HistoryBean;

/**
 * 通话记录分页结果
 */
public interface IHistoryView extends IBaseView {

    void resultCallBack(HistoryBean bean);
}
