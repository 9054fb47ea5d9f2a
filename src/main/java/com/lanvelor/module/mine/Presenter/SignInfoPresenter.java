/*
 * Saves a signature text and, once the server accepts it, reports the same text back to the view.
 */
package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.ISignInfoView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;

import io.reactivex.Flowable;

/**
 * Saves the signature on the user or girl endpoint by UserType.
 */
public class SignInfoPresenter extends BasePresenter<ISignInfoView> {

    /**
     * signInfo is final so the callback can hand it to the view; the view gets the text that was
     * sent, not anything from the reply.
     */
    public void saveSignInfo(final String signInfo) {
        try {
            Flowable flowable;
            // Only NOMAL_USER selects the user endpoint; any other stored type selects the girl
            // endpoint.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().postChangeUserSignInfo(signInfo);
            } else {
                flowable = NetService.getInstance().postChangeGirlSignInfo(signInfo);
            }
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    iView.onSignSaved(signInfo);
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
