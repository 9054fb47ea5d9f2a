/*
 * Loads the rooms the user has left from the live service and keeps at most two of them, skipping
 * the current room, for a view to show. A caller sets the view listener, calls fetchLeftRoomList,
 * and reads the result through getLeftRoomList once onRefreshRoom fires. onDestroy cancels pending
 * requests.
 */
package com.melrivel.match.livekit.common.popview.leave.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.match.MatchLeftRoomBean;
import com.melrivel.common.entity.match.info.MatchLeftRoomInfo;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.popview.leave.iview.ILiveMatchLeaveRoom;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchLeavePresenter extends BasePresenter {
    private ILiveMatchLeaveRoom iLiveMatchLeaveRoom;
    /**
     * Created once and afterwards only cleared and refilled, so a reference taken from
     * getLeftRoomList stays current across loads.
     */
    private List<MatchLeftRoomInfo> leftRoomList ;

    public LiveMatchLeavePresenter () {
        leftRoomList = new ArrayList<MatchLeftRoomInfo>();
    }
    public void setLiveMatchLeaveRoom (ILiveMatchLeaveRoom iLiveMatchLeaveRoom) {
        this.iLiveMatchLeaveRoom = iLiveMatchLeaveRoom;
    }

    public List<MatchLeftRoomInfo> getLeftRoomList () {
        return leftRoomList;
    }

    public void fetchLeftRoomList (final String currentRoomId) {
        try {
            // With no stored token, or an empty one, no request is sent and the list keeps its
            // previous contents.
            if (UserStorage.getInstance().getToken() == null|| UserStorage.getInstance().getToken().length() <= 0) return;

            requestDateNew(LiveService.getInstance().pairLeftRoomList(), "",
                    new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {

                            MatchLeftRoomBean matchLeftRoomBean = (MatchLeftRoomBean) obj;
                            // Only a successful response changes the list; the failure and
                            // network-error callbacks leave it as it was.
                            refreshMatchLeftRoomList(matchLeftRoomBean,currentRoomId);
                        }

                        @Override
                        public void onFaild(Object obj) {

                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
        } catch (OpensnsException e1) {
            e1.printStackTrace();
        }
    }

    private void refreshMatchLeftRoomList (MatchLeftRoomBean matchLeftRoomBean,String currentRoomId) {
        List<MatchLeftRoomInfo> sub_leftRoomList = new ArrayList<MatchLeftRoomInfo>();
        List<MatchLeftRoomInfo> list = matchLeftRoomBean.getData().getList();
        if (list != null) {
            for (int i = 0 ; i < list.size() ; i++) {
                MatchLeftRoomInfo matchLeftRoomInfo = list.get(i);
                // Keeps the first two entries, in server order, whose id differs from
                // currentRoomId, comparing ids as strings through String.valueOf. Example: ids 5,
                // 7, 9 with current room "7" give 5 and 9. A null list gives an empty result, and
                // the view is still notified.
                if (sub_leftRoomList.size() < 2) {
                    if (!String.valueOf(matchLeftRoomInfo.getId()).equals(currentRoomId)) {
                        sub_leftRoomList.add(matchLeftRoomInfo);
                    }
                }

            }
        }

        leftRoomList.clear();
        leftRoomList.addAll(sub_leftRoomList);
        if (iLiveMatchLeaveRoom != null)
            iLiveMatchLeaveRoom.onRefreshRoom();
    }
    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
