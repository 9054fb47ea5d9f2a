package com.melrivel.match.livekit.mode.exclusive.presenter.masterop;

import com.android.baselibrary.bean.person.VipStatusBean;
import java.util.ArrayList;

public interface LiveExclusiveMasterOperationProtocol {

    boolean onKicked(String kitUserId, int target);

    boolean isCanSendMoreInvitationMsg(String invitationUserId, String invitationImId);

    boolean onDownWheat(String downWheatUser);

    void initiativeAllowOnWheat(int state, String user_master_id, String channel_id, String master_num, VipStatusBean.Data data);

    boolean isCanSendMoreFreeInvitationMsg(String channelId, String targetId);

    void onMessageToBand(String userId);

    void onMessageToCancelBand(String userId);

    void sendMessageToInvitation(ArrayList<String> roomIds, int online);

}
