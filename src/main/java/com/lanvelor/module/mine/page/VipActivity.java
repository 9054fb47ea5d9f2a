/*
 * Runs the VIP membership screen. On first resume it asks the presenter for VIP status and fills
 * the RecyclerView adapter with rows and price and channel data. The user can then pick a price
 * and a payment channel, or claim a trial card. The presenter creates orders and calls back
 * through IVipView to open Alipay or WeChat web pages, send a WeChat SDK request or start QQ
 * Wallet. The flags isCheckOrder and isGotoQQPay decide what onResume does when the user returns,
 * EventBus subscribers react to payment events, and onDestroy stops the presenter timer.
 */
package com.lanvelor.module.mine.page;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;

import butterknife.BindView;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.bean.person.VipInfoBean;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.VipPresenter;
import com.lanvelor.module.mine.adapter.VipTypeAdapter;
import com.lanvelor.module.mine.bean.VipTypeBean;
import com.lanvelor.module.mine.view.IVipView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserCardInfo;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.web.HelpWebActivity;
import com.garsatix.uikit.paydialog.PayDialogKit;
import com.garsatix.uikit.paydialog.vip.VipDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;
import com.melrivel.common.event.VipEvent;
import com.melrivel.recharge.event.PayEvent;
import com.melrivel.recharge.page.AlipayActivity;
import com.melrivel.recharge.page.WeiXinWapActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Vip界面
 */
@Router("huhuspeed://mine/vip_activity")
public class VipActivity extends BaseActivity<VipPresenter> implements IVipView {

    /**
     * Filled by VipActivity_ViewBinding when the views are bound; null after unbind.
     */
    @BindView(R.id.vip_recycle_view)
    RecyclerView mRecyclerView;

    private VipTypeAdapter mVipTypeAdapter;
    private List<VipTypeBean> vipTypeBeanList = new ArrayList<>();

    /**
     * True only after an Alipay or WeChat web payment page has been opened. onResume and VipEvent
     * then start order polling, and any new price or channel choice or purchase tap resets it.
     */
    private boolean isCheckOrder = false;//是否轮询订单

    private IOpenApi mOpenApi;
    /**
     * Limits the automatic VIP status request in onResume to the first resume of this instance.
     */
    private boolean isFirst = false;//是否是第一次进入onResume方法
    /**
     * Last recharge data from onVipRechareData. It stays null until the first reply, and
     * onReceiveCard treats null as not VIP.
     */
    private VipInfoBean vipInfoBean;

    private KProgressHUD vipHud;//转圈动画
    /**
     * Set when a QQ Wallet payment is launched, so the next onResume re-fetches VIP status and
     * clears it.
     */
    private boolean isGotoQQPay = false;//是否跳转到QQ支付

