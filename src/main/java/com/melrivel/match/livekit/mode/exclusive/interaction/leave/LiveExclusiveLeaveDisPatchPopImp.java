/*
 * Shows a leave confirmation whose text depends on whether the local user is master. Confirming
 * dismisses the dialog and calls pageToLeaveLiveForDestroy with a code chosen by the same role
 * check. No bean or cancel listener is passed to either dialog.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.leave;

import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

/**
 * 专属房退出确认：红娘关闭直播(0)，嘉宾和观众离开房间(2，在麦上的先下麦结算)
 */
public class LiveExclusiveLeaveDisPatchPopImp extends LiveBaseInteraction<LiveExclusiveLeaveDisPatchPopImp, LiveExclusiveContext> {

    public void showPairOutDialog() {
        LiveLog.W(getClass(), "点击退出房间");
        // isMaster is read once when the dialog is requested, so the text shown and the leave code
        // used on confirm always come from the same reading.
        if (getDataContext().isMaster) {
            LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "退出房间将关闭本次直播", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
                @Override
                public void click(MatchNormalDialog dialog, MatchDialogBean bean) {
                    // The isShowing guard skips dismiss when the dialog is already closed, before
                    // the leave flow starts.
                    if (dialog.isShowing()) dialog.dismiss();
                    getDataContext().getInteraction().pageToLeaveLiveForDestroy(0);
                }
            }, null);
        } else {
            LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "是否退出专属房间？", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
                @Override
                public void click(MatchNormalDialog dialog, MatchDialogBean bean) {
                    if (dialog.isShowing()) dialog.dismiss();
                    getDataContext().getInteraction().pageToLeaveLiveForDestroy(2);
                }
            }, null);
        }
    }
}
