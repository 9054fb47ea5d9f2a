/*
 * Declares master-side room actions: kick, remove from seat, ban and unban, direct seat grant,
 * invitation checks and batched invitations. The boolean methods report whether the action or
 * check went ahead.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.masterop;

import com.android.baselibrary.bean.person.VipStatusBean;
import java.util.ArrayList;

public interface LiveExclusiveMasterOperationProtocol {

    boolean onKicked(String groupInfoId, int desType);

    boolean isCanSendMoreInvitationMsg(String userId, String girlId);

    boolean onDownWheat(String rongUserId);

    void initiativeAllowOnWheat(int sex, String groupInfoId, String uid, String upUrl, VipStatusBean.Data data);

    boolean isCanSendMoreFreeInvitationMsg(String serv, String outBage);

    void onMessageToBand(String rongUserId);

    void onMessageToCancelBand(String rongUserId);

    void sendMessageToInvitation(ArrayList<String> invitationIds, int sex);

}
