/*
 * Declares the pop-up entry points of the audio room, each taking only the data its dialog shows.
 * LiveAudioPopImp implements it by handing each dialog to the shared pop view manager with its
 * callbacks.
 */
package com.melrivel.match.livekit.mode.audio.interaction.pop;

import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.match.livebean.MatchDialogBean;

public interface LiveAudioPopProtocol {

    void popShowInviteOnWheat(MatchDialogBean matchDialogBean);

    void popShowGroupMembersDialog(MatchGroupMembersBean matchGroupMembersBean);

    void popShowOnLikeDialog(String targetId,String targetName,String targetHead);

    void popShowUserDetailPopView(MatchDialogBean matchDialogBean, boolean isFollow);

    void popShowSharePopView();

    void popShowMatchTurnTablePopView();
}
