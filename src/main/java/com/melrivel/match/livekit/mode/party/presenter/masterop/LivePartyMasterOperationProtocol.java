/*
 * Declares master-side operations: kicking a user, checking whether more paid or free invitations
 * may be sent, handling down-wheat messages, allowing a user onto the wheat, and band or
 * cancel-band messages.
 */
package com.melrivel.match.livekit.mode.party.presenter.masterop;

import com.android.baselibrary.bean.person.VipStatusBean;

public interface LivePartyMasterOperationProtocol {

    boolean onKicked(String userId, int ktype);

    boolean isCanSendMoreInvitationMsg(String userId, String userName);

    boolean onDownWheat(String msg);

    boolean onErrorDownWheat(String msg);

    void initiativeAllowOnWheat(int sex, String masterId, String masterName, String isCanReceive, VipStatusBean.Data data);

    boolean isCanSendMoreFreeInvitationMsg(String userId, String userName);

    void onMessageToBand(String msg);

    void onMessageToCancelBand(String msg);

}
