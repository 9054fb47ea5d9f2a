/*
 * Sends a room's auto-invite on/off setting to the server and reports the outcome. A view is
 * attached with setLiveMatchMoreView. setAutoInviteStatus hands LiveService's updateAutoInvite
 * call and a callback to the inherited requestData. Only a successful reply saves the status
 * locally and tells the view; every failure ends in a toast.
 */
package com.melrivel.match.livekit.common.popview.more.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.popview.more.iview.ILiveMatchMoreView;

/**
 * 红娘开关“自动邀请男嘉宾上麦”
 */
public class LiveMatchMorePresenter extends LiveBaseComponentPresenter {

    private ILiveMatchMoreView iLiveMatchMoreView;

    public void setLiveMatchMoreView(ILiveMatchMoreView iLiveMatchMoreView) {
        this.iLiveMatchMoreView = iLiveMatchMoreView;
    }

    /**
     * status uses ILiveMatchMoreView's convention, 0 for off and 1 for on, and is final so the
     * callback can read it. An OpensnsException raised while building the request is only printed,
     * so neither the view nor the user is told.
     */
    public void setAutoInviteStatus(String roomId, final int status) {
        try {
            requestData(LiveService.getInstance().updateAutoInvite(roomId, status), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // Storage is written before the view is notified, so the view's callback runs
                    // after the new status is saved.
                    UserStorage.getInstance().setMatchVideoAutoInvite(status);
                    if (iLiveMatchMoreView != null) {
                        iLiveMatchMoreView.onSetAutoInviteSuccess(status);
                    }
                }

                @Override
                public void onFaild(Object object) {
                    // The server's message is preferred; a reply that is not a BaseBean, or one
                    // with a null msg, falls back to the generic failure text.
                    if (object instanceof BaseBean && ((BaseBean) object).getMsg() != null) {
                        ToastUtil.showToast(((BaseBean) object).getMsg());
                    } else {
                        ToastUtil.showToast("设置失败");
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络连接失败,请检查网络");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }
}
