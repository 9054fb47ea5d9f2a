/*
 * Sends a nickname change to one of two server endpoints and, once the server accepts it, stores
 * the new name locally and passes it to the view. The two public methods differ only in the
 * request they build, and both hand it to changeNickName, which holds the shared success handling.
 * An OpensnsException while building the request is printed and nothing is sent.
 */
package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.NickNameView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;

import io.reactivex.Flowable;

/**
 * Saves a new nickname; the stored user follows the server.
 */
public class NickNamePresenter extends BasePresenter<NickNameView> {

    public void changeUserNickName(String nickName) {
        try {
            changeNickName(NetService.getInstance().postChangeUserNickName(nickName), nickName);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void changeGirlNickName(String nickName) {
        try {
            changeNickName(NetService.getInstance().postChangeGirlNickName(nickName), nickName);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * nickName is final so the anonymous callback can capture it; the name saved and shown is the
     * one sent, never a value read from the reply.
     */
    private void changeNickName(Flowable flowable, final String nickName) {
        requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
            @Override
            public void onSuccess(Object t) {
                UserStorage.getInstance().saveNickName(nickName);
                iView.refreshUserNickName(nickName);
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
