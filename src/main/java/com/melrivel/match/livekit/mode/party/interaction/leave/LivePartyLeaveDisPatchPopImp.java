/*
 * Chooses and confirms how a user leaves a party room, based on their role. The host gets a dialog
 * that ends the broadcast. A user who holds a role in the role manager gets a dialog that only
 * asks the presenter to take them down. Anyone else either leaves at once or sees the
 * recommended-rooms dialog. The confirmed actions call back into the context's interaction:
 * pageToLeaveLiveForDestroy with 0, 1 or 2, or pageToChangeLiveForDestroy for a picked room. That
 * interaction does the teardown, and the data context must be bound before any method runs.
 */
package com.melrivel.match.livekit.mode.party.interaction.leave;

import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.common.entity.match.info.MatchRecommendRoomInfo;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.common.popview.rightroom.MatchRightRoomDialog;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

public class LivePartyLeaveDisPatchPopImp extends LiveBaseInteraction<LivePartyLeaveDisPatchPopImp,LivePartyContext> {

    /**弹出退出框*/
    public void showPairOutDialog(boolean isRealeaseRoom) {
        // Checks run in order: host first, then role holder. A host who also holds a role
        // therefore always gets the host dialog, and isRealeaseRoom matters only for users who are
        // neither.
        LiveLog.W(getClass(), "点击退出房间");
        if (getDataContext().isMaster) {/**主持人退出*/
            showMasterOutRoomDialog();
        }else if(getDataContext().getRoleManager().hasUserRole(UserStorage.getInstance().getRongYunUserId())){/**上过麦之后下麦*/
            showWheatOutRoomDialog();
        }
        else{
            if(isRealeaseRoom){/**直接退出房间*/
                // Type 1 takes the plain-leave branch of the page, which sends a leave notice only
                // for role holders, and this branch is reached only without a role.
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(1);
            }else{/**弹出更多推荐主播*/
                popShowNormalRightRoomDialog(true);
            }
        }
    }

    /**上麦以后主动下麦*/
    private void showWheatOutRoomDialog() {
        // Confirming starts no room teardown here; it only calls the presenter's
        // onWheatDownToMySelf(2), so the page stays open.
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "是否退出相亲？", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean matchDialogBean) {
                // The isShowing guard avoids dismissing a dialog that is already closed before the
                // action runs.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                /**下麦*/
                getDataContext().getPresenter().onWheatDownToMySelf(2);
            }
        },null);
    }

    /**弹出主持人退出的dialog*/
    private void showMasterOutRoomDialog(){
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "退出房间将关闭本次直播", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean matchDialogBean) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // Type 0 makes the page report the host leaving to the presenter, leave all
                // channels, and then finish the room.
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(0);
            }
        },null);
    }

    /**推荐主播*/
    public void popShowNormalRightRoomDialog(boolean isRightRoom) {
        // The analytics event fires every time this dialog opens, whether from the back path
        // (true) or the more-recommendations path (false).
        MobclickAgent.onEvent(getContext(), "match_back_recommend_click");
        // isRightRoom is passed to the dialog unchanged.
        LivePopViewManager.getInstance().showMatchRightRoomDialog(getContext(),getDataContext().roomId, isRightRoom, new MatchRightRoomDialog.MatchOutDialogLisenter() {
            @Override
            public void onCommit(MatchRightRoomDialog dialog) {
                LiveLog.W(getClass(), "====== 点击右侧推荐列表切换房间 ======= :");
                if(dialog.isShowing()){dialog.dismiss();}
                // Committing leaves without picking a room and uses type 2, which the page handles
                // the same way as type 1.
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);
            }

            @Override
            public void onClickRoomInfo(MatchRightRoomDialog dialog, MatchRecommendRoomInfo.RecommendData matchRoomInfo) {
                LiveLog.W(getClass(), "====== 切换房间 ======= ");
                MobclickAgent.onEvent(getContext(), "match_recommend_info_click");
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // The room id becomes a string, and the creator id gets a "girl_" prefix to form
                // the last argument; for example, room_create_id 123 gives "girl_123".
                getDataContext().getInteraction().pageToChangeLiveForDestroy(matchRoomInfo.getName(),matchRoomInfo.getChannel_name(),String.valueOf(matchRoomInfo.getRoom_id()),"girl_"+String.valueOf(matchRoomInfo.getRoom_create_id()));
            }
        });
    }
}
