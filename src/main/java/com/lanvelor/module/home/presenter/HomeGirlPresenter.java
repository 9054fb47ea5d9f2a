/*
 * Feeds the home list screen. Several fetch methods load different paged lists, namely the
 * waiting-video list, the active list and two same-city endpoints, and all deliver through
 * refreshListCallBack with items, a last-page value, a size or page value and the server time.
 * Other methods load a random match room, the banner and the random-call info, whose freemin field
 * is kept for startCallPhone. startCallPhone gates a random call on the stored balance, freemin
 * and the absence of an active call session, otherwise opening the recharge dialog. setContext
 * must be called first because the dialog and router use mContext.
 */
package com.lanvelor.module.home.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.home.iview.IHomeGirlView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.home.HomListBean;
import com.melrivel.common.entity.home.HomeMatchBean;
import com.melrivel.common.entity.home.HomeRandomBean;
import com.melrivel.common.entity.home.HomeSameGirlBean;
import com.melrivel.common.entity.home.WaitVideoListBean;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.event.HomeProvinceEvent;

public class HomeGirlPresenter extends BasePresenter<IHomeGirlView> {

    /**
     * Used only by showDialog for the dialog and router; stays null until setContext is called.
     */
    private Context mContext;

    //免费通话分钟数
    private int freemin = 0;

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onDestroy() {

    }



