/*
 * Declares the dialog operations of the exclusive room: one method per dialog, plus one to hide
 * the seat invite. The implementation reads popShowOnLikeDialog's three arguments as user id, name
 * and head image, in that order.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.pop;

import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.livebean.MatchDialogBean;
import java.util.List;

public interface LiveExclusivePopProtocol {

    void popShowNotPayExclusiveDialog();

    void popShowInviteOnWheat(MatchDialogBean dataBean);

    void popHiddenMatchWheatDialog();

    void popShowChangSexDialog();

    void popShowCommitChangeSexDialog();

    void popShowGroupMembersDialog(MatchGroupMembersBean bean);

    void popShowUserDetailPopView(MatchDialogBean item, boolean isFollow);

    void popShowMatchGuardDialog(String title, List<MatchSortBean> list);

    void popShowOnLikeDialog(String type, String userId, String img);

    void popShowSharePopView();

    void popShowBeautyDialog();

    void popShowMatchTurnTablePopView();

    void popShowReportDialog(String roomId, int roomType);

}
