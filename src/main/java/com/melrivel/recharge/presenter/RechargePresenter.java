/*
 * Presenter for the recharge screen: it loads the price list and requests payment orders for
 * WeChat, QQ, Alipay and WeChat WAP. Results go to RechargeView. Each request except the WAP link
 * picks its NetService endpoint by user type: NOMAL_USER uses the plain call, and any other type
 * uses the "Girl" variant. Every order request sends mRefer, so setRefer should be called before
 * ordering. Requests run through the base class's requestDateNew or getAlipayForm, and onDestroy
 * cancels them through the base class.
 */
package com.melrivel.recharge.presenter;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.AlipayFormListener;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;
import com.melrivel.common.entity.recharge.WXWapBean;
import com.melrivel.recharge.view.RechargeView;

/**
 *@描述:充值界面
 */
public class RechargePresenter extends BasePresenter<RechargeView> {
    /**
     * Starts empty and is sent unchanged with every order and link request.
     */
    private String mRefer = "";

    public void setRefer(String refer) {
        mRefer = refer;
    }

    @Override
    public void onDestroy() {
        // Runs when the view is destroyed and asks the base class to cancel outstanding requests.
        cancelRequest();
    }

    /**
     * 请求充值列表
     */
    public void getRechargeList() {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // Passes an empty loading key, while the order requests below pass
                // "DIALOG_LOADING".
                requestDateNew(NetService.getInstance().getRechargeList(), "",
                        new BaseCallBack<RechargeBean>() {
                            @Override
                            public void onSuccess(RechargeBean data) {
                                // The balance is always stored, but the paid flag is only ever set
                                // to true here. A balance of 0 leaves whatever flag was stored
                                // before.
                                UserStorage.getInstance().saveBlance(data.getData().getBalance());
                                if (data.getData().getBalance() > 0) {
                                    UserStorage.getInstance().savePay(true);
                                }
                                iView.refreshRechargeData(data);
                            }

                            // Failures are dropped, so the view keeps its previous list.
                            @Override
                            public void onFaild(RechargeBean obj) {

                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
            } else {
                requestDateNew(NetService.getInstance().getGirlRechargeList(), "",
                        new BaseCallBack<RechargeBean>() {
                            @Override
                            public void onSuccess(RechargeBean data) {
                                UserStorage.getInstance().saveBlance(data.getData().getBalance());
                                if (data.getData().getBalance() > 0) {
                                    UserStorage.getInstance().savePay(true);
                                }
                                iView.refreshRechargeData(data);
                            }

                            @Override
                            public void onFaild(RechargeBean obj) {

                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
            }


        } catch (OpensnsException e) {
            // Thrown while building the request; it is only printed and the view hears nothing.
            e.printStackTrace();
        }
    }


    /**
     * 获取订单详情
     *
     * @param price
     */
    public void getOrderInfo(int price) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // On success the order goes to openWxPay; server failure and network error both
                // end in openWxFailed.
                requestDateNew(NetService.getInstance().getOrderInfo(price, mRefer), "DIALOG_LOADING", new BaseCallBack<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean data) {
                        iView.openWxPay(data);
                    }

                    @Override
                    public void onFaild(OrderBean obj) {
                        iView.openWxFailed();
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.openWxFailed();
                    }
                });
            } else {
                requestDateNew(NetService.getInstance().getGirlOrderInfo(price, mRefer), "DIALOG_LOADING", new BaseCallBack<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean data) {
                        iView.openWxPay(data);
                    }

                    @Override
                    public void onFaild(OrderBean obj) {
                        iView.openWxFailed();
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.openWxFailed();
                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取qq充值订单id
     * */
    public  void getQQOrderInfo(String fee){
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // The fee string is handed back to qqPay with the order so the view knows the
                // amount. Both failure callbacks are empty.
                requestDateNew(NetService.getInstance().qqpay(fee, mRefer), "DIALOG_LOADING",
                        new BaseCallBack<QQBean>() {
                            @Override
                            public void onSuccess(QQBean data) {
                                iView.qqPay(data,fee);
                            }

                            @Override
                            public void onFaild(QQBean obj) {

                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
            }else {
                requestDateNew(NetService.getInstance().qqGirlPay(fee, mRefer), "DIALOG_LOADING",
                        new BaseCallBack<QQBean>() {
                            @Override
                            public void onSuccess(QQBean data) {
                                iView.qqPay(data,fee);
                            }

                            @Override
                            public void onFaild(QQBean obj) {

                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
            }


        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付宝认证字符串
     * @param fee 充值额度
     */
    public void fetchAlipayForm(String fee) {
        try {
            // The dialog is shown before the request and hidden in both listener paths. If an
            // OpensnsException is thrown, the catch block hides it and reports the failure.
            iView.showDialogLoading("");
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // The listener gets the order string. The dialog is hidden before iView.alipay so
                // it does not stay over the payment flow.
                getAlipayForm(NetService.getInstance().fetchAlipayForm(fee, mRefer), new AlipayFormListener() {
                    @Override
                    public void calback(String orderStr) {
                        iView.hideDialogLoading();
                        iView.alipay(orderStr);
                    }

                    @Override
                    public void failed() {
                        ToastUtil.showToast("支付失败，请检查您的网络");
                        iView.hideDialogLoading();
                    }
                });
            } else {
                getAlipayForm(NetService.getInstance().fetchGirlAlipayForm(fee, mRefer), new AlipayFormListener() {
                    @Override
                    public void calback(String orderStr) {
                        iView.hideDialogLoading();
                        iView.alipay(orderStr);
                    }

                    @Override
                    public void failed() {
                        ToastUtil.showToast("支付失败，请检查您的网络");
                        iView.hideDialogLoading();
                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
            ToastUtil.showToast("支付失败，请检查您的网络");
            iView.hideDialogLoading();
        }
    }


    /**
     * 微信wap支付 获取跳转链接
     * @param price 充值额度
     */
    public void fetchWxWapLink(String price,String refer) {
        try {
            // No user-type branch here. The request sends mRefer, not the refer argument, which is
            // only forwarded to wexinWap with the link. The failure paths hide the loading dialog
            // explicitly.
            requestDateNew(NetService.getInstance().fetchWxWapLink(price,mRefer), "DIALOG_LOADING",new BaseCallBack<WXWapBean>() {
                @Override
                public void onSuccess(WXWapBean data) {
                    iView.wexinWap(data.getData(),refer);
                }

                @Override
                public void onFaild(WXWapBean obj) {
                    iView.hideDialogLoading();
                }

                @Override
                public void onNetWorkError(String msg) {
                    iView.hideDialogLoading();
                }
            });

        } catch (OpensnsException e) {
            // Printed only; the view is not told.
            e.printStackTrace();
        }
    }
}