    /**
     * Loads one page of the waiting-video list; its items sit under data.page here, while the
     * other list calls read them straight from data. Both failure kinds report onListNetError with
     * an empty message and 0.
     */
    public void fetchWaitGirlList(int page) {
        try {
            requestDateNew(NetService.getInstance().getWaitVideoGirlList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    WaitVideoListBean homListBean = (WaitVideoListBean) object;
                    iView.refreshListCallBack(homListBean.getData().getPage().getList(), homListBean.getData().getPage().getLastPage(), homListBean.getData().getPage().getPageSize(), homListBean.getServerTime());
                }

                @Override
                public void onNetWorkError(String message) {
                    iView.onListNetError("", 0);
                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    iView.onListNetError("", 0);
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply shape as fetchMarkCityList, but failures go to onListNetError rather than
     * showNetError, so the view treats them as list errors.
     */
    public void fetchMarkActiveList(int page) {
        try {
            requestDateNoLog(NetService.getInstance().getHomeWaitGirlList(page), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomListBean homListBean = (HomListBean) object;
                    iView.refreshListCallBack(homListBean.getData().getList(), homListBean.getData().getLastPage(), homListBean.getData().getPageSize(), homListBean.getServerTime());
                }

                @Override
                public void onNetWorkError(String message) {
                    iView.onListNetError("", 0);
                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    iView.onListNetError("", 0);
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * isMatch is passed through to onFetchHomeMatchRoom untouched so the view knows what triggered
     * the request; failures go to showNetError.
     */
    public void fetchHomeMatchRoom(boolean isMatch) {
        try {
            requestDateNew(NetService.getInstance().homeMatchRandomRoom(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomeMatchBean mOriBean = (HomeMatchBean) object;
                    iView.onFetchHomeMatchRoom(mOriBean.getData().getRoom(), mOriBean.getData().getVedio(), isMatch);
                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    iView.showNetError("", 0);
                }

                @Override
                public void onNetWorkError(String message) {
                    iView.showNetError("", 0);
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Older same-city endpoint: it passes the server's page size and reports failures through
     * showNetError, unlike fetchMarkCityListV2.
     */
    public void fetchMarkCityList(int page) {
        try {
            requestDateNoLog(NetService.getInstance().sameCityGirl(page), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomListBean homListBean = (HomListBean) object;
                    iView.refreshListCallBack(homListBean.getData().getList(), homListBean.getData().getLastPage(), homListBean.getData().getPageSize(), homListBean.getServerTime());
                }

                @Override
                public void onNetWorkError(String message) {
                    iView.showNetError("", 0);
                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    iView.showNetError("", 0);
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * page is final so the callback can hand it back. On success the province is both given to the
     * view and broadcast as a HomeProvinceEvent, so listeners elsewhere learn the same province.
     */
    public void fetchMarkCityListV2(final int page) {
        try {
            requestDateNoLog(NetService.getInstance().getSameCityGirl(page), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomeSameGirlBean homListBean = (HomeSameGirlBean) object;
                    // Missing data or girl_list drops the response silently: no list refresh, no
                    // province update and no error callback.
                    // The requested page goes in place of the page size, so the view can drop a
                    // reply to a request it has since replaced.
                    if(homListBean.getData()!=null&&homListBean.getData().getGirl_list()!=null){
                        iView.refreshListCallBack(homListBean.getData().getGirl_list().getList(), homListBean.getData().getGirl_list().getLastPage(), page, homListBean.getServerTime());
                        iView.refreshProvinceCallBack(homListBean.getData().getGirl_from_province());
                        //更新省份信息
                        HomeProvinceEvent provinceEvent=new HomeProvinceEvent();
                        provinceEvent.setProvince(homListBean.getData().getGirl_from_province());
                        EventBusUtil.postEventByEventBus(provinceEvent,"HomeProvinceEvent");
                    }
                }

                @Override
                public void onNetWorkError(String message) {
                    iView.onListNetError("", 0);
                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    iView.onListNetError("", 0);
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * freemin is stored before the view is notified, so a startCallPhone triggered from
     * refreshRandomCallBack already sees the new value. Network errors are ignored and server
     * failures only logged, leaving freemin at its previous value.
     */
    public void fetchRandomView() {
        try {
            requestDateNoLog(NetService.getInstance().randomView(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomeRandomBean randomBean = (HomeRandomBean) object;
                    freemin=randomBean.getData().getFreemin();
                    iView.refreshRandomCallBack(randomBean);
                }

                @Override
                public void onNetWorkError(String message) {
                }

                @Override
                public void onFaild(Object object) {
                    Log.e(object.toString(), object.toString());
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: with balance 40 and freemin 0, type 0 passes (40 >= 30) but type 1 shows the
     * recharge dialog (40 < 45); with freemin 2, type 1 passes at any balance. Passing also needs
     * no active call session, otherwise only a toast is shown.
     */
    public void startCallPhone(int type) {
        //首先判断用户余额
        if (type == 0) {
            if (UserStorage.getInstance().getBlance() >= 30) {
                if (!CallCheckUtil.hasCallSession()) {
                    iView.gotoRandomCallBack(type);
                } else {
                    ToastUtil.showToast("正在直播中");
                }
            } else {
                showDialog();
            }

        } else {
            if (UserStorage.getInstance().getBlance() >= 45 || freemin > 0) {
                if (!CallCheckUtil.hasCallSession()) {
                    iView.gotoRandomCallBack(type);
                } else {
                    ToastUtil.showToast("正在直播中");
                }
            } else {
                showDialog();
            }
        }

    }


    /**
     * The request is posted 500 ms later through a Handler bound to the calling thread's Looper,
     * so this must run on a thread that has one, such as the main thread. Server failures are
     * logged and network errors ignored, leaving the banner unchanged.
     */
    public void fetchBannerV2() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    requestDateNoLog(NetService.getInstance().bannerHomeList(), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            MatchBannerListBean listBean = (MatchBannerListBean) object;
                            iView.refreshBanner(listBean);
                        }

                        @Override
                        public void onFaild(Object object) {
                            Log.e(object.toString(), object.toString());
                        }

                        @Override
                        public void onNetWorkError(String message) {

                        }
                    });


                } catch (OpensnsException e) {
                    e.printStackTrace();
                }

            }
        }, 500);




    }


    /**
     * Every button first dismisses the dialog; only index 1 opens the recharge screen through the
     * router and records the recharge_call_click analytics event. Cancel does nothing.
     */
    private void showDialog() {
        AppCommon.showNotEnoughDialog(mContext, "余额不足3分钟通话，请充值", "可是TA在等你", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
            @Override
            public void click(CustomMainDialog dialog, int index) {
                dialog.dismiss();
                if (index == 1) {
                    RouterUtil.openActivityByRouter(mContext, "huhuspeed://recharge/index_activity");
                    MobclickAgent.onEvent(mContext, "recharge_call_click");
                }
            }

            @Override
            public void cancel() {

            }
        });
    }


}
