/*
 * Requests the invitation share data and hands the reply to the view unchanged.
 */
package com.lanvelor.module.mine.invitation.presenter;

import com.lanvelor.module.mine.invitation.iview.IShareView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.ShareBean;

import io.reactivex.Flowable;

/**
 * Loads the invitation page's share data from the user or girl endpoint by UserType.
 */
public class SharePresenter extends BasePresenter<IShareView> {

    /**
     * Each call sends a new request and nothing is cached, so calling it twice makes two requests.
     */
    public void fetchShareData() {
        try {
            Flowable flowable;
            // Only NOMAL_USER selects userShare; any other stored type selects girlShare.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().userShare();
            } else {
                flowable = NetService.getInstance().girlShare();
            }
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // Unlike the earnings presenters there is no check on the data here, so the
                    // view must handle a reply whose data is null.
                    iView.shareGetSuccess((ShareBean) t);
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
