/*
 * Loads the dating minutes for the matchmaker application through markAuditView with
 * DIALOG_LOADING. The view is called only when the response carries data; failures and network
 * errors leave it unchanged.
 */
package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.ICertFirstView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.person.CertMinBean;

/**
 * Matchmaker application: the dating minutes needed and done so far.
 */
public class CertFirstPresenter extends BasePresenter<ICertFirstView> {

    public void fetchMins() {
        try {
            requestDateNew(NetService.getInstance().markAuditView(), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    CertMinBean certMinBean = (CertMinBean) t;
                    // A success without data is dropped, so onRefreshMin only ever receives a bean
                    // whose data is set.
                    if (certMinBean.getData() != null) {
                        iView.onRefreshMin(certMinBean);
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
