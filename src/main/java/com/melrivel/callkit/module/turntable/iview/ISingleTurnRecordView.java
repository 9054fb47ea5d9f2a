/*
 * Callbacks through which the record presenter gives the view either the fetched draw-record list
 * or a failure message.
 */
package com.melrivel.callkit.module.turntable.iview;

import com.android.baselibrary.bean.turntable.TurnRecordBean;
import com.garsatix.manager.base.IBaseView;

import java.util.List;

public interface ISingleTurnRecordView extends IBaseView {
    /**
     * 刷新记录列表
     * @param list
     */
    void onRefreshRecord(List<TurnRecordBean.RecordInfo> list);
    void onFail(String msg);
}
