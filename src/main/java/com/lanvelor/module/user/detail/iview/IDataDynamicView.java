/*
 * Receives the loaded 动态 list, and the position of a moment after a like or unlike succeeds.
 */
package com.lanvelor.module.user.detail.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.dynamic.DynamicBean;

/**
 * 资料动态页
 */
public interface IDataDynamicView extends IBaseView {

    void resultCallBack(DynamicBean bean);

    void zanSuccess(int pos);

    void unZanSuccess(int pos);
}
