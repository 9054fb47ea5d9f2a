/*
 * Sends the network requests a call screen needs about the other party and the current user, and
 * reports the results through one listener. Each id-based request first strips a "girl_" or
 * "user_" prefix. Most requests keep their returned Subscription so that cancelAllRequest can
 * dispose of them together. Failures and network errors are mostly ignored. Balance results go to
 * UserStorage instead of the listener, and uploadLog's request is not kept.
 */
package com.melrivel.callkit.manager.userinfo;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.manager.CallBaseManager;
import com.melrivel.common.entity.call.CoverWaitBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话中的资料请求：对方资料、封面视频、自己的价格与余额，以及视频聊的上麦/离开上报
 */
public class CallUserInfoManager extends CallBaseManager {

    /**
     * Gets the results of the profile, cover and price fetches. When it is null at the moment a
     * response arrives, that result is dropped.
     */
    private CallUserInfoManagerLisenter mLisenter;
    /**
     * Requests started by the fetch and report methods. They stay here until cancelAllRequest
     * disposes of them and clears the list, so the list grows with each call until then.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    public CallUserInfoManager(String targetId, CallScoreType scoreType) {
        super(targetId, scoreType);
    }

    public void setCallUserInfoManagerLisenter(CallUserInfoManagerLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    /**
     * A null subscription is never stored, so cancelAllRequest never meets null.
     */
    private void keep(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * "girl_88" / "user_88" -> "88"
     */
    private String stripId(String id) {
        // Both prefixes are five characters, so one cut fits either. Ids without a prefix, and
        // null, pass through unchanged.
        if (id != null && (id.startsWith("girl_") || id.startsWith("user_"))) {
            return id.substring(5);
        }
        return id;
    }

    /**
     * 对方（女生）的等待封面视频
     */
    public void fetchCoverData() {
        try {
            // Uses the call's target id from the base class instead of a parameter.
            keep(requestDateNoLog(NetService.getInstance().getGirlCoverUrl(stripId(getTargetId())), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (mLisenter != null) {
                        mLisenter.onCallRefreshCoverView((CoverWaitBean) response);
                    }
                }

                @Override
                public void onFaild(Object response) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            }));
        } catch (OpensnsException e) {
            // An OpensnsException while building the request only prints a trace. Nothing is kept
            // and the listener hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * 女生资料（昵称、头像、价格）
     */
    public void fetchGirlDataToServer(String girlId) {
        // Ids that are null or only one character long, such as "" or "5", are skipped without a
        // request.
        if (girlId == null || girlId.length() <= 1) {
            return;
        }
        try {
            keep(requestDateNoLog(NetService.getInstance().getSingleGirlInfo(stripId(girlId), "1", false), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (mLisenter != null) {
                        mLisenter.onCallRefreshGirlInfo((SingleGirlInfo) response);
                    }
                }

                @Override
                public void onFaild(Object response) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 男生资料（昵称、头像）
     */
    public void fetchUserDataToServer(String userId) {
        // Same length guard as the girl fetch: null or one-character ids send nothing.
        if (userId == null || userId.length() <= 1) {
            return;
        }
        try {
            keep(requestDateNoLog(NetService.getInstance().getSingleUserInfo(stripId(userId), "1", false), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (mLisenter != null) {
                        mLisenter.onCallRefreshUserInfo((SingleUserInfo) response);
                    }
                }

                @Override
                public void onFaild(Object response) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 女生自己的通话价格
     */
    public void fetchGirlPrice() {
        try {
            // Asks for the current user's own data without an id, and hands the whole MineBean to
            // the listener.
            keep(requestDateNoLog(NetService.getInstance().getGirlMydata(), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (mLisenter != null) {
                        mLisenter.onCallRefreshCallPrice((MineBean) response);
                    }
                }

                @Override
                public void onFaild(Object response) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新并保存自己的余额
     */
    public void fetchMyBalance() {
        try {
            keep(requestDateNoLog(NetService.getInstance().getUserMydata(), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    MineBean bean = (MineBean) response;
                    // A response without a data block leaves the stored balance as it was.
                    if (bean.getData() != null) {
                        // Saves the balance for later reads instead of notifying the listener, so
                        // this fetch has no listener callback.
                        UserStorage.getInstance().saveBlance(bean.getData().getBalance());
                    }
                }

                @Override
                public void onFaild(Object response) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频聊：用户与女生连线成功后上报
     */
    public void uploadUserOnWheat(String girlId) {
        try {
            // Only a server-side failure is logged; success and network errors pass silently.
            keep(requestDateNoLog(NetService.getInstance().videoProJoinVedio(stripId(girlId)), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onFaild(Object response) {
                    AsyncBaseLogs.makeLog(getClass(), "视频聊上麦上报失败");
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频聊：用户与女生的连线结束后上报
     */
    public void videoProUserLeftVedio(String girlId) {
        try {
            // Counterpart of uploadUserOnWheat for the same girl id. Every outcome is ignored.
            keep(requestDateNoLog(NetService.getInstance().videoProUserLeftVedio(stripId(girlId)), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onFaild(Object response) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传一条日志（如无法解析的频道消息）
     */
    public void uploadLog(String userId, String type, String content) {
        try {
            // Not passed to keep, so cancelAllRequest does not stop a log upload that is still
            // running.
            requestDateNoLog(NetService.getInstance().uploadAppLog(userId, type, content), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onFaild(Object response) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void cancelAllRequest() {
        // Disposes only subscriptions that are still live, then clears the list. A second call
        // does nothing, and later fetches start a fresh list.
        for (Subscription subscription : mSubscriptions) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        mSubscriptions.clear();
    }

    /**
     * Each callback runs from a request callback, with the response cast to the type it takes.
     */
    public interface CallUserInfoManagerLisenter {
        void onCallRefreshUserInfo(SingleUserInfo info);

        void onCallRefreshGirlInfo(SingleGirlInfo info);

        void onCallRefreshCoverView(CoverWaitBean bean);

        void onCallRefreshCallPrice(MineBean bean);
    }
}
