/*
 * Receives each loaded page of 相亲记录 items, with its page number and whether it is the last page.
 */
package com.lanvelor.module.recommend.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.recommend.RecordBean;

import java.util.List;

/**
 * 推荐中心 相亲记录
 */
public interface IRecordView extends IBaseView {

    void onRefreshList(List<RecordBean.RecordInfo> list, int page, boolean isLastPage);
}
