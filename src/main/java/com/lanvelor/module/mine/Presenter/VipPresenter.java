/*
 * Drives the VIP purchase flow: it fetches VIP status and recharge options, starts Alipay, WeChat
 * (app and WAP) and QQ payment requests for the chosen price item, and polls the status after a
 * payment. Each request goes through the base presenter's requestDateNew or getAlipayForm, and the
 * parsed result is handed to the attached IVipView. The three status queries share
 * vipSubscription, and each disposes any pending query before issuing its own; a status of 0 sets
 * isVip. Polling needs initTask to have created mHandler first. startVipOrderCheck then runs
 * VipTask on a Timer, which checks status a limited number of times and reports start, stop and
 * expiry through VipOrderCheckLisener.
 */
package com.lanvelor.module.mine.Presenter;

import android.os.Handler;
import android.os.Message;

import com.android.baselibrary.bean.person.VipInfoBean;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.mine.view.IVipView;
import com.garsatix.manager.base.AlipayFormListener;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;
import com.melrivel.common.entity.recharge.WXWapBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * VIP逻辑中心
 */

public class VipPresenter extends BasePresenter<IVipView> {
    /**
     * Current polling task. It is recreated on each start because a cancelled TimerTask cannot be
     * scheduled again.
     */
    private VipTask mVipTask;
    private Handler mHandler;
    /**
     * The timer made in the constructor is cancelled and nulled by the stop call inside
     * startVipOrderCheck, so polling always runs on a fresh Timer.
     */
    private Timer mVipTimer;
    /**
     * Countdown of polling ticks, where 2 means idle. Each VipTask run decrements it: the ticks at
     * 1 and 0 issue status queries, and the tick that reaches -1 ends the check.
     */
    private int inTime = 2;
    /**
     * Price item chosen in the view. Every pay method reads its id, so setTempPriceItem must be
     * called before any of them.
     */
    private VipInfoBean.Prices tempPriceItem;
    private VipInfoBean.PayChannel tempChannelItem;
    private VipOrderCheckLisener mVipOrderCheckLisener;
    /**
     * Holds the latest status query so that a newer query, or stopTimer, can dispose it before its
     * result arrives.
     */
    private Subscription vipSubscription;
    /**
     * Cached result of the last status query. When it is already true, a polling tick stops
     * without sending a request.
     */
    private boolean isVip = false;
    /**
     * Sent with every payment request as the purchase source, and empty unless setClickFrom is
     * called.
     */
    private String click_from = "";

    public VipPresenter() {
        mVipTimer = new Timer();
    }

