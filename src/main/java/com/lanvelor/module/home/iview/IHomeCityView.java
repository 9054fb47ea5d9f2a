/*
 * View callbacks for the city province screen: refreshing province data for a given type and
 * reporting an updated province.
 */
package com.lanvelor.module.home.iview;

import com.android.baselibrary.bean.home.HomeCityBean;
import com.garsatix.manager.base.IBaseView;

/**
 * 设置同城省份页
 */
public interface IHomeCityView extends IBaseView {

    void onRefreshProvince(HomeCityBean cityBean, int type);

    void onUpdateProvince(String province);
}
