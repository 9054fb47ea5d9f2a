/*
 * Fetches roulette info and submits draws, passing the results to the view. After a successful
 * info fetch the bean is saved in TurnStorage and in shared preferences under "sp_turn_object".
 * Each prize image is then queued for download, and only after that is the view refreshed. A draw
 * request carries the ticket count, and that same count is returned to the view with the result.
 */
package com.melrivel.callkit.module.turntable.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.mediator.centercall.turntable.TurnStorage;
import com.garsatix.mediator.centercall.turntable.down.TurnDownQueue;
import com.melrivel.callkit.module.turntable.iview.ISingleTurnView;
import com.melrivel.common.util.AppSPUtils;

public class SingleTurnPresenter extends BasePresenter<ISingleTurnView> {

    public void fecthTurnInfo(boolean isShowDianStatus) {
        try {
            requestDateNew(NetService.getInstance().getRouletteInfo(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    TurnTableInfoBean bean = (TurnTableInfoBean) response;
                    // Both stores are updated before the view callback, so other readers of
                    // TurnStorage or the saved object see the new info no later than the view
                    // does.
                    TurnStorage.getInstance().updateTurnInfo(bean);
                    AppSPUtils.putObject("sp_turn_object",bean);

                    // Prize downloads are queued only when data exists and has at least one prize.
                    // Each task is keyed by String.valueOf of the prize id, so id 12 becomes "12".
                    if (bean.getData() != null && bean.getData().getPrizes().size() > 0) {
                        for (int i = 0; i < bean.getData().getPrizes().size(); i++) {
                            TurnTableInfoBean.PrizeInfo prizeInfo = bean.getData().getPrizes().get(i);
                            TurnDownQueue.getInstance().addDownTask(String.valueOf(prizeInfo.getId()), prizeInfo.getImg_url());
                        }
                    }
                    // No view may be attached when a callback runs, hence the null checks on iView
                    // in these callbacks.
                    if(iView != null)
                        iView.onRefreshInfo(bean, isShowDianStatus);
                }
                @Override
                public void onFaild(Object response) {
                    BaseBean bean = (BaseBean)response;
                }

                @Override
                public void onNetWorkError(String errorMsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * count is final so the anonymous callback can pass the same value to onDrawResult.
     */
    public void reward(final int count) {
        try {
            requestDateNew(NetService.getInstance().rouletteReward(count), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    TurnResultBean bean = (TurnResultBean) response;
                    if(iView != null)
                        iView.onDrawResult(bean, count);
                }
                @Override
                public void onFaild(Object response) {
                    BaseBean bean = (BaseBean)response;
                    if(iView != null)
                        iView.onDrawFail(bean.getMsg());
                }

                @Override
                public void onNetWorkError(String errorMsg) {
                    // A network error and the signing exception below both report the fixed string
                    // "-1004" rather than a server message.
                    if(iView != null)
                        iView.onDrawFail("-1004");
                }
            });
        } catch (OpensnsException e) {
            iView.onDrawFail("-1004");
            e.printStackTrace();

        }
    }

    /**
     * Nothing is cancelled on destroy, so pending callbacks can still run; each of them checks for
     * a null view first.
     */
    @Override
    public void onDestroy() {

    }

}
