/*
 * Decides what happens when the user asks to leave a live video room, based on their role. The
 * host sees a stop-link confirmation while cross-channel media is active, and otherwise a
 * close-broadcast confirmation. A user holding the guest seat is asked to leave the seat. Any
 * other viewer either leaves at once, when the request was triggered automatically, or sees the
 * recommended-room list. Every confirmation dismisses its dialog first and then calls into the
 * shared LiveVideoContext. Leaving goes through the interaction's pageToLeaveLiveForDestroy with
 * type 0 for the host, 1 for an automatic viewer exit and 2 for an exit chosen from the list, and
 * room switching goes through pageToChangeLiveForDestroy.
 */
package com.melrivel.match.livekit.mode.video.interaction.leave;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.common.entity.match.info.MatchRecommendRoomInfo;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.common.popview.rightroom.MatchRightRoomDialog;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

/**
 * Description:  直播的退出请求任务，分发逻辑
 */
public class LiveVideoLeaveDisPatchPopImp extends LiveBaseInteraction<LiveVideoLeaveDisPatchPopImp, LiveVideoContext> {



    // 调用退出按钮的显示
    public void showPairOutDialog(boolean isAutoShowPop) {

        LiveLog.W(getClass(),"点击退出房间");

        // 判断逻辑
        if (getDataContext().isMaster) {


            // 跨房直接交叉退出值处理
            if (getDataContext().getControl().isChannelMedia){
                // The cross-channel check comes before the host close, so a host in a cross link
                // only ends the link and stays in the room.
                showCrossOutRoomDialog();
            }else{ // 主持人退出直接退出房间

                showMasterOutRoomDialog();
            }
        }else{ // 看客和嘉宾用户

            // 普通用户
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {


                // 自己在嘉宾位
                if (getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    // Ordinary users are matched against getWheatUserId, while other user types
                    // are matched against getWheatGirlId further down.
                    showWheatOutRoomDialog();
                }else{ // 自己不在嘉宾位

                    // 判断是否直接退出房间，直接退出房间，提示挂断，离开房间
                    if (isAutoShowPop){

                        // Type 1 sends the leave request if the user holds a seat, releases the
                        // client role, leaves all channels and finishes the page without a
                        // confirmation.
                        getDataContext().getInteraction().pageToLeaveLiveForDestroy(1);

                    }else{ //手动点击退出房间。推荐列表

                        // Passing true lets the recommendation list show its cancel option, so a
                        // manual exit can still be abandoned.
                        popShowNormalRightRoomDialog(true);
                    }
                }
            }else{ // 专属主播用户， 自己在嘉宾位
                  if (getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())){

                      // 点击退出房间直接显示是否退出连麦， 点击通知断开连麦
                      showWheatOutRoomDialog();


                  }else{ // 自己不在嘉宾位

                      // 判断是否直接退出房间，直接退出房间，提示挂断，离开房间
                      if (isAutoShowPop){

                          getDataContext().getInteraction().pageToLeaveLiveForDestroy(1);

                      }else{ //手动退出房间,看客退出房间

                          popShowNormalRightRoomDialog(true);
                      }
                  }
            }
        }
    }


    /**
     * 退出跨房交叉
     */
    private void showCrossOutRoomDialog(){

        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "是否退出连麦？", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {

                if ( dialog.isShowing()) dialog.dismiss();

                // 停止连麦
                getDataContext().getPresenter().stopCross();

                // The presenter stops the cross link first, and only then is the view refreshed
                // into its non-cross state.
                getDataContext().getImpView().impViewRefreshOnCrossStop();
            }
        }, null);
    }



    /**
     * 提示退出嘉宾
     */
    private void  showWheatOutRoomDialog(){


        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "是否退出相亲？", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {

                // Leaving the seat does not close the room; only the presenter's seat-down call is
                // made and the page stays open.
                if ( dialog.isShowing()) dialog.dismiss();
                // 通知服务器，自己退出
                getDataContext().getPresenter().onWheatDownToMySelf(2);
            }
        }, null);
    }






    /**
     * 主持人退出
     */
    private void  showMasterOutRoomDialog(){

        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "退出房间将关闭本次直播", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {

                // Type 0 sends the host's leave request, leaves all channels and finishes the
                // activity, which ends the broadcast for this page.
                if ( dialog.isShowing()) dialog.dismiss();

                // 点击退出直播
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(0);
            }
        }, null);
    }




    /**
     * 右侧房间 切换列表。最上层了，所以调用就会显示推荐列表
     *  普通看客用户列表，只有看客列表
     */
    public void popShowNormalRightRoomDialog(boolean isNeedShowCancle) {


        // 推荐进入事件
        MobclickAgent.onEvent(getContext(), "match_back_recommend_click");

        // The current roomId is handed to the list dialog, and isNeedShowCancle decides whether
        // the list offers a cancel action.
        LivePopViewManager.getInstance().showMatchRightRoomDialog(getContext(), getDataContext().roomId, isNeedShowCancle, new MatchRightRoomDialog.MatchOutDialogLisenter() {
            @Override
            public void onCommit(MatchRightRoomDialog dialog) {

                LiveLog.W(getClass(), "====== 点击右侧推荐列表切换房间 ======= :");

                // 弹窗消失
                if (dialog.isShowing()) dialog.dismiss();

                // Confirming from the list leaves through type 2, which shares its branch with
                // type 1 in pageToLeaveLiveForDestroy.
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);

            }

            @Override
            public void onClickRoomInfo(MatchRightRoomDialog dialog, final MatchRecommendRoomInfo.RecommendData data) {

                LiveLog.W(getClass(), "====== 切换房间 ======= ");

                // 房间点击事件
                MobclickAgent.onEvent(getContext(), "match_recommend_info_click");


                if (dialog.isShowing())  dialog.dismiss();

                // The owner id is built by prefixing the room creator id, so room_create_id 42
                // becomes "girl_42"; the numeric room id is converted with String.valueOf.
                getDataContext().getInteraction().pageToChangeLiveForDestroy(data.getName(), data.getChannel_name(), String.valueOf(data.getRoom_id()), "girl_"+String.valueOf(data.getRoom_create_id()));
            }

        });
    }
}
