/*
 * Callback contract for profile condition edits: info and job refreshes, a province update string
 * and a loaded HomeCityBean.
 */
package com.lanvelor.module.mine.view;

import com.android.baselibrary.bean.home.HomeCityBean;
import com.garsatix.manager.base.IBaseView;

public interface MineDataOrConditionView extends IBaseView {

    void onRefreshInfo();

    void onUpdateProvince(String head);

    void onRefreshProvince(HomeCityBean bean);

    void onRefreshJob();

}
