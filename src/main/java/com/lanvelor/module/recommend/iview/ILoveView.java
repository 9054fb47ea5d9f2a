/*
 * Receives each refreshed 猜你喜欢 list of LoveInfo items through onRefreshList.
 */
package com.lanvelor.module.recommend.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.recommend.LoveBean;

import java.util.List;

/**
 * 推荐中心 猜你喜欢
 */
public interface ILoveView extends IBaseView {

    void onRefreshList(List<LoveBean.LoveInfo> list);
}
