/*
 * Wraps the network requests behind one user's card: the card itself, VIP status, lover info,
 * match base info and conditions, edits to those fields, the job list, and the current user's
 * balance. Each public method turns an id into request parameters, builds a Flowable from
 * NetService and hands it with a BaseCallBack to requestDateNew. requestDateNew subscribes on the
 * main thread and routes each reply to onSuccess, onFaild or onNetWorkError. Those handlers
 * forward results to whichever listener was registered through a constructor or one of the two
 * setters. The constructor's id is kept in mTargetId and read again by each target-based fetch and
 * update, so listeners should be set before a request is started.
 */
package com.garsatix.manager.user;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.lovers.LoversInfoBean;
import com.melrivel.common.entity.match.MatchBaseInfoConditionBean;
import com.melrivel.common.entity.person.JobBean;
import com.melrivel.common.entity.person.MineBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds one target id and up to three listeners; refreshBlance and requestDateNew are static and
 * need no instance.
 */
public class UserCardInfo {
    /**
     * Receives card, VIP and lover results; it is set only by the constructors.
     */
    private UserCardInfoCallBack iUserCardInfoCallBack;
    /**
     * Listener for fetchUserBaseInfoAndConditionData; while it is null, results from that request
     * are dropped.
     */
    private UserBaseInfoConditionCallBack iUserBaseInfoConditionCallBack;
    /**
     * Shared by both update methods and jobinfoList, so one listener hears all three.
     */
    private UpdateConditionUserInfoCallBack iUpdateConditionUserInfoCallBack;
    /**
     * Raw id, possibly carrying a "girl_" or "user_" prefix; it stays null with the one-argument
     * constructor, and each method that reads it then returns at once.
     */
    private String mTargetId;
    /**
     * Replaced by the subscriber of each card request; it becomes null when a request is made
     * offline, because requestDateNew returns null then.
     */
    private Subscription mSubscription = new Subscription();
    private Subscription mBaseInfoSubscription = new Subscription();
    private Subscription mUpdateSubscription = new Subscription();
    /**
     * Replaced by each VIP request's subscriber, and null after an offline request.
     */
    private Subscription mVipSubscription = new Subscription();
    /**
     * Replaced by each lover request's subscriber, and null after an offline request.
     */
    private Subscription mLoverSubscription = new Subscription();
    /**
     * Replies from the network arrive on the main thread; the offline failure arrives on the
     * thread that started the request.
     */
    public interface UserCardInfoCallBack{
        /**
         * Called for a non-200 reply, a stream error or no connectivity on card requests; VIP and
         * lover lookups never call it.
         */
        void onFailed();
        /**
         * targetId is the id as the caller gave it, prefix included; the flag is isOther from
         * fetchUserDataByAgoraUserId and false from fetchUserData.
         */
        void refreshUserInfo(UserCardBean cardinfo, String targetId, boolean b);
        /**
         * Reached only for ids without "girl_", since fetchUserVip skips those.
         */
        void refreshUserVip(VipStatusBean bean, String mTargetId);
        /**
         * Reached only for ids without "user_", since fetchGirlLover skips those.
         */
        void refreshUserLover(LoversInfoBean bean, String mTargetId);
    }

    public interface UserBaseInfoConditionCallBack {
        void onRefreshBaseInfoAndCondition(MatchBaseInfoConditionBean result);
        /**
         * Fires for both a non-200 reply and a network error, so a listener cannot tell the two
         * apart.
         */
        void onRefreshBaseInfoAndConditionError();
    }
    /**
     * Used only by the static refreshBlance.
     */
    public interface UserBalanceCallBack {
        /**
         * The value has already been saved in UserStorage before this is called.
         */
        void refreshBalance(int i);
        void onError();
    }
    /**
     * Shared by the two update methods and jobinfoList.
     */
    public interface UpdateConditionUserInfoCallBack {
        /**
         * text is the value argument of the update call, not the text sent to the server, and
         * selectType is echoed back unchanged.
         */
        void onUpdateSuccess(String text, int selectType);
        /**
         * Also fires when the job list request fails.
         */
        void onUpdateFailed();

        /**
         * Fires after the job list has been stored in UserStorage.
         */
        void onRefreshJob();
    }

