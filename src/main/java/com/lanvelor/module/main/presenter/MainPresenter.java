/*
 * Main-screen presenter that sends requests built by NetService through the base class's
 * requestDateNew or requestDateNoLog helpers, then saves most results into UserStorage or
 * AppSPUtils; only the recommendation requests report back to the IMainView. Many methods branch
 * on the stored user type: NOMAL_USER takes one endpoint and every other type takes the
 * alternative, and some requests run only for NOMAL_USER or only for MARK_USER. The class also
 * holds plain flags that the view sets and reads, such as exit, login, logout, location and unread
 * count. Three pieces of timing state matter: a server clock offset stored once per instance, a
 * 20-second throttle on right-side recommendations and a 5-second throttle on match invitations.
 * Checked exceptions raised while building a request are printed and swallowed, so no callback
 * runs for that call.
 */
package com.lanvelor.module.main.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.StringUtils;
import com.lanvelor.module.main.MainJumpManager;
import com.lanvelor.module.main.iview.IMainView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.homeday.bean.UserToDayBean;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.HomeRecommendRightBean;
import com.melrivel.common.entity.match.MatchRoomNameBean;
import com.melrivel.common.entity.user.GirlAccountBean;
import com.melrivel.common.entity.user.SameSexActionBean;
import com.melrivel.common.entity.user.UserPhoneBean;
import com.melrivel.common.entity.vod.VodStatusBean;
import com.melrivel.common.event.VodStatusEvent;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.match.livebean.MatchMessageBean;
import com.melrivel.match.livekit.core.LiveMatchEvent;

import java.util.List;

public class MainPresenter extends BasePresenter<IMainView> {

    /**
     * Starting at 0 lets the first requestGetRecommend through, because the current epoch time is
     * far above 20000 ms. It is updated only on success, so a failed request does not start the
     * 20-second wait.
     */
    private long last_recommend = 0;//上次进行推荐对象的时间点
    /**
     * Local clock time of the latest open-app request sent before the offset is stored, or 0
     * before any. Both requestOpenApp and requestOpenGirlApp share it.
     */
    private long requestTime = 0;
    /**
     * Becomes true after the first successful response from either open-app request and is never
     * reset in this class, so the server time offset is stored at most once per presenter
     * instance.
     */
    private boolean isRequestTime = false;

    /**
     * Only stored and returned here through getMatchCurrent and setMatchCurrent; no request in
     * this class reads it.
     */
    private int match_current = 0;

    private boolean isExit = false;//是否退出程序
    private boolean isLogin = false;//是否切换过账号
    private boolean isGetRecommend = false;

    private boolean hasUpdateLocation = false;//当前是否已经更新过位置
    /**
     * Read and written only by showMatchInvitationView, which treats 0 as "no invitation shown
     * yet".
     */
    private long lastMatchInviteTime = 0;//上次进行邀请的时间
    private boolean isChoiceSex = false;//达人是否是异性交友

    /**
     * Only this field's getter and setter use it. requestGetLeftRecommendV2 has a parameter with
     * the same name that shadows it, and that method passes on the parameter, not this field.
     */
    private int unreadCount = 0;//未读消息数

    /**
     * While true, requestGetRecommend returns without sending anything.
     */
    private boolean isLogouting = false;//是否是注销中
    /**
     * Mirrors UserStorage's girl status at construction and whenever resetGirlStatus runs;
     * setGirlIsStatus can change it afterwards without touching storage.
     */
    private boolean girlIsStatus = false;



    public void setLogouting(boolean logouting) {
        isLogouting = logouting;
    }

    public boolean isLogouting() {
        return isLogouting;
    }


    /**
     * Starts with isExit false and copies the stored girl status into girlIsStatus, so a new
     * presenter reflects the current stored state instead of keeping the field default.
     */
    public MainPresenter() {
        isExit = false;


        resetGirlStatus();
    }



