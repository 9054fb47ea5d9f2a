/*
 * Connects a recharge dialog to a presenter and to the WeChat app, WeChat web, Alipay and QQ
 * wallet payment flows. The constructor creates the presenter and registers this object as its
 * view. For normal users it then requests the recharge list, and the presenter answers through
 * refreshRechargeData, which stores the payment channels that showRechargeDialog needs. When the
 * user picks an amount, the item's type chooses a presenter request or the QQ check. The presenter
 * then replies through openWxPay, alipay, wexinWap or qqPay, which hand off to a payment SDK or an
 * activity. The loading hud is shared state between showDialogLoading and hideDialogLoading.
 */
package com.melrivel.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.paydialog.PayDialogKit;
import com.garsatix.uikit.paydialog.recharge.ImRechargeDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;
import com.melrivel.recharge.page.AlipayActivity;
import com.melrivel.recharge.page.WeiXinWapActivity;
import com.melrivel.recharge.presenter.RechargePresenter;
import com.melrivel.recharge.view.RechargeView;

import java.util.ArrayList;
import java.util.List;

public class IMRechargeModule implements RechargeView {


    /**
     * Built lazily by showDialogLoading and set back to null by hideDialogLoading, so each show
     * that follows a hide builds a new one.
     */
    protected KProgressHUD hud;
    private RechargePresenter mRechargePresenter;
    /**
     * Stays empty until refreshRechargeData runs, and showRechargeDialog refuses to open while it
     * is empty.
     */
    private List<RechargeBean.ChannelBean> pay_channel = new ArrayList<>();
    private Context mContext;
    private IOpenApi mOpenApi;
    /**
     * Empty at construction; each showRechargeDialog call replaces it and forwards it to the
     * presenter.
     */
    private String refer = "";

    /**
     * These strings are compared with each item's type in onPayClick to pick the payment flow.
     */
    private static String WECHAT = "wechat";
    private static String WEWap = "wap";
    private static String ALIPAY = "alipay";
    private static String QQPAY = "qqpay";


