/*
 * Fetches the love list from the network service and hands it to its ILoveView, turning server
 * failures and network errors into showNetError calls; onDestroy cancels any request still
 * pending.
 */
package com.lanvelor.module.recommend.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.lanvelor.module.recommend.iview.ILoveView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.recommend.LoveBean;

public class LovePresenter extends BasePresenter<ILoveView> {

    public void getLoveList(){
        try {
            requestDateNew(NetService.getInstance().getLoveList(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The cast is unchecked, so the response must be a LoveBean; only the list
                    // inside its data reaches the view.
                    LoveBean bean=(LoveBean) data;
                    iView.onRefreshList(bean.getData().getList());
                }

                @Override
                public void onFaild(Object data) {
                    BaseBean bean=(BaseBean) data;
                    // A server-side failure gives the view an empty message with code 0.
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String error) {
                    iView.showNetError(error,0);
                }
            });
        } catch (OpensnsException e) {
            // If building or sending the request throws, the view gets no callback at all.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
