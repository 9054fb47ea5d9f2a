/*
 * Callback contract for profile editing: an audit list with its DiaryBean, state text, province
 * and job refreshes, a new head image and an updated MineBean. It repeats all four
 * MineDataOrConditionView methods without extending it.
 */
package com.lanvelor.module.mine.view;

import com.android.baselibrary.bean.home.HomeCityBean;
import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.MineBean;

import java.util.List;

public interface IMineInfoView extends IBaseView {

    void refreshAudistList(DiaryBean diaryBean, List<DiaryBean.DataList> audistList);

    void onRefreshChange(String state);

    void onRefreshInfo();

    void onUpdateProvince(String head);

    void onRefreshProvince(HomeCityBean bean);

    void onRefreshJob();

    void refreshHeadImage(String headImage);

    void callBackToMine(MineBean mineBean);
}
