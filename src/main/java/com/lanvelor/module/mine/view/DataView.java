/*
 * Callback contract joining profile-data results (audit list, head image, MineBean) with
 * dynamic-feed results, where like, unlike and delete report the affected item by its list
 * position.
 */
package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.MineBean;

import java.util.List;

public interface DataView extends IBaseView {

    void refreshAudistList(DiaryBean diaryBean, List<DiaryBean.DataList> audistList);
    void refreshHeadImage(String headImage);
    void callBackToMine(MineBean mineBean);

    void coverSuccess(int index,int center,int offset);
    void resultCallBack(DynamicBean dynamicBean);
    void zanSuccess(int position);
    void unZanSuccess(int position);
    void deleteSuccess(int adapterPosition);
}
