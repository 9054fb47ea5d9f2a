/*
 * Contract for the recharge screen. The presenter delivers the recharge list and, for each payment
 * channel, what is needed to start it: a WeChat order or failure, an Alipay form, a WeChat web
 * URL, and QQ data.
 */
package com.melrivel.recharge.view;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;

/**
 * 充值页面回调: 充值列表与各支付渠道的订单
 */
public interface RechargeView extends IBaseView {

    void refreshRechargeData(RechargeBean rechargeBean);

    void openWxPay(OrderBean orderBean);

    void openWxFailed();

    void alipay(String form);

    void wexinWap(String url, String refer);

    void qqPay(QQBean qqBean, String refer);
}
