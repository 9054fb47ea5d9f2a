/*
 * Drives a random-call flow for a view: getRandomGirl asks the server for a random id, and on
 * success waits one second on a Handler before fetchRandomCallTime asks how much call time is
 * available for that id. A positive time starts the call on the view, otherwise the view is told
 * the balance is short. Two more lookups load user or girl profile data into the view. Every
 * callback checks iView for null, and onDestroy clears the Handler's delayed tasks and cancels
 * requests.
 */
package com.melrivel.callkit.page.random.presenter;

import android.os.Handler;

import com.android.baselibrary.bean.BaseBean;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.page.random.iview.ISingleCallView;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.call.TimeBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.entity.user.UserDetailBean;

public class CallPresenter extends BasePresenter<ISingleCallView> {
    private String mTargetId;
    /**
     * Created lazily on the first successful random lookup, on the thread running that callback,
     * then reused by later lookups and emptied in onDestroy.
     */
    private Handler mHandler;

    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    //获取一个随机女生id
    public void getRandomGirl(String endGirlId, final int type) {

        // While the user storage reports the code-review flag, no request is made and the view
        // gets no callback, not even randomFailed.
        if (UserStorage.getInstance().isCodeReview()) return;

        // A null id also returns with no view callback.
        if (endGirlId == null)
            return;

        // "0" is sent unchanged; any other id loses its first five characters, so "girl_42" is
        // sent as "42".
        String endGirl = "0";
        if(!endGirlId.equals("0"))
            endGirl = endGirlId.substring(5);

        try {
            // The type goes to the server as its decimal string, and the same int later picks the
            // media type: 0 means audio, any other value video.
            requestDateNew(NetService.getInstance().getRandomGirl(endGirl, String.valueOf(type)),
                    "",
                    new BaseCallBack() {
                        @Override
                        public void onSuccess(Object requestBean) {
                            // The returned id is re-prefixed with "girl_" so fetchRandomCallTime
                            // can strip it again; id 42 becomes "girl_42" and is sent as "42".
                            final UserDetailBean userDetailBean = (UserDetailBean) requestBean;
                            if (mHandler == null)
                                mHandler = new Handler();
                            // The time lookup runs one second later; onDestroy removes this
                            // Runnable if it has not yet run.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (type == 0)
                                        fetchRandomCallTime("girl_" + userDetailBean.getData().getId(), CallEnums.CallMediaType.AUDIO);
                                    else
                                        fetchRandomCallTime("girl_" + userDetailBean.getData().getId(), CallEnums.CallMediaType.VIDEO);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                            if (iView != null)
                                iView.randomFailed();
                        }

                        @Override
                        public void onFaild(Object requestBean) {
                            // Server failures and network errors both reach the view.
                            if (iView != null)
                                iView.randomFailed();
                        }
                    });
        } catch (OpensnsException e) {
            // A signing exception is only printed, so the view receives no callback at all.
            e.printStackTrace();
        }
    }

    //获取可以随机聊天的时间
    public void fetchRandomCallTime(final String uId, final CallEnums.CallMediaType callMediaType) {
        // Precondition: uId starts with a five-character prefix such as "girl_", which is dropped
        // before sending; a non-null string shorter than five characters throws.
        if (uId == null)
            return;

        String targetId = uId.substring(5);

        // Audio queries with media code "0", video with "1"; both branches handle the reply the
        // same way and pass the original prefixed uId and media type back to the view.
        if (callMediaType == CallEnums.CallMediaType.AUDIO)
            try {
                requestDateNew(NetService.getInstance().randomTime(targetId, "0"),
                        "",
                        new BaseCallBack() {
                            @Override
                            public void onSuccess(Object requestBean) {
                                TimeBean bean = (TimeBean) requestBean;
                                // Only a strictly positive time starts the call; 0 or a negative
                                // value goes to randomNoBlance.
                                if (bean.getData() > 0) {
                                    if (iView != null)
                                        iView.startCallPhone(uId, bean, callMediaType);
                                } else {
                                    if (iView != null)
                                        iView.randomNoBlance();
                                }
                            }

                            @Override
                            public void onNetWorkError(String msg) {
                                // Network and server failures both surface as randomFailed.
                                if (iView != null)
                                    iView.randomFailed();
                            }

                            @Override
                            public void onFaild(Object requestBean) {
                                BaseBean message = (BaseBean) requestBean;
                                if (iView != null)
                                    iView.randomFailed();
                            }
                        });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        else
            try {
                requestDateNew(NetService.getInstance().randomTime(targetId, "1"),
                        "",
                        new BaseCallBack() {
                            @Override
                            public void onSuccess(Object requestBean) {
                                TimeBean bean = (TimeBean) requestBean;
                                // Same rule as the audio branch: above zero starts the call.
                                if (bean.getData() > 0) {
                                    if (iView != null)
                                        iView.startCallPhone(uId, bean, callMediaType);
                                } else {
                                    if (iView != null)
                                        iView.randomNoBlance();
                                }

                            }

                            @Override
                            public void onNetWorkError(String msg) {
                                if (iView != null)
                                    iView.randomFailed();
                            }

                            @Override
                            public void onFaild(Object requestBean) {
                                BaseBean message = (BaseBean) requestBean;
                                if (iView != null)
                                    iView.randomFailed();
                            }
                        });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
    }

    /**
     * The id must be non-null, and ids of length 0 or 1 are ignored. Only an id containing "user_"
     * loses its first five characters; any other id leaves u_uid empty and the request is still
     * sent with that empty string.
     */
    public void fetchUserDataToServer(String userId) {
        if (userId.length() > 1) {
            String u_uid = "";
            if (userId.contains("user_"))
                u_uid = userId.substring(5);

            try {
                // Sent without logging; both failure callbacks are empty, so the view only hears
                // of success through refreshUserInfo.
                requestDateNoLog(NetService.getInstance().getSingleUserInfo(u_uid, "1", false),
                        new BaseCallBack() {
                            @Override
                            public void onSuccess(Object requestBean) {
                                SingleUserInfo mobileUserInfo = (SingleUserInfo) requestBean;
                                if (iView != null)
                                    iView.refreshUserInfo(mobileUserInfo);
                            }

                            @Override
                            public void onNetWorkError(String msg) {
                            }

                            @Override
                            public void onFaild(Object requestBean) {
                            }
                        });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Mirrors fetchUserDataToServer for girl ids: a non-null id longer than one character, five
     * characters stripped only when "girl_" is present, otherwise an empty id is sent, and only
     * success reaches the view.
     */
    public void fetchGirlDataToServer(String girlId) {
        if (girlId.length() > 1) {
            String u_uid = "";
            if (girlId.contains("girl_"))
                u_uid = girlId.substring(5);

            try {
                requestDateNoLog(NetService.getInstance().getSingleGirlInfo(u_uid, "1", false),
                        new BaseCallBack() {
                            @Override
                            public void onSuccess(Object requestBean) {
                                SingleGirlInfo mobileUserInfo = (SingleGirlInfo) requestBean;

                                if (iView != null)
                                    iView.refreshGirlInfo(mobileUserInfo);
                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }

                            @Override
                            public void onFaild(Object requestBean) {

                            }
                        });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending requests and delayed lookups when the presenter is destroyed.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        cancelRequest();
    }
}
