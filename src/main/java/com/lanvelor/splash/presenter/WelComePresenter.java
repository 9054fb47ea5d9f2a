/*
 * Asks isReview once, stores the answer in UserStorage, then hands control back through
 * onRefreshState. Success, failure, network error and an exception while building the request each
 * store a value and then call the listener, so the splash never waits without a callback.
 */
package com.lanvelor.splash.presenter;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.base.IBaseView;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.ReviewBean;

/**
 * Splash presenter: asks the server whether review mode is on, then lets the splash go on.
 * A failed request counts as review on.
 */
public class WelComePresenter extends BasePresenter<IBaseView> {

    /**
     * Called after the review flag has been stored, so an implementation can read UserStorage
     * right away.
     */
    public interface ReViewLisenter {
        void onRefreshState();
    }

    public void fetchReview(final ReViewLisenter lisenter) {
        try {
            requestDateNoLog(NetService.getInstance().isReview(), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    ReviewBean bean = (ReviewBean) result;
                    // On success the server's value is stored as sent, which may switch review
                    // mode off.
                    UserStorage.getInstance().setIsReview(bean.getData().getIsReview());
                    lisenter.onRefreshState();
                }

                @Override
                public void onFaild(Object result) {
                    UserStorage.getInstance().setIsReview(true);
                    lisenter.onRefreshState();
                }

                @Override
                public void onNetWorkError(String error) {
                    UserStorage.getInstance().setIsReview(true);
                    lisenter.onRefreshState();
                }
            });
        } catch (Exception e) {
            AsyncBaseLogs.makeELog("fetchReview: " + e.getMessage());
            UserStorage.getInstance().setIsReview(true);
            lisenter.onRefreshState();
        }
    }

    @Override
    public void onDestroy() {
        this.cancelRequest();
    }
}