    /**
     * Only normal users re-request the list, and only once a presenter exists; the reply arrives
     * in refreshRechargeData and replaces the stored channels.
     */
    public void onRefreshBalance() {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mRechargePresenter != null) {
            mRechargePresenter.getRechargeList();
        }
    }

    /**
     * setIView runs before getRechargeList so the presenter's reply has a view to call back.
     */
    public IMRechargeModule(Context mContext) {
        this.mContext = mContext;
        mOpenApi = OpenApiFactory.getInstance(mContext, "YOUR_QQ_APP_ID");
        mRechargePresenter = new RechargePresenter();
        mRechargePresenter.setIView(this);
        mRechargePresenter.setRefer(refer);
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            mRechargePresenter.getRechargeList();
        }

    }

    public void showRechargeDialog(final String refer, boolean isPost) {
        // An empty channel list means the recharge list has not arrived yet or came back empty, so
        // a toast is shown and no dialog opens.
        if (pay_channel.size() == 0) {
            ToastUtil.showToast("请检查您的网络");
            return;
        }
        // The refer value is stored and handed to the presenter before the dialog opens, so orders
        // placed from this dialog carry it.
        this.refer = refer;
        mRechargePresenter.setRefer(refer);
        boolean showVip = UserStorage.getInstance().isVip();
        PayDialogKit.showImRechargeDialog(mContext, pay_channel, UserStorage.getInstance().getBlance(), showVip, isPost, new ImRechargeDialog.OnPayClickListener() {
            @Override
            public void onPayClick(RechargeBean.ChannelBean channel, RechargeBean.ListBean item) {
                // The amount is checked before the channel, so when neither is chosen only the
                // amount toast appears.
                if (item == null) {
                    ToastUtil.showToast("请选择充值金额");
                    return;
                }
                if (channel == null) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                MobclickAgent.onEvent(mContext,"recharge_chat_click");
                // The item's type picks the flow; for example, type "alipay" with id 12 leads to
                // fetchAlipayForm("12"). A type matching none of the four constants only records
                // the analytics event.
                if (item.getType().equals(WECHAT)) {
                    mRechargePresenter.getOrderInfo(item.getId());
                } else if (item.getType().equals(WEWap)) {
                    // Only the WeChat web request also receives the refer value.
                    mRechargePresenter.fetchWxWapLink(String.valueOf(item.getId()), refer);
                } else if (item.getType().equals(ALIPAY)) {
                    mRechargePresenter.fetchAlipayForm(String.valueOf(item.getId()));
                } else if (item.getType().equals(QQPAY)) {
                    openQQ(String.valueOf(item.getId()));
                }
            }

            @Override
            public void onDismiss() {
                // Closing the dialog requests the list again, so the next opening uses fresh
                // channels.
                mRechargePresenter.getRechargeList();
            }

            @Override
            public void onVipClick() {
                MobclickAgent.onEvent(mContext,"recharge_vip_click");
                RouterUtil.openActivityByRouter(mContext,"huhuspeed://mine/vip_activity?click_from=1v1_msg");
            }
        });
    }

    @Override
    public void showNetError(String mMsg, int mCode) {

    }

    @Override
    public void refreshRechargeData(RechargeBean mBean) {
        // Swaps in the channel list from the response, and the next showRechargeDialog call uses
        // it.
        pay_channel = mBean.getData().getPay_channel();
    }

    @Override
    public void openWxPay(OrderBean orderBean) {
        // A null app id ends with an error toast. Otherwise every order field is copied into a
        // PayReq, and any exception thrown while sending is printed and produces no toast.
        if (orderBean.getData().getAppId() != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, orderBean.getData().getAppId());
            if (isWXAppInstalledAndSupported(api)) {
                try {
                    PayReq request = new PayReq();
                    request.appId = orderBean.getData().getAppId();
                    request.partnerId = orderBean.getData().getPartnerId();
                    request.prepayId = orderBean.getData().getPrepayId();
                    request.packageValue = orderBean.getData().getPackageValue();
                    request.nonceStr = orderBean.getData().getNonceStr();
                    request.timeStamp = orderBean.getData().getTimeStamp();
                    request.sign = orderBean.getData().getSign();
                    api.sendReq(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast("您的当前手机没有安装微信或者更新微信");
            }

        } else {
            ToastUtil.showToast("支付异常");
        }
    }

    @Override
    public void alipay(String form) {
        // The Alipay form travels under the "form" extra to AlipayActivity.
        Intent intent = new Intent(mContext, AlipayActivity.class);
        intent.putExtra("form", form);
        mContext.startActivity(intent);
    }

    @Override
    public void openWxFailed() {

    }

    @Override
    public void wexinWap(String link, String formType) {
        // The link and the refer value reach WeiXinWapActivity under the keys "url" and "refer".
        Bundle bundle = new Bundle();
        bundle.putString("url", link);
        bundle.putString("refer", formType);
        Intent intent = new Intent(mContext, WeiXinWapActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 调起QQ支付
     *
     * @param qqinfo 支付参数
     */
    @Override
    public void qqPay(QQBean qqinfo, String refer) {
        // Both data and pay_info must be present. The timestamp string is parsed as a long, and a
        // NumberFormatException from that parse is not caught here.
        if (qqinfo.getData() != null && qqinfo.getData().getPay_info() != null) {
            QQBean.PayInfo paybaseBean = qqinfo.getData().getPay_info();
            PayApi api = new PayApi();
            api.appId = paybaseBean.getAppId();
            api.serialNumber = paybaseBean.getSerial_number();
            api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
            api.tokenId = paybaseBean.getTokenId();
            api.pubAcc = paybaseBean.getPubAcc();
            api.pubAccHint = paybaseBean.getPubAccHint();
            api.nonce = paybaseBean.getNonce();
            api.timeStamp = Long.parseLong(paybaseBean.getTimeStamp());
            api.bargainorId = paybaseBean.getBargainorId();
            api.sig = paybaseBean.getSig();
            api.sigType = paybaseBean.getSigType();
            // The SDK call is made only when checkParams passes; otherwise nothing happens and no
            // message is shown.
            if (api.checkParams()) {
                mOpenApi.execApi(api);
            }
        } else {
            ToastUtil.showToast("QQ支付信息获取失败");
        }
    }

    @Override
    public void showDialogLoading(String mLoadMsg) {

        // The first call builds a hud that cannot be cancelled and sets its label only for a
        // non-empty message. Later calls reuse and re-show it without changing the label, until
        // hideDialogLoading clears it.
        if (hud == null) {
            hud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setCancellable(false);
            // A cancel listener is added only when a subclass makes isSetLoadingCancel return
            // true; it then routes a cancel to loadingCancel.
            if (isSetLoadingCancel()) {
                hud.setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingCancel();
                    }
                });
            }
            if (mLoadMsg != null && mLoadMsg.length() > 0) {
                hud.setLabel(mLoadMsg);
            }
            if (mContext != null && !hud.isShowing()) {
                hud.show();
            }
        } else {
            if (hud != null && !hud.isShowing() && mContext != null) {
                hud.show();
            }
        }

    }

    @Override
    public void hideDialogLoading() {

        // An IllegalArgumentException from dismiss is caught and printed, and hud is set to null
        // in every case so the next show starts fresh.
        if (hud != null) {
            try {
                if (hud.isShowing() && mContext != null) {
                    hud.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        hud = null;
    }

    /**
     * Subclass hook, false here; returning true makes the loading hud cancellable.
     */
    protected boolean isSetLoadingCancel() {
        return false;
    }

    protected void loadingCancel() {

    }

    /**
     * The QQ order is requested only when QQ is installed and supports "pay"; the presenter
     * answers through qqPay.
     */
    public void openQQ(String chargeid) {
        //检测是否安装QQ
        if (mOpenApi.isMobileQQInstalled()) {
            //检测QQ版本是否支持支付功能
            if (mOpenApi.isMobileQQSupportApi("pay")) {
                //获取qq支付配置信息
                mRechargePresenter.getQQOrderInfo(chargeid);
            } else {
                ToastUtil.showToast("您未安装QQ钱包");
            }
        } else {
            ToastUtil.showToast("您未安装QQ");
        }
    }

    //判断是否安装微信或者微信版本
    private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        // Only checks that WeChat is installed.
        return api.isWXAppInstalled();
    }
}