    public void initTask() {
        // A no-argument Handler binds to the Looper of the thread that calls initTask. VipTask
        // uses it to leave the Timer thread, and it would hit a null mHandler if initTask had not
        // run.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // What 1 is sent only by VipTask, when the countdown runs out.
                if (msg.what == 1) {
                    if (mVipOrderCheckLisener != null) {
                        mVipOrderCheckLisener.onEndMsg();
                    }
                }
            }
        };
    }

    public void setClickFrom(String click_from) {
        this.click_from = click_from;
    }

    public String getClickFrom() {
        return click_from;
    }

    public VipInfoBean.Prices getTempPriceItem() {
        return tempPriceItem;
    }

    public void setTempPriceItem(VipInfoBean.Prices tempPriceItem) {
        this.tempPriceItem = tempPriceItem;
    }

    public VipInfoBean.PayChannel getTempChannelItem() {
        return tempChannelItem;
    }

    public void setTempChannelItem(VipInfoBean.PayChannel tempChannelItem) {
        this.tempChannelItem = tempChannelItem;
    }

    public void setmVipOrderCheckLisener(VipOrderCheckLisener mVipOrderCheckLisener) {
        this.mVipOrderCheckLisener = mVipOrderCheckLisener;
    }

    @Override
    public void onDestroy() {

    }

    public void getVipState() {
        // Disposing the earlier query keeps a late result from overwriting isVip or the view after
        // this newer request.
        if (vipSubscription != null&&!vipSubscription.isDisposed()) {
            vipSubscription.dispose();
        }
        try {
            // Differs from getNolodeingVipState in this second argument and in passing every
            // successful result to the view, not only VIP ones.
            vipSubscription = requestDateNew(NetService.getInstance().vipGet(), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    VipStatusBean mVipStatusBean = (VipStatusBean) o;
                    if (null != iView)
                        iView.onVipState(mVipStatusBean);
                    // Status 0 is the only value treated as VIP; any other status clears the flag.
                    if (mVipStatusBean.getData().getStatus() == 0) {
                        isVip = true;
                    } else {
                        isVip = false;
                    }
                }

                @Override
                public void onFaild(Object o) {
                }

                @Override
                public void onNetWorkError(String s) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same status query without the loading tag. The view is told only when status is 0, so a
     * non-VIP result just updates isVip.
     */
    public void getNolodeingVipState() {
        if (vipSubscription != null&&!vipSubscription.isDisposed()) {
            vipSubscription.dispose();
        }
        try {
            vipSubscription = requestDateNew(NetService.getInstance().vipGet(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    VipStatusBean mVipStatusBean = (VipStatusBean) o;
                    if (mVipStatusBean.getData().getStatus() == 0) {
                        if (null != iView)
                            iView.onVipState(mVipStatusBean);
                        isVip = true;
                    } else {
                        isVip = false;
                    }
                }

                @Override
                public void onFaild(Object o) {
                }

                @Override
                public void onNetWorkError(String s) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs on the handler's thread for each polling tick, through the Runnable posted by VipTask.
     */
    private void getVipOrderState() {
        if (!isVip) {
            if (vipSubscription != null&&!vipSubscription.isDisposed()) {
                vipSubscription.dispose();
            }
            try {
                vipSubscription = requestDateNew(NetService.getInstance().vipGet(), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        VipStatusBean mVipStatusBean = (VipStatusBean) o;
                        // Stopping before notifying the view cancels the remaining ticks, so
                        // onEndMsg is not sent after a successful payment.
                        if (mVipStatusBean.getData().getStatus() == 0) {
                            stopVipOrderCheck();
                            if (null != iView)
                                iView.onVipState(mVipStatusBean);
                            isVip = true;
                        } else {
                            isVip = false;
                        }
                    }

                    @Override
                    public void onFaild(Object o) {
                    }

                    @Override
                    public void onNetWorkError(String s) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        } else {
            // Already VIP from an earlier query, so polling ends without another request.
            stopVipOrderCheck();
        }
    }

    public void startVipOrderCheck() {
        // While a countdown runs, inTime is 1 or 0, so repeated calls are ignored until
        // stopVipOrderCheck resets it to 2.
        if (inTime == 2) {
            // Clears any earlier task and timer first. The listener therefore receives onStop
            // before the onStart below.
            stopVipOrderCheck();
            if (mVipTask == null) {
                mVipTask = new VipTask();
            }
            // The timer is always null at this point because of the stop call above. The first
            // tick runs at once and later ticks follow every 2000 ms, so with inTime 2 the query
            // runs at 0 s and 2 s, and the check ends at 4 s.
            if (mVipTimer == null) {
                mVipTimer = new Timer();
                mVipTimer.schedule(mVipTask, 0, 2000);
            }
            if (mVipOrderCheckLisener != null) {
                mVipOrderCheckLisener.onStart();
            }
        }
    }

    private void stopVipOrderCheck() {
        // Resetting to 2 re-arms startVipOrderCheck. This runs whether the check ended through
        // success, an already-VIP state, or the countdown.
        inTime = 2;
        if (mVipTask != null) {
            mVipTask.cancel();
            mVipTask = null;
        }
        if (mVipTimer != null) {
            mVipTimer.cancel();
            mVipTimer = null;
        }
        if (mVipOrderCheckLisener != null) {
            mVipOrderCheckLisener.onStop();
        }
    }

    public void takePairCard() {
        try {
            requestDateNew(NetService.getInstance().takePairCard(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    iView.onReceiveCardSuccess();
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取VIP充值所需的数据
     */
    public void getRechareVipData() {
        try {
            // Loads the price and channel data that the view shows; failures are silently ignored.
            requestDateNew(NetService.getInstance().vipInfo(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    VipInfoBean rubyInfoBean = (VipInfoBean) o;
                    if (null != iView)
                        iView.onVipRechareData(rubyInfoBean);
                }

                @Override
                public void onFaild(Object o) {
                }

                @Override
                public void onNetWorkError(String s) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void vipAlipay() {
        String item_id = String.valueOf(getTempPriceItem().getId());
        try {
            // getAlipayForm takes no loading tag, so the dialog is shown here. Each outcome below
            // hides it again.
            iView.showDialogLoading("");
            // The callback receives the order form as a string, which the view passes to Alipay.
            getAlipayForm(NetService.getInstance().vipAlipay(item_id,getClickFrom()), new AlipayFormListener() {
                @Override
                public void calback(String form) {
                    iView.hideDialogLoading();
                    iView.onAliPay(form);
                }

                @Override
                public void failed() {
                    ToastUtil.showToast("支付失败，请检查您的网络");
                    iView.hideDialogLoading();
                }
            });
        } catch (OpensnsException e) {
            // The exception path repeats the failure handling: a network toast and the dialog
            // hidden.
            e.printStackTrace();
            ToastUtil.showToast("支付失败，请检查您的网络");
            iView.hideDialogLoading();
        }
    }

    public void vipWapWxPay() {
        String item_id = String.valueOf(getTempPriceItem().getId());
        try {
            // WAP variant: only the data part of WXWapBean reaches the view.
            requestDateNew(NetService.getInstance().vipWappay(item_id,getClickFrom()), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    WXWapBean wxWapBean = (WXWapBean) o;
                    if (null != iView)
                        iView.onWxWap(wxWapBean.getData());
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void vipWeixinPay() {
        String item_id = String.valueOf(getTempPriceItem().getId());
        try {
            // App WeChat variant: the whole OrderBean reaches the view.
            requestDateNew(NetService.getInstance().vipWeixinPay(item_id,getClickFrom()), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    OrderBean orderBean = (OrderBean) o;
                    if (null != iView)
                        iView.onWeixin(orderBean);
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void vipQQPay() {
        String item_id = String.valueOf(getTempPriceItem().getId());
        try {
            // QQ variant: the whole QQBean reaches the view.
            requestDateNew(NetService.getInstance().vipQQpay(item_id,getClickFrom()), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    QQBean qqBean = (QQBean) o;
                    if (null != iView)
                        iView.onQQPay(qqBean);
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止计时器和网络请求
     */
    public void stopTimer() {
        // Unlike stopVipOrderCheck, this neither resets inTime nor calls onStop. A later
        // startVipOrderCheck therefore proceeds only if the countdown was still at 2.
        if (mVipTask != null) {
            mVipTask.cancel();
            mVipTask = null;
        }
        if (mVipTimer != null) {
            mVipTimer.cancel();
            mVipTimer = null;
        }
        // Also cancels a status query in flight so that its result is not delivered.
        if (vipSubscription != null&&!vipSubscription.isDisposed()) {
            vipSubscription.dispose();
        }
    }

    /**
     * Runs on the Timer's background thread. Queries go through mHandler so that they and their
     * callbacks start on the handler's thread.
     */
    private class VipTask extends TimerTask {
        @Override
        public void run() {
            inTime--;
            // For example, starting at 2: the first run gives 1 and a query, the second gives 0
            // and a query, and the third gives -1 and reaches the else branch.
            if (inTime > -1) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getVipOrderState();
                    }
                });
            } else {
                // The end message is queued before stopping. In this path stopVipOrderCheck, and
                // so onStop, runs on the Timer thread.
                mHandler.sendEmptyMessage(1);
                stopVipOrderCheck();
            }
        }
    }

    /**
     * Callbacks around polling: onStart after a check begins, onStop on every stopVipOrderCheck,
     * and onEndMsg when the countdown expires.
     */
    public interface VipOrderCheckLisener {
        void onStart();

        void onStop();

        void onEndMsg();
    }
}