    /**
     * The id is kept with any prefix; each request strips it on its own.
     */
    public UserCardInfo(String targetId, UserCardInfoCallBack callBack) {
        mTargetId = targetId;
        iUserCardInfoCallBack = callBack;
    }

    /**
     * Leaves mTargetId null, so only fetchUserDataByAgoraUserId, jobinfoList and the static
     * refreshBlance do any work.
     */
    public UserCardInfo(UserCardInfoCallBack callBack) {
        iUserCardInfoCallBack = callBack;
    }

    /**
     * Must be set before the base info reply arrives, or that result is dropped.
     */
    public void setiUserBaseInfoConditionCallBack(UserBaseInfoConditionCallBack userBaseInfoConditionCallBack) {
        iUserBaseInfoConditionCallBack = userBaseInfoConditionCallBack;
    }

    /**
     * Must be set before an update or job list reply arrives, or the result is dropped.
     */
    public void setiUpdateConditionUserInfoCallBack(UpdateConditionUserInfoCallBack updateConditionUserInfoCallBack) {
        iUpdateConditionUserInfoCallBack = updateConditionUserInfoCallBack;
    }

    /**
     * The id may carry a "girl_" or "user_" prefix. If both occur, the "user_" branch runs last
     * and wins with isGirl 0. An id with neither is sent as is with isGirl 0. Example: "girl_123" is
     * sent as "123" with isGirl 1, but the callback still gets the full "girl_123" and the isOther
     * flag unchanged.
     */
    public void fetchUserDataByAgoraUserId(final String liveUserId,final boolean isOther ) {
        // A null or empty id returns without any callback.
        if (liveUserId == null)
            return;
        if (liveUserId.length() == 0) return;
        // 1 only when the current user is MARK_USER, else 0; it is sent as a string.
        int markFlag = UserStorage.getInstance().getUserType() == UserType.MARK_USER ? 1 : 0;
        // The current uid, turned into a string by concatenation.
        String userId = UserStorage.getInstance().getUid() + "";
        String liveUserIdfilter = liveUserId;
        // 1 only for "girl_" ids; the 5-char prefix is stripped before the request
        int isGirl = 0;
        if (liveUserId.contains("girl_")) {
            isGirl = 1;
            liveUserIdfilter = liveUserId.substring(5);
        }
        // Checked after the "girl_" branch, so "user_" overrides it; both branches drop the first
        // five characters, the length of either prefix, which is where the prefix sits in ids like
        // "user_42".
        if (liveUserId.contains("user_")) {
            isGirl = 0;
            liveUserIdfilter = liveUserId.substring(5);
        }



        // An OpensnsException while building the request is only logged, and no callback fires.
        try {
            // Offline, requestDateNew calls onNetWorkError before it returns null, so the listener
            // hears onFailed and mSubscription becomes null.
            mSubscription = requestDateNew(NetService.getInstance().getUserCardInfo(markFlag + "", isGirl + "", userId, liveUserIdfilter), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    // requestDateNew sends a reply here only when it is a BaseBean with code 200
                    // or is not a BaseBean.
                    UserCardBean cardBean = (UserCardBean) dataObjModel;
                    if (iUserCardInfoCallBack != null)
                        iUserCardInfoCallBack.refreshUserInfo(cardBean,liveUserId,isOther);
                }

                // A non-200 reply reaches the caller through onFailed, as network errors do.
                @Override
                public void onFaild(Object dataObjModel) {
                    if (iUserCardInfoCallBack != null)
                        iUserCardInfoCallBack.onFailed();
                }

                @Override
                public void onNetWorkError(String msg) {
                    // The same toast appears for stream errors and for the offline case, before
                    // onFailed.
                    ToastUtil.showToast("网络已断开");
                    if (iUserCardInfoCallBack != null)
                        iUserCardInfoCallBack.onFailed();
                }
            }, mSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same card request as fetchUserDataByAgoraUserId, but for mTargetId; the listener
     * always gets mTargetId with its prefix and false.
     */
    public void fetchUserData() {
        if (mTargetId == null)
            return;
        if (mTargetId.length() == 0) return;
        int markFlag = UserStorage.getInstance().getUserType() == UserType.MARK_USER ? 1 : 0;
        String userId = UserStorage.getInstance().getUid() + "";
        String targetId = mTargetId;
        int isGirl = 0;
        if (mTargetId.contains("girl_")) {
            isGirl = 1;
            targetId = mTargetId.substring(5);
        }
        // As in the Agora variant, "user_" wins when both prefixes occur; "user_42" is requested
        // as "42" with isGirl 0.
        if (mTargetId.contains("user_")) {
            isGirl = 0;
            targetId = mTargetId.substring(5);
        }
        try {
            // Shares mSubscription with fetchUserDataByAgoraUserId, so cancelRequest stops
            // whichever card request was started last.
            mSubscription = requestDateNew(NetService.getInstance().getUserCardInfo(markFlag + "", isGirl + "", userId, targetId), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    UserCardBean cardBean = (UserCardBean) dataObjModel;
                    if (iUserCardInfoCallBack != null)
                        iUserCardInfoCallBack.refreshUserInfo(cardBean,mTargetId,false);
                }

                @Override
                public void onFaild(Object dataObjModel) {
                    if (iUserCardInfoCallBack != null)
                        iUserCardInfoCallBack.onFailed();
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络已断开");
                    if (iUserCardInfoCallBack != null)
                        iUserCardInfoCallBack.onFailed();
                }
            }, mSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up VIP status only for ids without "girl_"; failures reach no listener.
     */
    public void fetchUserVip() {
        if (mTargetId == null)
            return;
        if (mTargetId.length() == 0) return;
        // Any id containing "girl_" skips the lookup, even one that also contains "user_".
        if (mTargetId.contains("girl_")) return;
        String targetId = mTargetId;
        // For example, "user_42" is requested as "42", and a bare "42" is sent as is.
        if (mTargetId.contains("user_")) {
            targetId = mTargetId.substring(5);
        }
        try {
            mVipSubscription = requestDateNew(NetService.getInstance().getUserVip(targetId), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    VipStatusBean statusBean = (VipStatusBean) dataObjModel;
                    if (iUserCardInfoCallBack != null)
                        iUserCardInfoCallBack.refreshUserVip(statusBean, mTargetId);
                }

                // Failures and network errors are swallowed here, so the listener hears nothing
                // and the card keeps its previous VIP state.
                @Override
                public void onFaild(Object dataObjModel) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            }, mVipSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors fetchUserVip: lover info is looked up only for ids without "user_", and failures are
     * swallowed.
     */
    public void fetchGirlLover() {
        if (mTargetId == null)
            return;
        if (mTargetId.length() == 0) return;
        if (mTargetId.contains("user_")) return;
        String targetId = mTargetId;
        // For example, "girl_7" is requested as "7", and a bare "7" is sent unchanged.
        if (mTargetId.contains("girl_")) {
            targetId = mTargetId.substring(5);
        }
        try {
            mLoverSubscription = requestDateNew(NetService.getInstance().getLoverInfo(targetId), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    LoversInfoBean statusBean = (LoversInfoBean) dataObjModel;
                    // The listener is called without a null check, so the instance must have been
                    // built with a non-null callback.
                    iUserCardInfoCallBack.refreshUserLover(statusBean, mTargetId);
                }

                @Override
                public void onFaild(Object dataObjModel) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            }, mLoverSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so it can run without a card; it returns the subscriber for the caller to dispose,
     * or null when offline or when building the request throws.
     */
    public static Subscription refreshBlance(final UserBalanceCallBack userBalanceCallBack) {
        try {
            return requestDateNew(NetService.getInstance().getUserMydata(), new BaseCallBack() {

                @Override
                public void onSuccess(Object dataObjModel) {
                    MineBean data = (MineBean) dataObjModel;
                    // Normal users store and report balance, and every other user type uses
                    // recharge_balance; for example, a MARK_USER whose reply has recharge_balance
                    // 30 gets 30 saved and reported.
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        UserStorage.getInstance().saveBlance(data.getData().getBalance());
                        if (userBalanceCallBack != null) {
                            userBalanceCallBack.refreshBalance(data.getData().getBalance());
                        }
                    } else {
                        UserStorage.getInstance().saveBlance(data.getData().getRecharge_balance());
                        if (userBalanceCallBack != null) {
                            userBalanceCallBack.refreshBalance(data.getData().getRecharge_balance());
                        }
                    }

                }

                @Override
                public void onFaild(Object dataObjModel) {
                    // Both failure kinds map to onError, with no toast shown here.
                    if (userBalanceCallBack != null) {
                        userBalanceCallBack.onError();
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (userBalanceCallBack != null) {
                        userBalanceCallBack.onError();
                    }
                }
            }, new Subscription());
        } catch (OpensnsException e) {
            // On this path no callback fires, so a caller waiting on the listener gets no answer.
            e.printStackTrace();
            return null;
        }
    }


    /**
     * A "user_" prefix is also stripped, for example "user_42" becomes "42" with womenflag 0. An
     * id with neither prefix is sent as is.
     */
    public void fetchUserBaseInfoAndConditionData() {
        if (mTargetId == null)
            return;
        if (mTargetId.length() == 0) return;
        // targetId starts as the raw id and is replaced by the stripped form below.
        String targetId = mTargetId;
        int  womenflag= 0;
        // womenflag is 1 only for "girl_" ids; "girl_" is tested first here, so an id with both
        // prefixes counts as "girl_", unlike in the card request.
        if (mTargetId.contains("girl_")) {
            womenflag = 1;
            targetId = mTargetId.substring(5);
        }else{
            targetId = mTargetId.contains("user_") ? mTargetId.substring(5) : mTargetId;
        }
        try {
            requestDateNew(NetService.getInstance().viewPairInfo(womenflag, targetId), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    MatchBaseInfoConditionBean result = (MatchBaseInfoConditionBean) dataObjModel;
                    if (iUserBaseInfoConditionCallBack != null)
                        iUserBaseInfoConditionCallBack.onRefreshBaseInfoAndCondition(result);
                }

                @Override
                public void onFaild(Object dataObjModel) {
                    // Both a non-200 reply and a network error map to the same error call, with no
                    // toast.
                    if (iUserBaseInfoConditionCallBack != null)
                        iUserBaseInfoConditionCallBack.onRefreshBaseInfoAndConditionError();
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (iUserBaseInfoConditionCallBack != null)
                        iUserBaseInfoConditionCallBack.onRefreshBaseInfoAndConditionError();
                }
            }, mBaseInfoSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新基本介绍的各个条件选项并刷新
     *
     * @param selectType
     * @param text
     * @param sex
     * @param height
     * @param passion
     * @param age
     * @param marriage
     * @param house
     * @param Incom
     * @param value
     */
    public void updateUserBaseInfo(final int selectType,final String text, int sex, int height, int passion, int age, int marriage, int house, int Incom,final String value) {
        if (mTargetId == null)
            return;
        if (mTargetId.length() == 0) return;
        String targetId = mTargetId;
        int womenflag = 0;
        // Uses the same prefix rule as the base info fetch: "girl_" wins, and otherwise "user_" is
        // stripped.
        if (mTargetId.contains("girl_")) {
            targetId = mTargetId.substring(5);
            womenflag = 1;
        }else{
            targetId = mTargetId.contains("user_") ? mTargetId.substring(5) : mTargetId;
        }
        try {
            // text and the numeric fields go to the server; value is never sent and only returns
            // to the listener with selectType.
            requestDateNew(NetService.getInstance().pairUpdateBaseInfo(text, womenflag, targetId, sex, height, passion, age, marriage, house, Incom), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateSuccess(value,selectType);
                }

                @Override
                public void onFaild(Object dataObjModel) {
                    // Shows the server's message from the failed BaseBean before notifying the
                    // listener.
                    ToastUtil.showToast(((BaseBean)dataObjModel).getMsg());
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateFailed();
                }

                @Override
                public void onNetWorkError(String msg) {
                    // Shown for a stream error and for the offline case alike.
                    ToastUtil.showToast("网络连接失败");
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateFailed();
                }
            }, mUpdateSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新心动条件的各个条件选项并刷新
     *
     * @param selectType
     * @param text
     * @param sex
     * @param height
     * @param passion
     * @param age
     * @param marriage
     * @param house
     * @param Incom
     * @param value
     */
    public void updateMarriageCondition(final int selectType, final String text, int sex, int height, int passion, int age, int marriage, int house, int Incom, final String value) {
        if (mTargetId == null)
            return;
        if (mTargetId.length() == 0) return;
        String targetId = mTargetId;
        int womenflag = 0;
        // For example, "girl_9" is sent as "9" with womenflag 1, and "user_9" as "9" with
        // womenflag 0.
        if (mTargetId.contains("girl_")) {
            targetId = mTargetId.substring(5);
            womenflag = 1;
        }else{
            targetId = mTargetId.contains("user_") ? mTargetId.substring(5) : mTargetId;
        }
        try {
            // Follows the same flow as updateUserBaseInfo against the marriage condition request;
            // listener and failure handling are shared.
            requestDateNew(NetService.getInstance().pairUpdateMarriageCondition(text, womenflag, targetId, sex, height, passion, age, marriage, house, Incom), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateSuccess(value,selectType);
                }

                @Override
                public void onFaild(Object dataObjModel) {
                    // The toast text comes from the server reply's message.
                    ToastUtil.showToast(((BaseBean)dataObjModel).getMsg());
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateFailed();
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络连接失败");
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateFailed();
                }
            }, mUpdateSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 职业
     */
    public void jobinfoList() {

        // Needs no target id, so it runs even when mTargetId is null.
        try {
            requestDateNew(NetService.getInstance().jobinfoList(), new BaseCallBack() {
                @Override
                public void onSuccess(Object dataObjModel) {
                    JobBean jobBean = (JobBean) dataObjModel;

                    // Stored before onRefreshJob so the listener can read the list back from
                    // UserStorage.
                    UserStorage.getInstance().setJobBean(jobBean);
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onRefreshJob();
                }

                @Override
                public void onFaild(Object dataObjModel) {
                    // A failure reuses onUpdateFailed, so a listener cannot tell a failed job list
                    // from a failed update.
                    ToastUtil.showToast(((BaseBean)dataObjModel).getMsg());
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateFailed();
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络连接失败");
                    if (iUpdateConditionUserInfoCallBack != null)
                        iUpdateConditionUserInfoCallBack.onUpdateFailed();
                }
            }, mUpdateSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so subscriptions are set up one at a time; each call returns a
     * new subscriber, or null after reporting that the device is offline.
     */
    private synchronized static Subscription requestDateNew(Flowable flowable, final BaseCallBack callBack, Subscription subscription) {
        // The connectivity check happens before subscribing, so no request is made while offline.
        if (NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            final Subscription subscriber = new Subscription() {
                @Override
                public void onNext(Object model) {
                    // A BaseBean counts as success only with code 200; for example, code 500 goes
                    // to onFaild, and any other non-null object counts as success.
                    if (model instanceof BaseBean) {
                        if (((BaseBean) model).getCode() == 200) {
                            callBack.onSuccess(model);
                        } else {
                            callBack.onFaild(model);
                        }
                    } else {
                        if (model == null) {
                            callBack.onFaild(model);
                        } else {
                            callBack.onSuccess(model);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Every stream error becomes onNetWorkError with the exception's message,
                    // which may be null.
                    callBack.onNetWorkError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            };
            // Results are observed on the main thread, so the BaseCallBack handlers may touch
            // views and show toasts.
            flowable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber);
            return  subscriber;
        } else {
            // The empty message is all the caller gets, so card listeners still show their
            // disconnected toast.
            callBack.onNetWorkError("");
            return null;
        }
    }

    /**
     * Disposes the subscriber that requestDateNew returned for the last card request.
     */
    public void cancelRequest() {
        if (mSubscription != null)
            mSubscription.dispose();
    }

    /**
     * Disposes the last VIP subscriber; a null left by an offline call is skipped.
     */
    public void canceVipRequest() {
        if (mVipSubscription != null)
            mVipSubscription.dispose();
    }

    /**
     * Disposes the last lover subscriber; a null left by an offline call is skipped.
     */
    public void canceLoverRequest() {
        if (mLoverSubscription != null)
            mLoverSubscription.dispose();
    }

    /**
     * Disposes whatever subscription is held in mBaseInfoSubscription, if any.
     */
    public void cancelBaseInfoRequest(){
        if (mBaseInfoSubscription!=null)
            mBaseInfoSubscription.dispose();
    }
}
