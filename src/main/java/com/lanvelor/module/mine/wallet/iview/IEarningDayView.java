package com.lanvelor.module.mine.wallet.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.CoreHistoryBean;
import com.melrivel.common.entity.person.CoreHistoryDayBean;

import java.util.List;

/**
 * Earnings tabs: the day/week/month rows, or one page of the detail list.
 */
public interface IEarningDayView extends IBaseView {

    void onRefreshWalletDayListData(List<CoreHistoryDayBean> bean);

    void onRefreshWalletListData(List<CoreHistoryBean> bean, Boolean isEnd, int intPage);
}
