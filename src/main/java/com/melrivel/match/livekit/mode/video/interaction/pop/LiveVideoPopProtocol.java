/*
 * Declares the pop-ups a video match room can raise, from guard list, profile, turntable and share
 * views to wheat invites, sex change, group members, likes, cross links, beauty, more menu and
 * report; LiveVideoPopImp implements all of them.
 */
package com.melrivel.match.livekit.mode.video.interaction.pop;

import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.livebean.MatchDialogBean;

import java.util.List;

public interface LiveVideoPopProtocol {
    void popShowMatchGuardDialog(String imUserId,List<MatchSortBean> beanList);
    void popShowUserDetailPopView(MatchDialogBean userBean, boolean isMySelf);
    void popShowMatchTurnTablePopView();
    void popShowSharePopView();
    void popShowTimerRecommendRoom(final MatchRecommendInfo info);
    void popShowInviteOnWheat(MatchDialogBean wheatInfo);
    void popHiddenMatchWheatDialog();
    /**
     * In LiveVideoPopImp, a click in this dialog opens popShowCommitChangeSexDialog, so the two
     * make up a two-step confirmation.
     */
    void popShowChangSexDialog();
    void popShowCommitChangeSexDialog();
    void popShowGroupMembersDialog(MatchGroupMembersBean membersBean);
    void popShowOnLikeDialog(String girlId,String targetName,String targetHead);
    void popShowCrossListDialog();
    void popShowBeautyDialog();
    void popShowMoreDialog();
    void popShowReportDialog(String reportUserId,int sex);
}
