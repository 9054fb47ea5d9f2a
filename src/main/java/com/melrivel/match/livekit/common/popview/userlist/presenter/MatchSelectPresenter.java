/*
 * Loads the four matchmaker lists through the fetch helper. Each fetch method builds a LiveService
 * request and passes a Result that casts the data and calls the matching view refresh. The helper
 * routes server and network failures to onFailed. The room lists use the roomId set by setRoomId,
 * while the active lists take their own room id argument. canOnVedio is separate: it turns a
 * balance answer into allow or refuse callbacks plus toasts.
 */
package com.melrivel.match.livekit.common.popview.userlist.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.match.info.MatchUserBean;
import com.melrivel.common.entity.match.list.MatchActiveGirlBean;
import com.melrivel.common.entity.match.list.MatchActiveUserBean;
import com.melrivel.common.entity.match.list.MatchRoomGirlListBean;
import com.melrivel.common.entity.match.list.MatchRoomUserListBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.popview.userlist.iview.IMatchSelectView;

import io.reactivex.Flowable;

/**
 * 红娘的用户列表：房间内男/女用户（含申请上麦的）、活跃的男/女用户
 */
public class MatchSelectPresenter extends BasePresenter<IMatchSelectView> {

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void fetchRoomUserList() {
        try {
            fetch(LiveService.getInstance().roomUserList(roomId), new Result() {
                @Override
                void onData(Object data) {
                    // iView is not null-checked here because fetch only calls onData after
                    // checking it.
                    iView.refreshRoomUserList((MatchRoomUserListBean) data);
                }
            });
        } catch (OpensnsException e) {
            // If building the request throws, the error is logged and no view callback fires.
            e.printStackTrace();
        }
    }

    public void fetchRoomGirlList() {
        try {
            fetch(LiveService.getInstance().roomGirlList(roomId), new Result() {
                @Override
                void onData(Object data) {
                    iView.refreshRoomGirlList((MatchRoomGirlListBean) data);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The roomId parameter shadows the field, so the value set by setRoomId is not used here.
     */
    public void fetchActiveUserList(String roomId) {
        try {
            fetch(LiveService.getInstance().activeUserList(roomId), new Result() {
                @Override
                void onData(Object data) {
                    iView.refreshActiveUserList((MatchActiveUserBean) data);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void fetchActiveGirlList(String roomId) {
        try {
            fetch(LiveService.getInstance().activeGirlList(roomId), new Result() {
                @Override
                void onData(Object data) {
                    iView.refreshActiveGirlList((MatchActiveGirlBean) data);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 红娘直接让男用户上麦前确认其余额够付上麦费用
     */
    public void canOnVedio(final MatchUserBean matchUserBean, String userId, final String nickName) {
        try {
            // Unlike the list requests, this check uses the roomId field together with the given
            // userId.
            requestDateNew(LiveService.getInstance().canOnVedio(roomId, userId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (iView != null) iView.allowToUserOnWheat(matchUserBean);
                }

                @Override
                public void onFaild(Object object) {
                    // A server message, when present, is shown as it is. Otherwise a fallback is
                    // shown that starts with nickName and continues with the insufficient-balance
                    // text.
                    if (object instanceof BaseBean && ((BaseBean) object).getMsg() != null) {
                        ToastUtil.showToast(((BaseBean) object).getMsg());
                    } else {
                        ToastUtil.showToast(nickName + "余额不足，无法上麦");
                    }
                    // The refusal reaches the view whichever toast was shown.
                    if (iView != null) iView.refuseToUserOnWheat(matchUserBean);
                }

                @Override
                public void onNetWorkError(String msg) {
                    // A network error only shows a toast; the view gets neither allow nor refuse.
                    ToastUtil.showToast("网络连接失败,请检查网络");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * A per-call success hook, so each list casts and routes its own bean while all failures share
     * one path.
     */
    private abstract class Result {
        abstract void onData(Object data);
    }

    private void fetch(Flowable flowable, final Result result) {
        requestDateNoLog(flowable, new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                // This null check guards every onData call, so Result implementations may use
                // iView directly.
                if (iView != null) result.onData(data);
            }

            @Override
            public void onFaild(Object object) {
                if (iView != null) iView.onFailed();
            }

            @Override
            public void onNetWorkError(String msg) {
                if (iView != null) iView.onFailed();
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
