/*
 * Decides what happens when a user asks to leave the audio room. The master gets a confirmation
 * that ends the live; a user on the wheat gets a prompt to step down. Anyone else is torn down at
 * once through leave type 0, unless a switch to single chat is underway.
 */
package com.melrivel.match.livekit.mode.audio.interaction.leave;

import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

public class LiveAudioLeaveDisPatchPopImp extends LiveBaseInteraction<LiveAudioLeaveDisPatchPopImp, LiveAudioContext>{

    /**
     * 派发离开房间弹窗的展示调用.
     */
    public void showPairOutDialog(){
        // The master check comes first, so a master who is also on the wheat gets the end-live
        // dialog.
        if(getDataContext().isMaster){
            showNormalOutDialog();
        }else{
            if(getDataContext().getUserManager().isUserOnWheatByUserId(UserStorage.getInstance().getRongYunUserId())){
                showDownWheatDialog();
            }else{
                // When isReceiveSingle is already set, nothing happens here, because the switch to
                // single chat does its own teardown.
                if(!getDataContext().getControl().isReceiveSingle){
                    // 释放所有的资源.
                    getDataContext().getInteraction().pageToLeaveLiveForDestroy(0);
                }
            }
        }
    }

    /**
     * 展示直接退出房间的弹窗说明（主播）.
     */
    private void showNormalOutDialog(){
        LiveLog.W(getClass(),"\u70b9\u51fb\u9000\u51fa\u623f\u95f4");
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "\u9000\u51fa\u623f\u95f4\u5c06\u5173\u95ed\u672c\u6b21\u76f4\u64ad", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {
                if(dialog.isShowing()) dialog.dismiss();
                // Leave type 3 runs the end-live teardown, which also calls
                // requestAddOrDelBan(false) before leaving the channels.
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(3);
            }
        }, null);
    }

    /**
     * 展示麦上人员的下麦弹窗.
     */
    private void showDownWheatDialog(){
        LiveLog.W(getClass(),"\u70b9\u51fb\u9000\u51fa\u623f\u95f4-\u4e0b\u9ea6");
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "\u662f\u5426\u4e0b\u9ea6", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {
                if(dialog.isShowing()) dialog.dismiss();
                // Confirming only steps the current user down from the wheat; the room stays open.
                getDataContext().getPresenter().onWheatDownToMySelf(UserStorage.getInstance().getRongYunUserId());
            }
        }, null);
    }
}
