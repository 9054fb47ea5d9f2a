/*
 * Fetches turntable info and requests draws over the network, passing each outcome to the
 * IMatchTurnView given at construction. A successful info result is also stored in TurnStorage and
 * shared preferences, and each prize image is queued for download before the view is refreshed.
 * Draw results and draw failures go straight to the view.
 */
package com.melrivel.match.livekit.common.popview.turntable.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.mediator.centercall.turntable.TurnStorage;
import com.garsatix.mediator.centercall.turntable.down.TurnDownQueue;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.popview.turntable.iview.IMatchTurnView;

public class MatchTurnPresenter extends LiveBaseComponentPresenter {

    private IMatchTurnView iMatchTurnView;

    public MatchTurnPresenter(IMatchTurnView iMatchTurnView) {
        this.iMatchTurnView = iMatchTurnView;
    }


    /**
     * Only a successful response reaches onRefreshInfo; failed and network-error responses leave
     * the view untouched. An OpensnsException while building the request is only printed.
     */
    public void fecthTurnInfo() {
        try {
            requestData(NetService.getInstance().getRouletteInfo(), new BaseCallBack() {
                @Override
                public void onSuccess(Object httpResult) {
                    TurnTableInfoBean infoBean = (TurnTableInfoBean) httpResult;
                    //保存转盘数据
                    TurnStorage.getInstance().updateTurnInfo(infoBean);
                    AppSPUtils.putObject("sp_turn_object", infoBean);
                    // Prizes are queued only when data is present and the list is non-empty. Each
                    // download task is keyed by the prize id as a string, so id 7 becomes "7", and
                    // is paired with its image URL.
                    if (infoBean.getData() != null && infoBean.getData().getPrizes().size() > 0) {
                        for (int i = 0; i < infoBean.getData().getPrizes().size(); i++) {
                            TurnTableInfoBean.PrizeInfo prizeInfo = infoBean.getData().getPrizes().get(i);
                            TurnDownQueue.getInstance().addDownTask(String.valueOf(prizeInfo.getId()), prizeInfo.getImg_url());
                        }
                    }

                    if (iMatchTurnView != null) {
                        iMatchTurnView.onRefreshInfo(infoBean);
                    }

                }

                @Override
                public void onFaild(Object httpResult) {
                    BaseBean bean = (BaseBean) httpResult;

                }

                @Override
                public void onNetWorkError(String erro) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * count is sent to rouletteReward and handed back unchanged to onDrawResult alongside the
     * parsed result.
     */
    public void reward(int count) {
        try {
            requestData(NetService.getInstance().rouletteReward(count), new BaseCallBack() {
                @Override
                public void onSuccess(Object httpResult) {
                    TurnResultBean resultBean = (TurnResultBean) httpResult;
                    iMatchTurnView.onDrawResult(resultBean, count);
                }

                @Override
                public void onFaild(Object httpResult) {
                    BaseBean bean = (BaseBean) httpResult;
                    // The message from the failure bean is forwarded as the failure text.
                    iMatchTurnView.onDrawFail(bean.getMsg());
                }

                @Override
                public void onNetWorkError(String erro) {
                    // A network error and a failure to build the request both report the same
                    // fixed string "-1004" in place of a server message.
                    iMatchTurnView.onDrawFail("-1004");
                }
            });
        } catch (OpensnsException e) {
            iMatchTurnView.onDrawFail("-1004");

            e.printStackTrace();
        }
    }

}
