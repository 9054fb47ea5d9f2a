/*
 * Keeps the last known balance between calls. getEarningList records the balance from the account
 * reply; withdrawAlipay sends that stored amount and then replaces it with the balance in the
 * withdraw reply; updateAliAccount only reports success. Each method first picks the user or girl
 * endpoint by the stored user type, then hands the Flowable to requestDateNew with a callback that
 * passes the reply to the view. A withdraw made before any earnings load sends the default balance
 * of 0.0.
 */
package com.lanvelor.module.mine.invitation.presenter;

import com.lanvelor.module.mine.invitation.iview.IShareEarnView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.ShareEarnBean;
import com.melrivel.common.entity.person.WithDrawBean;

import io.reactivex.Flowable;

/**
 * Invitation earnings: account and withdraw history, withdrawing the balance to Alipay and
 * changing the Alipay account. NOMAL_USER uses the user endpoints, every other type the girl ones.
 */
public class ShareEarnPresener extends BasePresenter<IShareEarnView> {

    /**
     * The balance of the last account answer; a withdraw asks for all of it.
     */
    private double balance;

    public void getEarningList() {
        try {
            Flowable flowable;
            // NOMAL_USER is the only type routed to the user endpoints, and each method repeats
            // the same test.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().userPromote();
            } else {
                flowable = NetService.getInstance().girlPromote();
            }
            requestDateNew(flowable, "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    ShareEarnBean bean = (ShareEarnBean) t;
                    if (bean.getData() != null) {
                        if (bean.getData().getAccount() != null) {
                            // The balance changes only when the reply has an account; otherwise
                            // the previous value stays, while the view still refreshes.
                            balance = bean.getData().getAccount().getBalance();
                        }
                        iView.refreshEaringView(bean);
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

    public void withdrawAlipay() {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // String.valueOf on a double gives Java's decimal form, so 12.5 is sent as "12.5"
                // and 10 as "10.0", while values from ten million up switch to exponent form, such
                // as 1.0E7.
                flowable = NetService.getInstance().userWithdraw(String.valueOf(balance));
            } else {
                flowable = NetService.getInstance().girlWithdraw(String.valueOf(balance));
            }
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    WithDrawBean bean = (WithDrawBean) t;
                    if (bean.getData() != null) {
                        // The reply's balance replaces the stored one, so the next withdraw asks
                        // for that amount rather than the one just sent.
                        balance = bean.getData().getBalance();
                        iView.refreshWithDraw(bean);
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

    /**
     * account and name are sent as given; ChangeShareEarningActivity trims and checks them before
     * calling.
     */
    public void updateAliAccount(String account, String name) {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().userPromoteUpdate(account, name);
            } else {
                flowable = NetService.getInstance().girlPromoteUpdate(account, name);
            }
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    iView.updateAliAccountSuccess();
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
