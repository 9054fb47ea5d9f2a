/*
 * Wraps the call-related backend requests made through NetService: channel config, hang-up and
 * online state, IM signature, attendee privileges, RTM token and channel name. Each fetch method
 * passes a NetService call to requestDateNoLog from BasePresenter and stores the returned
 * Subscription in a field. It then maps the BaseCallBack outcome onto the caller's callback, using
 * -1004 for network errors and for most server failures. Only the RTM token request keeps its
 * callback in a field, so cancelCallRequest can report -10009 to a caller still waiting. Each
 * field holds only the latest request of its kind, so a second call replaces the first one's
 * handle.
 */
package com.melrivel.calllib.adapter.netapi;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.call.AgoraBean;
import com.melrivel.common.entity.call.AgoraEngineBean;
import com.melrivel.common.entity.call.CallEngineConfigBean;
import com.melrivel.common.entity.call.CallUserHangUpBean;
import com.melrivel.common.entity.call.CallUserOnlineStateBean;
import com.melrivel.common.entity.call.ChannelBean;
import com.melrivel.common.entity.call.IMSigBean;

public class CallServiceApi extends BasePresenter {

    /**
     * There is one handle per request kind; fetchIMSig and fetchAgoraToken choose between the User
     * and Girl variants by UserType.
     */
    private Subscription mUserTokenSubscription;
    private Subscription mGirlTokenSubscription;
    private Subscription mUserSigSubscription;
    private Subscription mGirlSigSubscription;
    private Subscription mChannelNameSubscription;
    private Subscription mAttendeeSubscription;
    private Subscription mSdkChannelSubscription;
    private Subscription mOnlineSubscription;
    /**
     * Callback of the pending RTM token request. It is nulled after each report, so later paths in
     * this class find null and skip it.
     */
    private CallServiceCallBack tokenCallBack;

    public CallServiceApi() {

    }

    public void fetchSdkChannelConfig(String aId, int type, String audienceId, int roleType, boolean isCopy, CallChannelConfigCallBack callBack) {
        try {
            // This keeps its own handle apart from fetchAttendeePrivileges, so both stay
            // cancellable.
            mSdkChannelSubscription = requestDateNoLog(NetService.getInstance().getSdkChannel(aId, type, audienceId, String.valueOf(roleType), isCopy), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    CallEngineConfigBean bean = (CallEngineConfigBean) response;
                    if (callBack != null) {
                        // The third value depends on use_type_sdk: 0 passes the agora token, and
                        // any other value passes the signature from the config data. Example:
                        // use_type_sdk 1 and use_type_im 2 give onSuccess(1, 2, signature).
                        if (bean.getData().getUse_type_sdk() == 0) {
                            callBack.onSuccess(bean.getData().getUse_type_sdk(), bean.getData().getUse_type_im(), bean.getData().getAgora_token());
                        } else {
                            callBack.onSuccess(bean.getData().getUse_type_sdk(), bean.getData().getUse_type_im(), bean.getData().getTencent_user_sig());
                        }

                    }
                }

                @Override
                public void onFaild(Object response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }

                @Override
                public void onNetWorkError(String response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailed(-1004);
            }
        }
    }

