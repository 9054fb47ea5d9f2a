/*
 * Callback contract for a dynamic feed: a loaded DynamicBean, plus like, unlike or delete outcomes
 * keyed by item position.
 */
package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.dynamic.DynamicBean;

public interface IDynamicMineView extends IBaseView {
    void resultCallBack(DynamicBean dynamicBean);
    void zanSuccess(int position);
    void unZanSuccess(int position);
    void deleteSuccess(int position);
}
