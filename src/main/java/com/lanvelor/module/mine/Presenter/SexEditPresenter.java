/*
 * Drives the sex-change screen: an optional SMS-code request, then a change sent either plainly or
 * with a code, each reported to the view only when the server succeeds. sendSexSms tells the view
 * that the code is out, after which the view can call changeSexByPhone with what the user typed.
 * Both change methods go through change, so the success path is the same for either. An
 * OpensnsException while building a request is printed and no request is sent.
 */
package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.ISexEditView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;

import io.reactivex.Flowable;

/**
 * Changes the account's sex (1 man, 2 woman); the phone variant carries an SMS code sent to the
 * bound number.
 */
public class SexEditPresenter extends BasePresenter<ISexEditView> {

    public void sendSexSms() {
        try {
            requestDateNew(NetService.getInstance().sendSexSms(), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    iView.onCodeSent();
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

    /**
     * sex is passed through as given; no range check happens here.
     */
    public void changeSex(int sex) {
        try {
            change(NetService.getInstance().updateUserSex(sex));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * code is sent as given and is not checked locally.
     */
    public void changeSexByPhone(int sex, String code) {
        try {
            change(NetService.getInstance().updateUserSexByPhone(sex, code));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void change(Flowable flowable) {
        requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
            @Override
            public void onSuccess(Object t) {
                iView.onSexChanged();
            }

            @Override
            public void onFaild(Object t) {

            }

            @Override
            public void onNetWorkError(String error) {

            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
