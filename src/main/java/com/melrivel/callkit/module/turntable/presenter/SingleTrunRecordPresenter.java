/*
 * Loads the draw-history list from the roulette history endpoint and reports it to the attached
 * view. On success the view gets the list inside the response's data. A server failure passes the
 * response message, and a network error passes an empty string.
 */
package com.melrivel.callkit.module.turntable.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.turntable.TurnRecordBean;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.callkit.module.turntable.iview.ISingleTurnRecordView;

public class SingleTrunRecordPresenter extends BasePresenter<ISingleTurnRecordView> {


    public void fetchRecordList() {
        try {
            requestDateNew(NetService.getInstance().getRouletteHistory(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    TurnRecordBean bean = (TurnRecordBean) response;
                    // Casts the response to TurnRecordBean and reads the list from getData(), so a
                    // response without data would throw here.
                    iView.onRefreshRecord(bean.getData().getList());
                }
                @Override
                public void onFaild(Object response) {
                    BaseBean bean = (BaseBean)response;
                    iView.onFail(bean.getMsg());
                }
                @Override
                public void onNetWorkError(String errorMsg) {
                    iView.onFail("");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests when the presenter is destroyed.
        cancelRequest();
    }

}
