/*
 * Declares the host moderation actions of the video room: kicking a user, taking a user off the
 * wheat, band and cancel-band messages, invitation sending and its checks, and letting a user onto
 * the wheat.
 */
package com.melrivel.match.livekit.mode.video.presenter.masterop;

import com.android.baselibrary.bean.person.VipStatusBean;

import java.util.ArrayList;

public interface LiveVideoMasterOperationProtocol {
    boolean onKicked(String rongUserId,int desType);
    boolean onDownWheat(String rongUserId);

    void onMessageToBand(String rongUserId);
    void onMessageToCancelBand(String rongUserId);

    void sendMessageToInvitation(ArrayList<String> invationUids, int sex);

    boolean isCanSendMoreInvitationMsg(String rongUserId, String girlId);
    boolean isCanSendMoreFreeInvitationMsg(String rongUserId, String userId1);

    /**
     * The sex argument picks which seat is checked and filled.
     */
    void initiativeAllowOnWheat(int sex, String userId, String nickName, String avatar, VipStatusBean.Data vip_data);
}
