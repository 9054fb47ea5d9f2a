package com.lanvelor.module.mine.view;

import com.android.baselibrary.bean.person.VipInfoBean;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;

/**
 * VIP centre: status, price list, card and the answers of each pay channel.
 */
public interface IVipView extends IBaseView {

    void onVipState(VipStatusBean vipStatusBean);

    void onVipRechareData(VipInfoBean vipInfoBean);

    void onReceiveCardSuccess();

    void onAliPay(String form);

    void onWxWap(String url);

    void onWeixin(OrderBean bean);

    void onQQPay(QQBean qqBean);
}
