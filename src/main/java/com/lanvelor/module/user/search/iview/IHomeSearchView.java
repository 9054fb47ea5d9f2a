/*
 * Search screen contract: HomeSearchPresenter calls refreshListCallBack with the result list, and
 * only when that list is non-null.
 */
package com.lanvelor.module.user.search.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.home.HomeSearchBean;

import java.util.List;

/**
 * 按昵称或呼呼号搜索
 */
public interface IHomeSearchView extends IBaseView {

    void refreshListCallBack(List<HomeSearchBean.ListBean> list);
}
