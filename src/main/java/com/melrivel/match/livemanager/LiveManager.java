/*
 * Closes a live session that a user other than a normal user left open. checkAction reads the last
 * stored action from UserStorage and picks a leave request by its action type. The matching close
 * method then sends that request through requestDateNew from BasePresenter. On success each close
 * method clears only its own type from the stored history. On success, server failure and network
 * error alike it calls onCloseActionFinish once, so callers get the same finish signal whether or
 * not the room was closed, and an action that failed to close stays stored.
 */
package com.melrivel.match.livemanager;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.MasterActionBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livemanager.imp.LiveManagerCallBack;

/**
 * 直播控制：提供直播状态的清除操作
 */
public class LiveManager extends BasePresenter {
    /**
     * Lazily created shared instance; only getInstance assigns it.
     */
    private static LiveManager instance;

    /**
     * Takes the class lock on every call, not only the first, so two threads racing on first use
     * still end up sharing one LiveManager; the return reads the field after the locked block has
     * set it.
     */
    public static LiveManager getInstance() {
        synchronized (LiveManager.class) {
            if (null == instance) {
                instance = new LiveManager();
            }
        }
        return instance;
    }

    /**
     * Entry point; key is passed unchanged as the request tag of whichever close method runs.
     * Every path that sends no request calls onCloseActionFinish at once when a callback is given,
     * so the caller can carry on either way.
     */
    public void checkAction(final LiveManagerCallBack callBack, String key) {
        // Users of type NOMAL_USER skip the stored history entirely and finish at once.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (callBack != null) {
                callBack.onCloseActionFinish();
            }
            return;
        }
        final MasterActionBean action = UserStorage.getInstance().getMasterActionHistory();
        // A null history or action type 0 means nothing is left open. Types 1 to 5 each map to one
        // close method; for example, type 3 goes to closeMatchParty, which sends partyLeftRoom for
        // the stored room id and on success clears history type 3.
        if (action != null && action.getAction_type() != 0) {
            if (action.getAction_type() == 1) {
                closeMatchVideo(action, key, callBack);
            } else if (action.getAction_type() == 2) {
                closeMatchExclusive(action, key, callBack);
            } else if (action.getAction_type() == 3) {
                closeMatchParty(action, key, callBack);
            } else if (action.getAction_type() == 4) {
                closeMatchAudio(action, key, callBack);
            } else if (action.getAction_type() == 5) {
                closeSinglePro(action, key, callBack);
            } else if (callBack != null) {
                callBack.onCloseActionFinish();
            }
        } else if (callBack != null) {
            callBack.onCloseActionFinish();
        }
    }

    /**
     * Closes a stored type-1 room via leftRoom, the same request closeMatchExclusive uses; only
     * the history type cleared and the log text differ.
     */
    public void closeMatchVideo(final MasterActionBean action, String tag, final LiveManagerCallBack stopcallback) {
        try {
            AsyncBaseLogs.makeLog(getClass(), "存在未关闭的相亲房间：进行关闭操作==" + action.getChannel_name() + "===" + action.getRoom_id());
            // The room id becomes a String by concatenation with an empty string before the
            // request is built. The outcome arrives in one of the three callback methods below.
            requestDateNew(LiveService.getInstance().leftRoom(action.getRoom_id() + ""), tag, new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭相亲房间成功：" + action.getChannel_name() + "===" + action.getRoom_id());
                    // Clearing happens only here, so after a failed or unreachable request the
                    // action stays stored and a later checkAction finds it and tries again.
                    UserStorage.getInstance().clearMasterActionHistory(1);
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                }

                @Override
                public void onFaild(Object obj) {
                    // The failure payload is cast to BaseBean to log the server message and code;
                    // the callback is notified before the log line is written.
                    BaseBean bean = (BaseBean) obj;
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭相亲房间失败：" + bean.getMsg() + "==" + bean.getCode());
                }

                @Override
                public void onNetWorkError(String reason) {
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭相亲房间失败：当前网络不可用");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a stored type-2 room; apart from the log text and clearing history type 2, the steps
     * match closeMatchVideo.
     */
    public void closeMatchExclusive(final MasterActionBean action, String tag, final LiveManagerCallBack stopcallback) {
        try {
            AsyncBaseLogs.makeLog(getClass(), "存在未关闭的专属房间：进行关闭操作==" + action.getChannel_name() + "===" + action.getRoom_id());
            requestDateNew(LiveService.getInstance().leftRoom(action.getRoom_id() + ""), tag, new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭专属房间成功：" + action.getChannel_name() + "===" + action.getRoom_id());
                    UserStorage.getInstance().clearMasterActionHistory(2);
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                }

                @Override
                public void onFaild(Object obj) {
                    BaseBean bean = (BaseBean) obj;
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭专属房间失败：" + bean.getMsg() + "==" + bean.getCode());
                }

                @Override
                public void onNetWorkError(String reason) {
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭专属房间失败：当前网络不可用");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 3 differs from types 1 and 2 only in the request: partyLeftRoom instead of leftRoom,
     * with the same room id string.
     */
    public void closeMatchParty(final MasterActionBean action, String tag, final LiveManagerCallBack stopcallback) {
        try {
            AsyncBaseLogs.makeLog(getClass(), "存在未关闭的多人房间：进行关闭操作==" + action.getChannel_name() + "===" + action.getRoom_id());
            requestDateNew(LiveService.getInstance().partyLeftRoom(action.getRoom_id() + ""), tag, new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭多人房间成功：" + action.getChannel_name() + "===" + action.getRoom_id());
                    UserStorage.getInstance().clearMasterActionHistory(3);
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                }

                @Override
                public void onFaild(Object obj) {
                    BaseBean bean = (BaseBean) obj;
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭多人房间失败：" + bean.getMsg() + "==" + bean.getCode());
                }

                @Override
                public void onNetWorkError(String reason) {
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭多人房间失败：当前网络不可用");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 4 uses voiceLeftRoom and clears history type 4 on success; the three outcomes otherwise
     * follow closeMatchVideo.
     */
    public void closeMatchAudio(final MasterActionBean action, String tag, final LiveManagerCallBack stopcallback) {
        try {
            AsyncBaseLogs.makeLog(getClass(), "存在未关闭的语音房间：进行关闭操作==" + action.getChannel_name() + "===" + action.getRoom_id());
            requestDateNew(LiveService.getInstance().voiceLeftRoom(action.getRoom_id() + ""), tag, new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭语音房间成功" + action.getChannel_name() + "===" + action.getRoom_id());
                    UserStorage.getInstance().clearMasterActionHistory(4);
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                }

                @Override
                public void onFaild(Object obj) {
                    BaseBean bean = (BaseBean) obj;
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭语音房间失败：" + bean.getMsg() + "==" + bean.getCode());
                }

                @Override
                public void onNetWorkError(String reason) {
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭多人房间失败：当前网络不可用");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 5 sends videoProGirlLeft from NetService, which takes no room id, so the stored action
     * supplies only its channel name, and only for logging.
     */
    public void closeSinglePro(final MasterActionBean action, String tag, final LiveManagerCallBack stopcallback) {
        // This log line sits outside the try, so it is written even when building the request
        // throws.
        AsyncBaseLogs.makeLog(getClass(), "存在未关闭的视频聊：进行关闭操作==" + action.getChannel_name());
        try {
            requestDateNew(NetService.getInstance().videoProGirlLeft(), tag, new BaseCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭视频聊成功：" + action.getChannel_name());
                    // Clears history type 5 only after the server confirms the leave.
                    UserStorage.getInstance().clearMasterActionHistory(5);
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                }

                @Override
                public void onFaild(Object obj) {
                    BaseBean bean = (BaseBean) obj;
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭视频聊失败：" + bean.getMsg() + "==" + bean.getCode());
                }

                @Override
                public void onNetWorkError(String reason) {
                    if (stopcallback != null) {
                        stopcallback.onCloseActionFinish();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常机制-关闭视频聊失败：当前网络不可用");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; nothing is released when the presenter is destroyed, and the static instance
     * stays set.
     */
    @Override
    public void onDestroy() {

    }
}