    private String click_from = "my_info";//点击来源

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton eTitleButton) {
        // Only the left back button is handled; other title buttons do nothing.
        switch (eTitleButton) {
            // 点击回退按钮
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("VIP会员中心")  // 添加中间标题
                .setMiddleTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18)
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private Vibrator vibrator;//震动

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Keeps "my_info" when no source was passed; the presenter receives it below for its
        // recharge requests.
        click_from = getParamsFromActivity("click_from", "my_info");//获得点击来源
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);//震动实例化

        mOpenApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");//QQ支付
        // initTask runs before the listeners are set and before onResume triggers getVipState.
        mPresenter.initTask();//初始化


        mPresenter.setClickFrom(click_from);//VIP充值来源

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over vipTypeBeanList, the list that onVipState clears before adding
        // new rows.
        mVipTypeAdapter = new VipTypeAdapter(vipTypeBeanList);
        mRecyclerView.setAdapter(mVipTypeAdapter);
        mVipTypeAdapter.setmVipTypeAdapterLisenter(new VipTypeAdapter.VipTypeAdapterLisenter() {

            @Override
            public void onSelectedVip(VipInfoBean.Prices prices) {
                // A new choice cancels any pending order check, so returning from an earlier
                // payment page no longer starts polling.
                isCheckOrder = false;
                mPresenter.setTempPriceItem(prices);
            }

            @Override
            public void onSelectedChannel(VipInfoBean.PayChannel mPayChannel) {
                isCheckOrder = false;
                mPresenter.setTempChannelItem(mPayChannel);
            }

            @Override
            public void onLinkClick() {
                AsyncBaseLogs.makeLog(getClass(), "点击VIP协议https://www.appsite.example/vip.html");
                Bundle bundle = new Bundle();
                bundle.putString("KEY_INTENT_ACTIVITY", "https://www.appsite.example/vip.html");
                bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                openActivity(HelpWebActivity.class, bundle);
            }

            @Override
            public void onOpenVip() {
                // A price is checked before a channel, so with neither chosen only the price
                // prompt appears. The analytics event is sent before dispatch, and a channel type
                // other than qqpay, alipay or wechat sends no order.
                if (mPresenter.getTempPriceItem() != null) {//检测是否选择了价格
                    isCheckOrder = false;
                    if (mPresenter.getTempChannelItem() != null) {//检测是否选择了支付渠道
                        MobclickAgent.onEvent(VipActivity.this, "vip_order_click");// vip 点击购买
                        if (mPresenter.getTempChannelItem().getType().equals("qqpay")) {//判断是否是qq支付
                            // Checks the QQ app and its pay support before the presenter creates
                            // an order.
                            openQQ();
                        } else if (mPresenter.getTempChannelItem().getType().equals("alipay")) {//判断是否是支付宝支付
                            mPresenter.vipAlipay();
                        } else if (mPresenter.getTempChannelItem().getType().equals("wechat")) {//判断是否是微信支付
                            mPresenter.vipWeixinPay();
                        }
                    } else {
                        ToastUtil.showToast("请选择支付方式");
                    }
                } else {
                    ToastUtil.showToast("请选择价格");
                }
            }

            @Override
            public void onReceiveCard() {
                MobclickAgent.onEvent(VipActivity.this, "vip_card_click");// vip 点击领取体验卡
                // The checks run in order. Missing recharge data or a VIP status other than 0 is
                // rejected with a toast, a vibration and an adapter animation. A card status of 2
                // is rejected without the animation. Only then is the card requested.
                if (vipInfoBean == null) {
                    ToastUtil.showToast("只有VIP会员可领取", Gravity.CENTER);
                    vibrator();
                    mVipTypeAdapter.startCommitAnimation();
                    return;
                }
                if (vipInfoBean.getData().getVip_info().getStatus() != 0) {//非VIP用户
                    ToastUtil.showToast("只有VIP会员可领取", Gravity.CENTER);
                    vibrator();
                    mVipTypeAdapter.startCommitAnimation();
                    return;
                }
                if (vipInfoBean.getData().getVip_pair_card_status() == 2) {//已领取过体验卡
                    ToastUtil.showToast("你已领取体验卡", Gravity.CENTER);
                    vibrator();
                    return;
                }
                mPresenter.takePairCard();//领取体验卡
            }
        });
        mPresenter.setmVipOrderCheckLisener(new VipPresenter.VipOrderCheckLisener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onEndMsg() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a web payment page restarts order polling in the presenter.
        if (isCheckOrder) {
            mPresenter.startVipOrderCheck();
        }
        if (!isFirst) {
            mPresenter.getVipState();
            isFirst = true;
        }
        // Returning from QQ Wallet re-fetches status, and the flag is cleared so later resumes do
        // not repeat the request.
        if (isGotoQQPay) {//跳到QQ支付
            mPresenter.getVipState();
            isGotoQQPay = false;
        }

    }

    /**
     * 支付完成界面
     */
    @Subscriber(tag = "VipEvent")
    public void updateOrderState(VipEvent vipEvent) {
        // Reacts only while this activity is on top of the stack and a web payment is pending.
        if (ActivityStackManager.getAppManager().currentActivity() == this) {
            if (isCheckOrder) {
                mPresenter.startVipOrderCheck();
            }
        }
    }


    @Override
    public void onVipState(VipStatusBean vipStatusBean) {
        vipTypeBeanList.clear();
        // Status 0 counts as VIP. Both branches add rows of types 7 and 2 first and differ only in
        // the third: 6 for VIP, 3 otherwise. Both then record the VIP flag in UserStorage and
        // request price data.
        if (vipStatusBean.getData().getStatus() == 0) {//VIP
            if (vipStatusBean.getData().getVip() != null) {
                // A VIP status without vip details shows an empty end date.
                mVipTypeAdapter.refreshTimeView(vipStatusBean.getData().getVip().getVip_end_date());
            } else {
                mVipTypeAdapter.refreshTimeView("");
            }
            UserStorage.getInstance().setVip(true);
            mVipTypeAdapter.addData(new VipTypeBean(7));
            mVipTypeAdapter.addData(new VipTypeBean(2));
            mVipTypeAdapter.addData(new VipTypeBean(6));
            mPresenter.getRechareVipData();
        } else {//非VIP
            UserStorage.getInstance().setVip(false);
            mVipTypeAdapter.addData(new VipTypeBean(7));
            mVipTypeAdapter.addData(new VipTypeBean(2));
            mVipTypeAdapter.addData(new VipTypeBean(3));
            mPresenter.getRechareVipData();
        }
    }

    @Override
    public void onVipRechareData(VipInfoBean vipInfoBean) {
        // Kept for onReceiveCard and showVipDialog.
        this.vipInfoBean = vipInfoBean;
        List<VipInfoBean.Prices> pricess = new ArrayList<>();
        // With more than one price, the entry at index 1 is selected; for example, three prices
        // select the middle one. With exactly one price, that one is selected. With none, nothing
        // is selected and the presenter keeps its previous price. Every other price is deselected.
        for (int i = 0; i < vipInfoBean.getData().getPrices().size(); i++) {
            VipInfoBean.Prices prices = vipInfoBean.getData().getPrices().get(i);
            if (vipInfoBean.getData().getPrices().size() > 1) {
                if (i == 1) {
                    prices.setSelected(true);
                    mPresenter.setTempPriceItem(prices);
                } else {
                    prices.setSelected(false);
                }
            } else {
                if (i == (vipInfoBean.getData().getPrices().size() - 1)) {
                    prices.setSelected(true);
                    mPresenter.setTempPriceItem(prices);
                } else {
                    prices.setSelected(false);
                }
            }
            pricess.add(prices);
        }

        List<VipInfoBean.PayChannel> payChannels = new ArrayList<>();
        // A channel flagged select becomes the presenter's default. If several are flagged the
        // last one wins, and if none is flagged the previous choice stays.
        for (VipInfoBean.PayChannel payChannel : vipInfoBean.getData().getPay_channel()) {
            if (payChannel.isSelect()) {
                mPresenter.setTempChannelItem(payChannel);
            }
            payChannels.add(payChannel);
        }

        mVipTypeAdapter.refreshPriceView(vipInfoBean.getData().getPrices(), vipInfoBean.getData().getPay_channel(), vipInfoBean.getData().getBanner());
        mVipTypeAdapter.refreshInfo(vipInfoBean);
    }

    @Override
    public void onReceiveCardSuccess() {
        ToastUtil.showToast("领取成功，去相亲吧", Gravity.CENTER);
        vibrator();
        // Reloads recharge data so the card status reflects the claim.
        mPresenter.getRechareVipData();
    }

    /**
     * 发生震动
     */
    private void vibrator() {
        // Vibrates for 300 milliseconds.
        vibrator.vibrate(300);
    }

    @Override
    public void onAliPay(String form) {
        Bundle bundle = new Bundle();
        bundle.putString("form", form);
        openActivity(AlipayActivity.class, bundle);
        // Set after opening the page, so the next onResume on return starts order polling.
        isCheckOrder = true;
    }

    @Override
    public void onWxWap(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("refer", "");
        openActivity(WeiXinWapActivity.class, bundle);
        isCheckOrder = true;
    }

    @Override
    public void onWeixin(OrderBean bean) {
        // A missing appId ends with a generic payment error toast. Without an installed WeChat
        // app, no request is sent.
        if (bean.getData().getAppId() != null) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, bean.getData().getAppId());
            if (isWXAppInstalledAndSupported(msgApi)) {
                try {
                    // Copies the order's signed fields into the SDK request. Any exception while
                    // building or sending it is only printed.
                    PayReq request = new PayReq();
                    request.appId = bean.getData().getAppId();
                    request.partnerId = bean.getData().getPartnerId();
                    request.prepayId = bean.getData().getPrepayId();
                    request.packageValue = bean.getData().getPackageValue();
                    request.nonceStr = bean.getData().getNonceStr();
                    request.timeStamp = bean.getData().getTimeStamp();
                    request.sign = bean.getData().getSign();
                    msgApi.sendReq(request);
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
    public void onQQPay(QQBean qqBean) {


        if (qqBean.getData() != null && qqBean.getData().getPay_info() != null) {
            // Set before the parameter check, so even when checkParams fails and no payment
            // starts, the next resume re-fetches VIP status.
            isGotoQQPay = true;

            QQBean.PayInfo mQqPay = qqBean.getData().getPay_info();

            PayApi api = new PayApi();
            api.appId = mQqPay.getAppId();
            api.serialNumber = mQqPay.getSerial_number();
            api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
            api.tokenId = mQqPay.getTokenId();
            api.pubAcc = mQqPay.getPubAcc();
            api.pubAccHint = mQqPay.getPubAccHint();
            api.nonce = mQqPay.getNonce();
            // The timestamp arrives as a string and is parsed into the long the SDK field takes.
            api.timeStamp = Long.parseLong(mQqPay.getTimeStamp());
            api.bargainorId = mQqPay.getBargainorId();
            api.sig = mQqPay.getSig();
            api.sigType = mQqPay.getSigType();
            boolean ret = api.checkParams();//参数校验
            if (ret) {
                mOpenApi.execApi(api);//调起qq支付
            }


        } else {
            ToastUtil.showToast("QQ支付信息获取失败");
        }
    }

    /**
     * 判断微信是否安装
     */
    private static boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        return msgApi.isWXAppInstalled();
    }


    public void openQQ() {
        // QQ must be installed and support the "pay" API before the presenter is asked for a QQ
        // order, which then arrives in onQQPay.
        if (mOpenApi.isMobileQQInstalled()) {
            if (mOpenApi.isMobileQQSupportApi("pay")) {
                mPresenter.vipQQPay();
            } else {
                ToastUtil.showToast("您未安装QQ钱包");
            }
        } else {
            ToastUtil.showToast("您未安装QQ");
        }
    }

    /**
     * 微信支付完成
     */
    @Subscriber(tag = "PayEvent")
    void refreshWexin(PayEvent event) {
        // Only event type 0 is handled: it shows success and re-fetches VIP status, and other
        // types are ignored.
        if (event.getType() == 0) {//微信支付完成   暂未处理错误情况
            ToastUtil.showToast("支付成功");
            mPresenter.getVipState();
        }
    }




    /**
     * 充值样式弹框
     */
    private void showVipDialog() {
        // Reads the pay channels from vipInfoBean, so recharge data must already be loaded.
        // Besides alipay and wechat, a "wap" channel here goes to the WeChat web payment.
        PayDialogKit.showVipDialog(this, vipInfoBean.getData().getPay_channel(), new VipDialog.VipDialogLisenter() {
            @Override
            public void onSelecedPayChannel(VipInfoBean.PayChannel mPayChannel) {
                if (mPayChannel.getType().equals("wap")) {
                    mPresenter.vipWapWxPay();
                } else if (mPayChannel.getType().equals("alipay")) {
                    mPresenter.vipAlipay();
                } else if (mPayChannel.getType().equals("wechat")) {
                    mPresenter.vipWeixinPay();
                }
            }
        });

    }


    private void showLoading(String msg) {
        // The HUD is created and labelled only when none exists. A later call reuses it and shows
        // it only if the window has focus, without changing the label.
        if (vipHud == null) {
            vipHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            vipHud.setCancellable(false);
            vipHud.setLabel(msg);
            if (!isFinishing()) {
                vipHud.show();
            }
        } else if (vipHud != null && !vipHud.isShowing()) {
            boolean hasFocus = this.hasWindowFocus();
            if (hasFocus && !isFinishing()) {
                vipHud.show();
            }
        }
    }

    private void hideLoading() {
        if (vipHud != null) {
            try {
                // Dismissal is skipped while finishing, and an IllegalArgumentException from
                // dismiss is printed rather than thrown.
                if (vipHud.isShowing() && !isFinishing())
                    vipHud.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The reference is dropped even when nothing was dismissed, so the next showLoading builds
        // a fresh HUD with its new label.
        vipHud = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's timer, then passes null to the card balance refresh.
        mPresenter.stopTimer();
        UserCardInfo.refreshBlance(null);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_vip;
    }
}
