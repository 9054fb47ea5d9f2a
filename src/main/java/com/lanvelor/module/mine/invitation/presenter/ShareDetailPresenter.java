/*
 * Loads the invitation earnings history and passes it to the view only when the reply carries
 * data; other replies leave the view as it was.
 */
package com.lanvelor.module.mine.invitation.presenter;

import com.lanvelor.module.mine.invitation.iview.IShareDetailView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.person.ShareDetailBean;

/**
 * Invitation earnings detail list.
 */
public class ShareDetailPresenter extends BasePresenter<IShareDetailView> {

    public void getDetailList() {
        try {
            requestDateNew(NetService.getInstance().sharePromoteHistory(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // The cast relies on the request's Flowable emitting a ShareDetailBean; any
                    // other type throws ClassCastException here.
                    ShareDetailBean bean = (ShareDetailBean) t;
                    // Only a null data object is filtered out, so data holding an empty list still
                    // reaches the view.
                    if (bean.getData() != null) {
                        iView.refreshDetailData(bean);
                    }
                }

                @Override
                public void onFaild(Object t) {

                }

                @Override
                public void onNetWorkError(String error) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
