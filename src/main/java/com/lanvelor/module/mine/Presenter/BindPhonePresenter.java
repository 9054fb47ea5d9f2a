/*
 * Changes the bound phone number in two steps: sendCode asks the server to text a code to the
 * number, and bindPhone sends the number together with that code. Both requests go through
 * requestDateNew with DIALOG_LOADING. The view hears only about success; failure and network
 * callbacks do nothing.
 */
package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.IBindPhoneView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;

/**
 * Binds a phone number with an SMS code.
 */
public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {

    public void sendCode(String phone) {
        try {
            // If building the request throws an OpensnsException, the exception is only printed
            // and the view receives no callback.
            requestDateNew(NetService.getInstance().sendChangePhoneSms(phone), "DIALOG_LOADING", new BaseCallBack() {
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
     * phone is final so the success callback can pass the same number to onPhoneBound once the
     * server accepts it.
     */
    public void bindPhone(final String phone, String code) {
        try {
            requestDateNew(NetService.getInstance().updatePhone(phone, code), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    iView.onPhoneBound(phone);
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
