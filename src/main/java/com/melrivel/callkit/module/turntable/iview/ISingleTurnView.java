/*
 * Callbacks a turntable screen gets from its presenter: refreshed wheel info with a flag echoed
 * from the request, a draw result with its count, or a draw failure.
 */
package com.melrivel.callkit.module.turntable.iview;

import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.garsatix.manager.base.IBaseView;

public interface ISingleTurnView extends IBaseView {
    void onRefreshInfo(TurnTableInfoBean turnTableInfo, boolean isShowDianStatus);
    void onDrawResult(TurnResultBean bean, int count);
    void onDrawFail(String msg);
}
