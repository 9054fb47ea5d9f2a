/*
 * Calls the account, update and withdraw endpoints for EarningActivity and keeps the last account
 * answer. Both the balance display and the withdraw amount read that answer, so girlAccount must
 * succeed before withdrawAlipay can send a real balance. Failures and network errors of all three
 * requests produce no view callback. A request that throws while being built is only printed.
 */
package com.lanvelor.module.mine.wallet.presenter;

import com.lanvelor.module.mine.wallet.iview.IEarningView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.person.AccountBean;
import com.melrivel.common.entity.person.WithDrawBean;

/**
 * The matchmaker's wallet: Alipay account and balance, changing the account, withdrawing.
 */
public class EarningPresenter extends BasePresenter<IEarningView> {

    /**
     * The last account answer; a withdraw asks for its whole balance.
     */
    private AccountBean accountBean;

    public AccountBean getAccountBean() {
        return accountBean;
    }

    public void girlAccount() {
        try {
            requestDateNew(NetService.getInstance().girlAccount(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    AccountBean bean = (AccountBean) t;
                    // An answer without data keeps the previous accountBean and skips the view, so
                    // the shown balance stays as it was.
                    if (bean.getData() != null) {
                        accountBean = bean;
                        iView.onAccountAndNameInfo(bean.getData().getAli_account(), bean.getData().getAli_name());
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

    public void updateAliAccount(final String account, final String name) {
        try {
            requestDateNew(NetService.getInstance().updateAliAccount(account, name), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // Reports the values that were sent, not values read back from the server.
                    iView.onRefreshAccountAndName(account, name);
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
        // With no account read yet the amount stays 0 and goes out as the string "0.0"; a balance
        // of 35.5 goes out as "35.5".
        double money = 0;
        if (accountBean != null && accountBean.getData() != null) {
            money = accountBean.getData().getMoney();
        }
        try {
            requestDateNew(NetService.getInstance().withdrawAlipay(String.valueOf(money)), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    iView.onRefreshWithDraw((WithDrawBean) t);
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
