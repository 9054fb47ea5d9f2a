/*
 * Callback contract a turntable view implements to receive table info, a draw result with its draw
 * count, or a draw failure message.
 */
package com.melrivel.match.livekit.common.popview.turntable.iview;

import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;

public interface IMatchTurnView {

    void onRefreshInfo(TurnTableInfoBean infoBean);

    void onDrawResult(TurnResultBean resultBean, int count);

    void onDrawFail(String msg);

}
