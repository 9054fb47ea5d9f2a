/*
 * Loads the current user's audit state for the page shown after a failed certification. A
 * NOMAL_USER reads the user audit endpoint and every other type reads the girl one. The request
 * goes through requestDateNew with DIALOG_LOADING.
 */
package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.ICertFailView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.AuditBean;

import io.reactivex.Flowable;

/**
 * Failed certification page: reads the audit state, whose msg is the server's reason. A rejected
 * audit may come back as a failure code and is shown all the same.
 */
public class CertFailPresenter extends BasePresenter<ICertFailView> {

    public void fetchAuditState() {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().getAuditstatus();
            } else {
                flowable = NetService.getInstance().getGirlAuditstatus();
            }
            // Both success and failure call onRefreshState, so the result is shown either way.
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    iView.onRefreshState((AuditBean) t);
                }

                @Override
                public void onFaild(Object t) {
                    // The failure object is cast to AuditBean as well, so onRefreshState must cope
                    // with a bean that carries a failure code.
                    iView.onRefreshState((AuditBean) t);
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
