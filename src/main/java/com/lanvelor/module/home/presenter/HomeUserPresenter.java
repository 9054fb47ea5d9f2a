/*
 * Feeds the home user screen. fetchUserData picks the general user list or the same-city list by
 * fragment tag, and both report through refreshListCallBack or onListNetError. It also loads a
 * match room and the banner. It handles the waiting-video room request one at a time:
 * fetchCreateVideo cancels any earlier request, keeps the new Subscription in mVideoSubscription,
 * and resets the call join type on any failure. cancelVideoRequest disposes that subscription.
 */
package com.lanvelor.module.home.presenter;

import android.os.Handler;
import android.util.Log;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.home.iview.IHomeUserView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.common.entity.MasterActionBean;
import com.melrivel.common.entity.call.WaitVideoBean;
import com.melrivel.common.entity.home.HomListBean;
import com.melrivel.common.entity.home.HomeMatchBean;
import com.melrivel.common.entity.match.list.MatchBannerListBean;

public class HomeUserPresenter extends BasePresenter<IHomeUserView> {

    /**
     * Only the exact tag "HomeNomalFragment1" loads the general list; every other tag loads the
     * same-city list, and a null tag throws from equals. Network errors pass their message on,
     * server failures an empty one.
     */
    public void fetchUserData(int page, String tag) {
        try {
            if (tag.equals("HomeNomalFragment1")) {
                requestDateNew(NetService.getInstance().getHomeUserList(page, true), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        HomListBean homListBean = (HomListBean) object;
                        iView.refreshListCallBack(homListBean.getData().getList(), homListBean.getData().getLastPage(), homListBean.getData().getPageSize(), homListBean.getServerTime());
                    }

                    @Override
                    public void onNetWorkError(String message) {
                        iView.onListNetError(message, 0);
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        iView.onListNetError("", 0);
                    }
                });
            } else {
                fetchCityUserData(page);
            }


        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取同城用户数据
     * @param page
     */
    private void fetchCityUserData(int page) {
        try {
            // Same reply handling as the general list: items, last page and page size from data,
            // and onListNetError on either kind of failure.
            requestDateNew(NetService.getInstance().sameCityUser(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomListBean homListBean = (HomListBean) object;
                    iView.refreshListCallBack(homListBean.getData().getList(), homListBean.getData().getLastPage(), homListBean.getData().getPageSize(), homListBean.getServerTime());
                }

                @Override
                public void onNetWorkError(String message) {
                    iView.onListNetError(message, 0);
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
     * Uses the girl-side random room endpoint; isMatch passes through unchanged to
     * onFetchHomeMatchRoom, and failures go to showNetError.
     */
    public void fetchHomeMatchRoom(boolean isMatch) {
        try {
            requestDateNew(NetService.getInstance().homeMatchGirlRandomRoom(), "", new BaseCallBack() {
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

    public void fetchBannerV2() {
        // Delays the banner request by 500 ms on a Handler of the calling thread's Looper;
        // failures leave the banner as it is.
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
     * Latest waiting-video request, kept so it can be disposed; fetchCreateVideo cancels the
     * previous one before replacing it, so at most one is live at a time.
     */
    private Subscription mVideoSubscription;

    @Override
    public void onDestroy() {

    }

    public void fetchCreateVideo() {
        try {
            // Cancelling first stops a reply to an older request from reaching the view after a
            // new one has started.
            cancelVideoRequest();
            AsyncBaseLogs.makeLog(getClass(), "创建时调用");
            // The first-open flag is read for this request, and nonFirstOpenVideoPro runs right
            // after the request is issued, before any reply; if the request throws, that call is
            // skipped.
            mVideoSubscription = requestDateNew(NetService.getInstance().girlOpenWaitVideo(CallModuleObserve.getInstance().isFirstOpenVideoPro()), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    WaitVideoBean bean = (WaitVideoBean) object;
                    if (bean != null) {
                        // The channel name is recorded in UserStorage as the master action history
                        // before the view is told the room was created.
                        UserStorage.getInstance().setMasterActionHistory(new MasterActionBean(5, 0, bean.getData().getWait_room_channel_name()));
                        iView.addVideoRoomSuccess(bean);
                    }
                }

                @Override
                public void onFaild(Object object) {
                    // The failure object is cast to WaitVideoBean to show its msg, and an empty
                    // msg falls back to a generic server-error toast. Both failure callbacks and
                    // the caught exception call reInitJoinType.
                    WaitVideoBean baseBean = (WaitVideoBean) object;
                    if (StringUtils.isNotEmpty(baseBean.getMsg())) {
                        ToastUtil.showToast(baseBean.getMsg());
                    } else {
                        ToastUtil.showToast("服务器异常");
                    }

                    CallSwitchModeUtils.getInstance().reInitJoinType();
                }

                @Override
                public void onNetWorkError(String message) {
                    ToastUtil.showToast("网络异常");
                    CallSwitchModeUtils.getInstance().reInitJoinType();
                }
            });
            CallModuleObserve.getInstance().nonFirstOpenVideoPro();
        } catch (OpensnsException e) {
            e.printStackTrace();
            CallSwitchModeUtils.getInstance().reInitJoinType();
        }
    }

    /**
     * Does nothing when no request was made or it is already disposed; the field is not cleared,
     * so later calls just find it disposed.
     */
    public void cancelVideoRequest() {
        if (mVideoSubscription != null && !mVideoSubscription.isDisposed()) {
            AsyncBaseLogs.makeLog(getClass(), "取消视频聊请求");
            mVideoSubscription.dispose();
        }
    }
}