    /**
     * Re-reads the stored flag and overwrites girlIsStatus with it. This throws away any value set
     * earlier through setGirlIsStatus.
     */
    public void resetGirlStatus(){
        if(UserStorage.getInstance().getGirlStatus()){
            setGirlIsStatus(true);
        }else{
            setGirlIsStatus(false);
        }
    }

    public boolean isGirlIsStatus() {
        return girlIsStatus;
    }

    public void setGirlIsStatus(boolean girlIsStatus) {
        this.girlIsStatus = girlIsStatus;
    }



    public int getMatchCurrent() {
        return match_current;
    }

    public void setMatchCurrent(int match_current) {
        this.match_current = match_current;
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }


    public boolean isChoiceSex() {
        return isChoiceSex;
    }

    public void setChoiceSex(boolean choiceSex) {
        isChoiceSex = choiceSex;
    }

    public boolean isGetRecommend() {
        return isGetRecommend;
    }

    public void setGetRecommend(boolean getRecommend) {
        isGetRecommend = getRecommend;
    }

    public boolean isHasUpdateLocation() {
        return hasUpdateLocation;
    }

    public void setHasUpdateLocation(boolean hasUpdateLocation) {
        this.hasUpdateLocation = hasUpdateLocation;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


    /**
     * ====================================网络相关请求接口
     */

    public void requestOpenApp(String android_id, String city_name, String city_code,
                               String latitude, String longtitude, String token, boolean isGirl) {
        // Each call made before the offset is stored records the local timestamp, so the offset
        // is measured from the latest attempt rather than an earlier failed one.
        if (!isRequestTime) {
            requestTime = System.currentTimeMillis();
        }
        try {
            requestDateNew(NetService.getInstance().openApp(android_id, city_name, city_code, latitude, longtitude, token, isGirl), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    if (!isRequestTime) {
                        isRequestTime = true;
                        // The offset is server time minus local time at the latest request, stored
                        // as a string. For example, requestTime 1000 and server time 1750 store
                        // "750". Because requestTime is taken before sending, the offset also
                        // includes the outbound delay.
                        long serverTimeOffset = baseBean.getServerTime() - requestTime;
                        AsyncBaseLogs.makeLog(this.getClass(), "存储服务器时间差：" + requestTime + "___" + baseBean.getServerTime() + "___" + serverTimeOffset);
                        UserStorage.getInstance().setServeceTime(serverTimeOffset + "");
                    }
                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as requestOpenApp but calls the openGirlApp endpoint. Both share
     * requestTime and isRequestTime, so whichever open request succeeds first stores the offset
     * and the other never stores it afterwards.
     */
    public void requestOpenGirlApp(String android_id, String city_name, String city_code,
                                   String latitude, String longtitude, String token, boolean isGirl) {
        if (!isRequestTime) {
            requestTime = System.currentTimeMillis();
        }
        try {
            requestDateNew(NetService.getInstance().openGirlApp(android_id, city_name, city_code, latitude, longtitude, token, isGirl), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    if (!isRequestTime) {
                        isRequestTime = true;
                        long serverTimeOffset = baseBean.getServerTime() - requestTime;
                        AsyncBaseLogs.makeLog(this.getClass(), "存储服务器时间差：" + requestTime + "___" + baseBean.getServerTime() + "___" + serverTimeOffset);
                        UserStorage.getInstance().setServeceTime(serverTimeOffset + "");
                    }
                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * NOMAL_USER accepts through the user endpoint; every other user type goes through the girl
     * endpoint. Both responses are cast and then discarded, and errors are ignored.
     */
    public void requestAgreeInviteUserOrGirl(String invite_id) {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                requestDateNoLog(NetService.getInstance().userAgreeInvite(invite_id), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = (BaseBean) object;

                    }

                    @Override
                    public void onNetWorkError(String tip) {

                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean baseBean = (BaseBean) object;

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        } else {
            try {
                requestDateNoLog(NetService.getInstance().girlAgreeInvite(invite_id), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = (BaseBean) object;

                    }

                    @Override
                    public void onNetWorkError(String tip) {

                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean baseBean = (BaseBean) object;

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /*
        * 通知下线
        * @param invite_id
        * */
    public void requestUserOrGirlOffLine(String invite_id){
        try {
            requestDateNoLog(NetService.getInstance().userOrGirlOffLine(invite_id), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取视频房间名
     */
    public void requestGetVideoRoomName(final boolean isExclusive) {
        try {
            requestDateNoLog(NetService.getInstance().getVideoRoomName(isExclusive), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    MatchRoomNameBean roomNameBean = (MatchRoomNameBean) object;
                    if (roomNameBean.getData() != null && !TextUtils.isEmpty(roomNameBean.getData().getName())) {
                        if (isExclusive) {
                            UserStorage.getInstance().setMatchExclusiveName(roomNameBean.getData().getName());
                        } else {
                            UserStorage.getInstance().setMatchVideoName(roomNameBean.getData().getName());
                        }
                    } else {
                        if (isExclusive) {
                            UserStorage.getInstance().setMatchExclusiveName("");
                        } else {
                            UserStorage.getInstance().setMatchVideoName("");
                        }
                    }
                }


                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the returned audio room name, or "" when data is missing or the name is empty. Failed
     * requests leave the previous value untouched.
     */
    public void requestGetAudioRoomName() {
        try {
            requestDateNoLog(NetService.getInstance().getAudioRoomName(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    MatchRoomNameBean roomNameBean = (MatchRoomNameBean) object;
                    if (roomNameBean.getData() != null && !TextUtils.isEmpty(roomNameBean.getData().getName())) {
                        UserStorage.getInstance().setMatchAudioName(roomNameBean.getData().getName());
                    } else {
                        UserStorage.getInstance().setMatchAudioName("");
                    }
                }


                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取异性交友房间名
     */
    public void requestGetVideoRoomName() {
        try {
            requestDateNoLog(NetService.getInstance().getPartyRoomName(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    MatchRoomNameBean roomNameBean = (MatchRoomNameBean) object;
                    if (roomNameBean.getData() != null && !TextUtils.isEmpty(roomNameBean.getData().getName())) {
                        UserStorage.getInstance().setMatchPartyName(roomNameBean.getData().getName());
                    } else {
                        UserStorage.getInstance().setMatchPartyName("");
                    }
                }

                @Override
                public void onNetWorkError(String tip) {
                }

                @Override
                public void onFaild(Object object) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传日志
     */
    public void requestUploadLog(String file_path, String type, String descr) {
        String substring = "";
        if (StringUtils.isNotEmpty(file_path) && file_path.length() > 0) {
            substring = file_path.substring(5);
        }
        try {
            requestDateNoLog(NetService.getInstance().uploadAppLog(substring, type, descr), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {

                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推荐达人
     */
    public void requestGetRecommend() {
        // Returns early when the last successful fetch was under 20 s ago. For example, a success
        // at 100000 ms and a call at 115000 ms give 15000 < 20000, so nothing is sent; a call at
        // 121000 ms proceeds.
        if (System.currentTimeMillis() - last_recommend < 20000) {//20秒内不重复请求
            return;
        }
        if (isLogouting)
            return;
        try {
            requestDateNew(NetService.getInstance().getHomeRightRecommend(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomeRecommendRightBean bean = (HomeRecommendRightBean) object;
                    // The view is updated before the timestamp is set, so the throttle counts from
                    // when the result arrived, not from when the request was sent.
                    iView.onRefreshRecommend(bean);
                    last_recommend = System.currentTimeMillis();

                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }

    }

    /**
     * NOMAL_USER asks for girl recommendations and passes userId to the endpoint; other user types
     * ask for user recommendations without it. In both branches isHasShow, userId and unreadCount
     * are handed back to the view unchanged. A network error or failure calls onLeftRecommendFail.
     */
    public void requestGetLeftRecommendV2(boolean isHasShow, String userId, int unreadCount) {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                requestDateNew(NetService.getInstance().getHomeLeftRecommendGirlV2(userId), "", new BaseCallBack() {

                    @Override
                    public void onSuccess(Object object) {
                        HomeRecommendBean bean = (HomeRecommendBean) object;
                        iView.onLeftRecommend(bean, isHasShow, userId, unreadCount);
                    }

                    @Override
                    public void onNetWorkError(String tip) {
                        iView.onLeftRecommendFail();
                    }

                    @Override
                    public void onFaild(Object object) {
                        iView.onLeftRecommendFail();
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        } else {
            try {
                requestDateNew(NetService.getInstance().getHomeLeftRecommendUser(), "", new BaseCallBack() {

                    @Override
                    public void onSuccess(Object object) {
                        HomeRecommendBean bean = (HomeRecommendBean) object;
                        iView.onLeftRecommend(bean, isHasShow, userId, unreadCount);
                    }

                    @Override
                    public void onNetWorkError(String tip) {
                        iView.onLeftRecommendFail();
                    }

                    @Override
                    public void onFaild(Object object) {
                        iView.onLeftRecommendFail();
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the message for the given id and ignores every outcome.
     */
    public void sendHomeDayMsg(String id) {
        try {
            requestDateNew(NetService.getInstance().homeDaySendMsg(id), "", new BaseCallBack() {

                @Override
                public void onSuccess(Object object) {

                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {


                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes the inherited mSubscription only if it exists and is still active, so repeated
     * calls or calls before any request do nothing.
     */
    public void cencelLeftRecommendV2() {
        if (mSubscription != null && !mSubscription.isDisposed())
            mSubscription.dispose();
    }

    /**
     * Runs only for NOMAL_USER. Status 0 marks the user as VIP. Any other status, or missing data,
     * clears VIP. Network errors and failures leave the stored VIP flag as it was.
     */
    public void requestUpdateVipStatus() {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                requestDateNoLog(NetService.getInstance().vipGet(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        VipStatusBean vipStatusBean = (VipStatusBean) object;
                        if (vipStatusBean.getData() != null) {
                            if (vipStatusBean.getData().getStatus() == 0) {
                                UserStorage.getInstance().setVip(true);
                            } else {
                                UserStorage.getInstance().setVip(false);
                            }
                        } else {
                            UserStorage.getInstance().setVip(false);
                        }
                    }

                    @Override
                    public void onNetWorkError(String tip) {

                    }

                    @Override
                    public void onFaild(Object object) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any missing level in the response (bean, data or phone object) or an empty phone string
     * stores "". Only a non-empty number is saved as it is.
     */
    public void requestGetUserPhone() {
        try {
            requestDateNoLog(NetService.getInstance().getUserPhone(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    UserPhoneBean userPhoneBean = (UserPhoneBean) object;
                    if (userPhoneBean != null && userPhoneBean.getData() != null && userPhoneBean.getData().getPhone() != null) {
                        if (TextUtils.isEmpty(userPhoneBean.getData().getPhone().getPhone())) {
                            UserStorage.getInstance().setUserPhone("");
                        } else {
                            UserStorage.getInstance().setUserPhone(userPhoneBean.getData().getPhone().getPhone());
                        }
                    } else {
                        UserStorage.getInstance().setUserPhone("");
                    }
                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for MARK_USER. The balance is saved only when both data and account are present;
     * otherwise the stored balance is left unchanged.
     */
    public void fetchGirlBalance() {
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            try {
                requestDateNoLog(NetService.getInstance().fetchGirlRecharge(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        GirlAccountBean bean = (GirlAccountBean) object;
                        if (bean.getData() != null && bean.getData().getAccount() != null) {
                            UserStorage.getInstance().saveBlance(bean.getData().getAccount().getBalance());
                        }
                    }

                    @Override
                    public void onNetWorkError(String tip) {

                    }

                    @Override
                    public void onFaild(Object object) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Persists the on/off value and image URL under VOD_STATUS and VOD_IMAGE, then posts a
     * VodStatusEvent tagged "VodStatusEvent" carrying the same two values. Saving comes first, so
     * the stored values are already in place when the event is posted. Missing data leaves both
     * storage and subscribers untouched.
     */
    public void fetchVodStatus() {
        try {
            requestDateNoLog(NetService.getInstance().isOpenVod(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    VodStatusBean bean = (VodStatusBean) object;
                    if (bean.getData() != null) {
                        AppSPUtils.put("VOD_STATUS", bean.getData().getOffon());
                        AppSPUtils.put("VOD_IMAGE", bean.getData().getImg_url());
                        VodStatusEvent vodStatusEvent = new VodStatusEvent();
                        vodStatusEvent.setOffon(bean.getData().getOffon());
                        vodStatusEvent.setImg_url(bean.getData().getImg_url());
                        EventBusUtil.postEventByEventBus(vodStatusEvent, "VodStatusEvent");
                    }
                }

                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the same-sex-friend flag only when the bean and its data exist; otherwise the stored
     * setting keeps its earlier value.
     */
    public void fetchSameSexAction() {
        try {
            requestDateNoLog(NetService.getInstance().getSameSexAction(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    SameSexActionBean sameSexActionBean = (SameSexActionBean) object;
                    if (sameSexActionBean != null && sameSexActionBean.getData() != null)
                        UserStorage.getInstance().setSameSexAction(sameSexActionBean.getData().isSame_sex_friend());
                }


                @Override
                public void onNetWorkError(String tip) {

                }

                @Override
                public void onFaild(Object object) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The base lifecycle hook does nothing here; the only disposal of mSubscription in this class
     * is in cencelLeftRecommendV2.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Three checks run in order. Invitations whose host id equals the user's own RongYun id are
     * dropped. Nothing is shown while CallCheckUtil reports a match in progress. Invitations
     * within 5 s of the last shown one are dropped. For example, one shown at 50000 ms blocks any
     * until 55001 ms. The view receives the result of clone(), not the event's own bean.
     */
    public void showMatchInvitationView(LiveMatchEvent matchEvent) {
        if (matchEvent.getMatchMessageBean() != null && matchEvent.getMatchMessageBean().getHostId() != null) {
            if (matchEvent.getMatchMessageBean().getHostId().equals(UserStorage.getInstance().getRongYunUserId())) {
                return;
            }
        }

        if (CallCheckUtil.isMatch()) {//当前所在匹配页面
            return;
        }
        if (lastMatchInviteTime == 0 || System.currentTimeMillis() - lastMatchInviteTime > 5000) {
            lastMatchInviteTime = System.currentTimeMillis();
            MainJumpManager.getInstance().showMatchInvitationView((MatchMessageBean) matchEvent.getMatchMessageBean().clone());
        }

    }

    /**
     * NOMAL_USER first restarts the call module's timer and clears the calling flag, then sends
     * the user open-app request. Every other type sends only the girl open-app request. All
     * location and token arguments are empty strings.
     */
    public void saveUserFirstOpenTime() {

        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            CallModuleObserve.getInstance().restartTimerByNoFinish();
            SingleCallEntrance.getInstance().setCalling(false);
            requestOpenApp("", "", "", "", "", "", false);
        } else {
            requestOpenGirlApp("", "", "", "", "", "", false);
        }
    }

    /**
     * NOMAL_USER gets a storage permission check; every other type gets a video permission check
     * with request value 10 and no dialog. Both pass a null callback, so no result comes back to
     * this presenter.
     */
    public void userFirstCheckPermission(Context mContext) {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            PermissionManager.checkStorage(mContext, null);
        } else {
            CallPermissonManager.checkVideoPermissonByNoDialog(mContext, 10, null);
        }
    }

    /**
     * 获取需要上传的ID
     *
     * @param list
     * @return
     */
    public String getUserIds(List<UserToDayBean.UserDayBean> list) {
        String uopMsgId = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                uopMsgId += list.get(i).getTypeId();
            } else {
                uopMsgId += list.get(i).getTypeId() + ",";
            }
        }
        return uopMsgId;
    }

}
