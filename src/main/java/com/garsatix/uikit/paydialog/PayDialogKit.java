/*
 * Static entry points that build, show and return the pay dialogs, so callers can keep the
 * instance and dismiss it later.
 */
package com.garsatix.uikit.paydialog;

import android.content.Context;

import com.android.baselibrary.bean.person.VipInfoBean;
import com.android.baselibrary.bean.recharge.RechargeBean;
import com.garsatix.uikit.paydialog.recharge.ImRechargeDialog;
import com.garsatix.uikit.paydialog.vip.VipDialog;

import java.util.List;

/**
 * 支付相关弹窗的入口
 */
public class PayDialogKit {

    /**
     * 聊天中金币不足时的充值弹窗
     *
     * @param channels       支付方式及其充值金额
     * @param balance        当前余额
     * @param isVip          当前是否是VIP
     * @param isShowVipEntry 是否显示开通VIP入口(非VIP时)
     */
    public static ImRechargeDialog showImRechargeDialog(Context context, List<RechargeBean.ChannelBean> channels, int balance,
                                                        boolean isVip, boolean isShowVipEntry,
                                                        ImRechargeDialog.OnPayClickListener listener) {
        // The VIP entry appears only when it is asked for and the user is not already VIP. For
        // example, isShowVipEntry true with isVip true hides it, and with isVip false shows it.
        ImRechargeDialog dialog = new ImRechargeDialog(context, channels, balance, isShowVipEntry && !isVip, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 开通VIP时选择支付方式
     */
    public static VipDialog showVipDialog(Context context, List<VipInfoBean.PayChannel> payChannels, VipDialog.VipDialogLisenter lisenter) {
        // The dialog is already visible when it is returned to the caller.
        VipDialog dialog = new VipDialog(context, payChannels, lisenter);
        dialog.show();
        return dialog;
    }
}
