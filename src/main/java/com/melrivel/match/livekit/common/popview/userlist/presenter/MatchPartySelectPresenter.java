/*
 * Fetches one room's user list and forwards it to the attached view, reporting server failures and
 * network errors alike through onFailed. setRoomId has to be called before fetchRoomUserList,
 * because the room id is read only when the request is built.
 */
package com.melrivel.match.livekit.common.popview.userlist.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.match.list.MatchPartyRoomUserListBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.popview.userlist.iview.IMatchPartySelectView;

/**
 * 多人房内的用户（含申请上麦、已在麦上的），红娘从中邀请上麦
 */
public class MatchPartySelectPresenter extends BasePresenter<IMatchPartySelectView> {

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void fetchRoomUserList() {
        try {
            // The result is cast without a check, so the request's data must be a
            // MatchPartyRoomUserListBean.
            requestDateNoLog(LiveService.getInstance().partyRoomUserList(roomId), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (iView != null) iView.refreshRoomUserList((MatchPartyRoomUserListBean) data);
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
        } catch (OpensnsException e) {
            // If building the request throws, the error is only logged and the view gets neither
            // callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
