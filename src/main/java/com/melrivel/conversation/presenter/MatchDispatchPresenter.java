/*
 * Decides whether the screen may enter a match room and reports the outcome to IMatchDispatchView
 * through joinRoom, hasUser, noEntry or joinFail. A direct call joins at once; otherwise roomInfo
 * is fetched, and the room's occupancy and hang-up flags for the current UserType decide the
 * result. onDestroy clears the view, so the network callbacks check it for null before use.
 */
package com.melrivel.conversation.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.conversation.iview.IMatchDispatchView;

public class MatchDispatchPresenter extends BasePresenter {

    private IMatchDispatchView iMatchDispatchView;

    public MatchDispatchPresenter(IMatchDispatchView iMatchDispatchView) {
        this.iMatchDispatchView = iMatchDispatchView;
    }

    //判断进入房间
    public void getRoomInfo(String matchId,boolean isDirect){

        if (isDirect){ //是快速呼叫

            iMatchDispatchView.joinRoom();

        } else { //是手动呼叫
            try {
                requestDateNew(NetService.getInstance().roomInfo(matchId, "1"), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        if (iMatchDispatchView == null) return;

                        MatchRoomInfoBean matchRoomInfo = (MatchRoomInfoBean) object;
                        if (matchRoomInfo.getData().getRoom_info() != null){

                            // The occupancy check runs first: a NOMAL_USER is turned away when
                            // user_id is non-zero, a MARK_USER when girl_id is non-zero; any other
                            // user type skips both checks.
                            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && matchRoomInfo.getData().getRoom_info().getUser_id() != 0){ // 当前用户是普通用户,userId 不等于 0
                                iMatchDispatchView.hasUser();
                                return;
                            } else if (UserStorage.getInstance().getUserType() == UserType.MARK_USER && matchRoomInfo.getData().getRoom_info().getGirl_id() != 0){ // 当前用户是红娘,girl_id 不等于0
                                iMatchDispatchView.hasUser();
                                return;
                            }


                            //假如普通用户有挂断的标志,不能进入
                            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && matchRoomInfo.getData().getRoom_info().getUser_enter_status() != 0){
                                iMatchDispatchView.noEntry();
                                return;
                            } else if ( UserStorage.getInstance().getUserType() == UserType.MARK_USER && matchRoomInfo.getData().getRoom_info().getGirl_enter_status() != 0){ //假如当前是红娘并且有挂断的标志,也是不能进入
                                iMatchDispatchView.noEntry();
                                return;
                            }


                        }

                        // Also reached when room_info is null, so a reply without room data still
                        // joins.
                        iMatchDispatchView.joinRoom();
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        ToastUtil.showToast(baseBean.getMsg());
                        if (iMatchDispatchView != null) iMatchDispatchView.joinFail();
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        ToastUtil.showToast("网络连接失败");
                        if (iMatchDispatchView != null) iMatchDispatchView.joinFail();
                    }
                });
            } catch (OpensnsException e){
                // A request that cannot be built fails the join immediately rather than waiting
                // for a callback.
                e.printStackTrace();
                iMatchDispatchView.joinFail();
            }
        }
    }

    @Override
    public void onDestroy() {
        iMatchDispatchView = null;
    }
}
