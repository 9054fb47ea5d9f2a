/*
 * Loads the name, avatar and fire score for one voice-room seat and hands them to an
 * IMatchFireView. fetchDataByAgoraUserId is the entry point: it strips the "girl_" or "user_"
 * prefix to get the server id and starts a user-card request. For "girl_" ids it also posts a
 * gift-score request one second later. Both requests go through requestDateNew, which maps each
 * response onto BaseCallBack and delivers it on the main thread. Each result goes back to the view
 * with the original prefixed id, so the view can match it against the seat it currently shows.
 */
package com.melrivel.match.livekit.common.component.audios.presenter;

import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.match.info.MatchFireBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.audios.iview.IMatchFireView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

public class MatchFirePresenter {

    private IMatchFireView iIMatchFireView;
    /**
     * Holds only the most recently started request, and only weakly, so cancelRequest can dispose
     * it only while the subscription has not been collected.
     */
    private WeakReference<Subscription> mSubscription;


    public void setIMatchFireView(IMatchFireView iMatchFireView) {
        this.iIMatchFireView = iMatchFireView;
    }

    /**
     * roomId is read only by the gift-score request and cannot be changed after construction.
     */
    public MatchFirePresenter(String roomId,IMatchFireView iIMatchFireView) {
        this.roomId = roomId;
        this.iIMatchFireView = iIMatchFireView;
    }
    /**
     * Empty or null ids are ignored. Every id gets a user-card request, and "girl_" ids
     * additionally get a delayed gift-score request.
     */
    public void fetchDataByAgoraUserId(String userId) {
        if(StringUtils.isEmpty(userId)) {
            return ;
        }
        if(userId.contains("girl_")) { //女
            fetchUserDataByAgoraUserId(userId);
            //延时
            final Handler handler = new Handler();
            // The no-argument Handler binds to the calling thread's Looper, so this method must be
            // called from a thread that has one, such as the main thread. The one-second delay
            // runs the gift request after the card request has been started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchGirlDataByAgoraUserId(userId);
                }
            }, 1000);
        } else {
            fetchUserDataByAgoraUserId(userId);
        }
    }
    private String roomId;
    /**
     * Requests the gift score for a seat. Either five-character prefix is cut off, so "girl_88" is
     * sent as "88" together with roomId.
     */
    private void fetchGirlDataByAgoraUserId(String agoraUserId) {
        String userId = agoraUserId;
        if(userId.contains("girl_")||userId.contains("user_")) {
            userId = userId.substring(5);
        }
        try {
            Flowable flowable = LiveService.getInstance().voiceroomGirlGift(roomId, userId);
            requestDateNew(flowable, new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    MatchFireBean bean = (MatchFireBean) data;
                    if (iIMatchFireView != null) {
                        MatchFireBean.GirlGift girl_gift = bean.getData().getGirl_gift();
                        // The prefixed agoraUserId is passed back rather than the stripped id,
                        // because the view compares against its own prefixed id.
                        iIMatchFireView.onRefreshFireData(agoraUserId,girl_gift.getUsername(),girl_gift.getHead_img(),girl_gift.getSum_score());
                    }
                }

                @Override
                public void onFaild(Object data) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user card. The result is reported as fire data with score 0 for "user_" ids,
     * and as name and avatar only for every other id.
     */
    private void fetchUserDataByAgoraUserId(final String agoraUserId) {
        // Disposes the previous tracked request first, so a late reply for an earlier seat id is
        // not delivered once a new lookup starts.
        cancelRequest();
        if(agoraUserId == null) {
            return ;
        }
        if(agoraUserId.length() == 0) {
            return;
        }
        String userId = agoraUserId;
        // isMaster is 1 only when the local account's type is MARK_USER. currentUid is the local
        // account's uid as a string.
        int isMaster = UserStorage.getInstance().getUserType() == UserType.MARK_USER ? 1 : 0;
        String currentUid = UserStorage.getInstance().getUid() + "";
        int isGirl = 1;
        if(agoraUserId.contains("girl_")) {
            userId = agoraUserId.substring(5);
        } else {
            isGirl = 0;
        }
        // "user_" is checked after "girl_" and forces isGirl to 0. For example, "user_42" is sent
        // as "42" with isGirl 0. An id with neither prefix is sent unchanged, also with isGirl 0.
        if(agoraUserId.contains("user_")) {
            userId = agoraUserId.substring(5);
            isGirl = 0;
        }
        try {
            Flowable flowable = NetService.getInstance().getUserCardInfo(isMaster+"", isGirl+"", currentUid, userId);

            requestDateNew(flowable, new BaseCallBack() {

                @Override
                public void onSuccess(Object data) {
                    UserCardBean bean = (UserCardBean) data;
                    if (iIMatchFireView != null) {
                        if(agoraUserId.contains("user_")) {
                            iIMatchFireView.onRefreshFireData(agoraUserId,bean.getData().getName(),bean.getData().getHeadimg(),0);
                        } else {
                            iIMatchFireView.onRefreshGirlData(agoraUserId,bean.getData().getName(),bean.getData().getHeadimg());
                        }
                    }
                }

                @Override
                public void onFaild(Object data) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Subscribes beanFlowable and routes its outcome to callBack. It is synchronized so that
     * storing mSubscription does not interleave between callers.
     */
    private synchronized void requestDateNew(Flowable beanFlowable, final BaseCallBack callBack) {
        // 判断网络是否连接
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            // 网络未连接时回调网络错误
           callBack.onNetWorkError("");
        }
        final Subscription subscription = new Subscription() {

            @Override
            public void onNext(Object data) {
                // A BaseBean counts as success only with code 200 and as failure otherwise. A null
                // item is a failure. Any other non-null object is passed through as success.
                if (data instanceof BaseBean) {
                    BaseBean resultData = (BaseBean) data;
                    if (resultData.getCode() == 200) {
                        callBack.onSuccess(data);
                    } else {
                        callBack.onFaild(data);
                    }
                }else if(data == null) {
                    callBack.onFaild(data);
                } else {
                    callBack.onSuccess(data);
                }
            }
            @Override
            public void onError(Throwable e) {
                (e).printStackTrace();
                // 网络错误
                callBack.onNetWorkError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        Flowable resultFlowable = beanFlowable;
        // observeOn moves every callback to the main thread, which lets the callbacks update views
        // directly.
        resultFlowable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscription);
        mSubscription = new WeakReference(subscription);
    }
    /**
     * Safe to call with no request ever started. Disposing stops any not-yet-delivered onNext or
     * onError for the tracked subscription.
     */
    public void cancelRequest() {
        if (mSubscription != null && mSubscription.get() != null) {
            mSubscription.get().dispose();
        }
    }
}