    /**
     * roleType is sent as text, so a null Integer is sent as "null". The handle goes into
     * mOnlineSubscription, the same field fetchUserOnlineState uses, so the later of the two calls
     * replaces the earlier one. A synchronous OpensnsException is only printed, and the callback
     * hears nothing.
     */
    public void fetchUserIsHangUpState(String targetUser, String targetId, Integer roleType, CallServiceCallBack callBack) {
        try {
            mOnlineSubscription = requestDateNoLog(NetService.getInstance().queryUserHangUpState(targetUser, targetId, roleType + ""), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    CallUserHangUpBean bean = (CallUserHangUpBean) response;
                    // A non-null history is reported as onFailed(-1); only its absence counts as
                    // success with id "1". Both branches call callBack directly, so it must be
                    // non-null here.
                    if(bean.getData().getHistory() != null){
                        callBack.onFailed(-1);
                    }else{
                        callBack.onSuccess("1", bean.getServerTime());
                    }
                }

                @Override
                public void onFaild(Object response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }

                @Override
                public void onNetWorkError(String response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户是否在线
     */
    public void fetchUserOnlineState(int userId, Integer roleType, CallServiceCallBack callBack) {
        try {
            mOnlineSubscription = requestDateNoLog(NetService.getInstance().queryTimState(userId, roleType), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    CallUserOnlineStateBean bean = (CallUserOnlineStateBean) response;
                    // true maps to "1" and false to "0". Both are reported through onSuccess, so
                    // callers read the state from the id string, not from onFailed.
                    if (bean.getData().isIs_online()) {
                        callBack.onSuccess("1", bean.getServerTime());
                    } else {
                        callBack.onSuccess("0", bean.getServerTime());
                    }
                }

                @Override
                public void onFaild(Object response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }

                @Override
                public void onNetWorkError(String response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求腾讯云IM鉴权
     */
    public void fetchIMSig(String roomId, UserType userType, CallServiceCallBack callBack) {
        try {
            // NOMAL_USER goes to getUserIMSig; every other UserType, including null, goes to
            // getGirlIMSig and its own handle.
            if (userType == UserType.NOMAL_USER) {
                mUserSigSubscription = requestDateNoLog(NetService.getInstance().getUserIMSig(roomId), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        IMSigBean bean = (IMSigBean) response;
                        if (callBack != null) callBack.onSuccess(bean.getData().getSig(), bean.getServerTime());
                    }

                    @Override
                    public void onFaild(Object response) {
                        // The failure object is cast to BaseBean. Null yields code 0; otherwise
                        // the server's code is forwarded, so a BaseBean with code 401 gives
                        // onFailed(401).
                        BaseBean error = (BaseBean) response;
                        if (callBack != null) {
                            if (error == null) {
                                callBack.onFailed(0);
                            } else {
                                callBack.onFailed(error.getCode());
                            }
                        }
                    }

                    @Override
                    public void onNetWorkError(String response) {
                        if (callBack != null) {
                            callBack.onFailed(-1004);
                        }
                    }
                });
            } else {
                mGirlSigSubscription = requestDateNoLog(NetService.getInstance().getGirlIMSig(roomId), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        IMSigBean bean = (IMSigBean) response;
                        if (callBack != null) callBack.onSuccess(bean.getData().getSig(), bean.getServerTime());
                    }

                    @Override
                    public void onFaild(Object response) {
                        BaseBean error = (BaseBean) response;
                        if (callBack != null) {
                            if (error == null) {
                                callBack.onFailed(0);
                            } else {
                                callBack.onFailed(error.getCode());
                            }
                        }
                    }

                    @Override
                    public void onNetWorkError(String response) {
                        if (callBack != null) {
                            callBack.onFailed(-1004);
                        }
                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求声网参与者权限
     */
    public void fetchAttendeePrivileges(String channelName, int roomId, CallServiceCallBack callBack) {
        try {
            // roomId is sent as text, and bean.getData() is passed on as the id string. Server
            // failures report -1, unlike the -1004 most other methods use; network errors still
            // report -1004.
            mAttendeeSubscription = requestDateNoLog(NetService.getInstance().getAttendeePrivileges(channelName, String.valueOf(roomId)), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    AgoraEngineBean bean = (AgoraEngineBean) response;
                    if (callBack != null) callBack.onSuccess(bean.getData(), bean.getServerTime());
                }

                @Override
                public void onFaild(Object response) {
                    if (callBack != null) {
                        callBack.onFailed(-1);
                    }
                }

                @Override
                public void onNetWorkError(String response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is stored in tokenCallBack before the request starts so that cancelCallRequest
     * can reach it. tokenCallBack is a single field that is read when a reply arrives, not a value
     * captured per request. Every outcome nulls the matching subscription field and tokenCallBack.
     */
    public void fetchAgoraToken(String settingId, UserType userType, CallServiceCallBack callBack) {
        tokenCallBack = callBack;
        try {
            if (userType == UserType.NOMAL_USER) {
                mUserTokenSubscription = requestDateNoLog(NetService.getInstance().getUserAgoraToken(settingId), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        AgoraBean bean = (AgoraBean) response;
                        // The token is stored in AgoraLoginManager before the caller is told, so
                        // it is already there when onSuccess runs.
                        AgoraLoginManager.getInstance().setmRtmToken(bean.getData().getRtm_token());
                        if (tokenCallBack != null) {
                            tokenCallBack.onSuccess(bean.getData().getRtm_token(), bean.getServerTime());
                        }
                        // Clearing both marks the request finished, so a later cancelCallRequest
                        // skips the -10009 report.
                        mUserTokenSubscription = null;
                        tokenCallBack = null;
                    }

                    @Override
                    public void onFaild(Object response) {
                        BaseBean error = (BaseBean) response;
                        if (tokenCallBack != null) {
                            if (error == null) {
                                tokenCallBack.onFailed(0);
                            } else {
                                tokenCallBack.onFailed(error.getCode());
                            }
                        }
                        mUserTokenSubscription = null;
                        tokenCallBack = null;
                    }

                    @Override
                    public void onNetWorkError(String response) {
                        if (tokenCallBack != null) {
                            tokenCallBack.onFailed(-1004);
                        }
                        mUserTokenSubscription = null;
                        tokenCallBack = null;
                    }
                });
            } else {
                mGirlTokenSubscription = requestDateNoLog(NetService.getInstance().getGirlAgoraToken(settingId), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        AgoraBean bean = (AgoraBean) response;
                        AgoraLoginManager.getInstance().setmRtmToken(bean.getData().getRtm_token());
                        if (tokenCallBack != null) {
                            tokenCallBack.onSuccess(bean.getData().getRtm_token(), bean.getServerTime());
                        }
                        mGirlTokenSubscription = null;
                        tokenCallBack = null;
                    }

                    @Override
                    public void onFaild(Object response) {
                        BaseBean error = (BaseBean) response;
                        if (tokenCallBack != null) {
                            if (error == null) {
                                tokenCallBack.onFailed(0);
                            } else {
                                tokenCallBack.onFailed(error.getCode());
                            }
                        }
                        mGirlTokenSubscription = null;
                        tokenCallBack = null;
                    }

                    @Override
                    public void onNetWorkError(String response) {
                        if (tokenCallBack != null) {
                            tokenCallBack.onFailed(-1004);
                        }
                        mGirlTokenSubscription = null;
                        tokenCallBack = null;
                    }
                });
            }
        } catch (OpensnsException e) {
            // Reporting and then clearing the callback means a later cancel reports nothing for a
            // request that never started.
            e.printStackTrace();
            if (tokenCallBack != null) {
                tokenCallBack.onFailed(-1004);
            }
            tokenCallBack = null;
        }
    }

    /**
     * The type code from callChannelType.getType() is sent, and bean.getData() is passed on as the
     * channel name. Server failures, network errors and a synchronous OpensnsException all give
     * -1004.
     */
    public void fetchSingleChannelName(CallEnums.CallChannelType callChannelType, CallServiceCallBack callBack) {
        try {
            mChannelNameSubscription = requestDateNoLog(NetService.getInstance().getChannelName(callChannelType.getType()), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    ChannelBean bean = (ChannelBean) response;
                    if (callBack != null) callBack.onSuccess(bean.getData(), bean.getServerTime());
                }

                @Override
                public void onFaild(Object response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }

                @Override
                public void onNetWorkError(String response) {
                    if (callBack != null) {
                        callBack.onFailed(-1004);
                    }
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailed(-1004);
            }
        }
    }

    /**
     * Disposes each stored handle that is not already disposed. The token handles come first: if
     * either is set and tokenCallBack is still non-null, the caller gets onFailed(-10009). That
     * happens at most once, because the callback is nulled after the first report. The signature,
     * channel-name, attendee and channel-config handles are only disposed, and their callers hear
     * nothing.
     */
    public void cancelCallRequest() {
        AsyncBaseLogs.makeELog("remove all im/rtm request");
        if (mGirlTokenSubscription != null) {
            if (!mGirlTokenSubscription.isDisposed()) {
                mGirlTokenSubscription.dispose();
            }

            if (tokenCallBack != null) {
                tokenCallBack.onFailed(-10009);
                tokenCallBack = null;
            }
        }
        if (mUserTokenSubscription != null) {
            if (!mUserTokenSubscription.isDisposed()) {
                mUserTokenSubscription.dispose();
            }

            if (tokenCallBack != null) {
                tokenCallBack.onFailed(-10009);
                tokenCallBack = null;
            }
        }

        if (mChannelNameSubscription != null) {
            if (!mChannelNameSubscription.isDisposed()) {
                mChannelNameSubscription.dispose();
            }
        }
        if (mAttendeeSubscription != null) {
            if (!mAttendeeSubscription.isDisposed()) {
                mAttendeeSubscription.dispose();
            }
        }
        if (mSdkChannelSubscription != null) {
            if (!mSdkChannelSubscription.isDisposed()) {
                mSdkChannelSubscription.dispose();
            }
        }
        if (mGirlSigSubscription != null) {
            if (!mGirlSigSubscription.isDisposed()) {
                mGirlSigSubscription.dispose();
            }
        }
        if (mUserSigSubscription != null) {
            if (!mUserSigSubscription.isDisposed()) {
                mUserSigSubscription.dispose();
            }
        }
    }

    /**
     * Does nothing here; cancelCallRequest is what disposes this class's handles.
     */
    @Override
    public void onDestroy() {
    }
}
