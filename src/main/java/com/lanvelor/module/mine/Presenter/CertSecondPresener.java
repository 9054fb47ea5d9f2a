package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.CertSecondView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.CertResultBean;
import com.melrivel.common.entity.person.CertificationBean;

import io.reactivex.Flowable;

/**
 * Real-name certification: sends name and ID number for a face-check token and reads the
 * certification card. NOMAL_USER uses the user endpoints, every other type the girl ones.
 */
public class CertSecondPresener extends BasePresenter<CertSecondView> {

    /**
     * The token goes to the view, which starts the face check with it (or only re-initialises it
     * when onlySetToken is set). A name and number that do not match come back as a failure with
     * the server's message.
     */
    public void fetchFaceUrl(String name, String idCard, final boolean onlySetToken) {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().userCommitCertification(name, idCard);
            } else {
                flowable = NetService.getInstance().girlCommitCertification(name, idCard);
            }
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    CertResultBean bean = (CertResultBean) t;
                    String bizToken = bean.getData() != null ? bean.getData().getBiz_token() : null;
                    iView.fetchFaceBizNo(bizToken, onlySetToken);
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

    public void refreshCertificationView() {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().userCertificationView();
            } else {
                flowable = NetService.getInstance().girlCertificationView();
            }
            requestDateNew(flowable, "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    iView.hideDialogLoading();
                    iView.certificationViewState((CertificationBean) t);
                }

                @Override
                public void onFaild(Object t) {
                    iView.certificationViewFail();
                }

                @Override
                public void onNetWorkError(String error) {
                    iView.certificationViewFail();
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
