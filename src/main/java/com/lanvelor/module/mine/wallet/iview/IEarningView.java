/*
 * Declares the answers a wallet presenter gives its screen. EarningPresenter reports its account
 * fetch through onAccountAndNameInfo, an account update through onRefreshAccountAndName, and a
 * withdraw through onRefreshWithDraw. EarningActivity acts on the first and last of these.
 */
package com.lanvelor.module.mine.wallet.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.CoreHistoryBean;
import com.melrivel.common.entity.person.WalletListBean;
import com.melrivel.common.entity.person.WalletStateBean;
import com.melrivel.common.entity.person.WithDrawBean;

import java.util.List;

/**
 * Wallet: account, balance, withdraw and the answers around them.
 */
public interface IEarningView extends IBaseView {

    void onRefreshWalletState(WalletStateBean bean);

    void onReFetchWalletState(WalletStateBean bean);

    void onRefreshAccountAndName(String account, String name);

    void onRefreshWalletData(WalletListBean walletListBean);

    void onRefreshWalletListData(List<CoreHistoryBean> listInfo, Boolean isLoadMore, int page);

    void onRefreshWithDraw(WithDrawBean bean);

    void onExchangeSuccess(int value);

    void onAccountAndNameInfo(String account, String name);
}
