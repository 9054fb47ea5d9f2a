/*
 * Shows the party room's active-user dialog and turns its three callbacks into presenter requests
 * for seat invitations or seat permission. The bulk and single invite callbacks stop with a toast
 * while the control's isChannelMedia flag is set or when getFreeWheatNum returns -1. Otherwise
 * they join the ids with commas, ask the presenter whether another invitation may be sent, and
 * only then call requestAddApplyUserOrGirl. The allow callback skips those checks and goes
 * straight to initiativeAllowOnWheat with a role-prefixed id.
 */
package com.melrivel.match.livekit.mode.party.interaction.userlist;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.userlist.dialog.MatchPartyAcitveDialog;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

import java.util.ArrayList;

public class LivePartyUserListPopImp extends LiveBaseInteraction<LivePartyUserListPopImp, LivePartyContext> implements LivePartyUserListPopProtocol {


    @Override
    public void popShowMatchActiveDialog(int loginUserRole) {
        // The room id is read once when the dialog opens, but each callback calls getDataContext
        // again when it fires, so its checks see the state at the moment the user acts.
        LivePopViewManager.getInstance().showPartyActiveDialog(getContext(), getDataContext().roomId,
                new MatchPartyAcitveDialog.MatchAcitveDialogListener() {
                    @Override
                    public void sendWheat(ArrayList<String> userIds, ArrayList<String> normalIds, ArrayList<String> familyIds) {

                        //判断当前是否处于连麦状态
                        if (getDataContext().getControl().isChannelMedia == true) {
                            ToastUtil.showToast("连麦时无法操作");
                            return;
                        }
                        //判断麦位是否已满
                        if (getDataContext().getWheatManager().getFreeWheatNum() == -1) {
                            // Only -1 counts as full, so any other value, including 0, lets the
                            // invitation go ahead.
                            LiveLog.W(getClass(), "邀请上麦失败-麦位已满");
                            ToastUtil.showToast("麦位已满");
                            return;
                        }

                        // userIds is joined without a null check, while the normal and family
                        // lists keep the empty string when they are null or empty.
                        String userListStr = StringUtils.arrayList2String(userIds, ",");
                        String normalListStr = "";
                        if (normalIds != null && normalIds.size() > 0) {
                            normalListStr = StringUtils.arrayList2String(normalIds, ",");
                        }
                        String familyListStr = "";
                        if (familyIds != null && familyIds.size() > 0) {
                            familyListStr = StringUtils.arrayList2String(familyIds, ",");
                        }

                        // When the presenter refuses a further invitation, nothing is sent and no
                        // toast is shown here.
                        if (getDataContext().getPresenter().isCanSendMoreInvitationMsg(userListStr, "")) {
                            getDataContext().getPresenter().requestAddApplyUserOrGirl(userListStr, normalListStr, familyListStr);
                        }
                    }

                    @Override
                    public void sendOnWheatNormal(String userId, int type) {
                        //判断当前是否处于连麦状态
                        if (getDataContext().getControl().isChannelMedia == true) {
                            ToastUtil.showToast("连麦时无法操作");
                            return;
                        }
                        //判断目标用户是否在麦上
                        if (getDataContext().getWheatManager().isHasWheatUser(userId)) {
                            // This check runs before the full-seat check, so a user who is already
                            // seated gets this message even when every seat is taken.
                            LiveLog.W(getClass(), "邀请上麦失败-该用户已在麦上:" + userId);
                            ToastUtil.showToast("该用户已在麦上");
                            return;
                        }

                        //判断麦位是否已满
                        if (getDataContext().getWheatManager().getFreeWheatNum() == -1) {
                            LiveLog.W(getClass(), "邀请上麦失败-麦位已满");
                            ToastUtil.showToast("麦位已满");
                            return;
                        }

                        ArrayList<String> userIds = new ArrayList<>();
                        userIds.add(userId);
                        String userListStr = StringUtils.arrayList2String(userIds, ",");
                        if (getDataContext().getPresenter().isCanSendMoreInvitationMsg(userListStr, "")) {
                            // Type 0 puts the id in the normal list and any other type puts it in
                            // the family list, and the id always fills the user list too; for
                            // example, userId "42" with type 1 sends ("42", "", "42").
                            if (type == 0) {
                                getDataContext().getPresenter().requestAddApplyUserOrGirl(userListStr, userListStr, "");
                            } else {
                                getDataContext().getPresenter().requestAddApplyUserOrGirl(userListStr, "", userListStr);
                            }
                        }
                    }

                    @Override
                    public void sendOnAllowWheat(String id, String title, String imgUrl, int role, VipStatusBean.Data imgVipInfo) {

                        String mbid = "";
                        // Role 0 gives "user_" plus the id, and any other role gives "girl_"; for
                        // example, id "7" with role 2 gives "girl_7".
                        if (role == 0) {
                            mbid = "user_" + id;
                        } else {
                            mbid = "girl_" + id;
                        }
                        // Unlike the invite callbacks, this path checks neither isChannelMedia nor
                        // free seats before calling the presenter.
                        getDataContext().getPresenter().initiativeAllowOnWheat(role, mbid, title, imgUrl, imgVipInfo);
                    }

                });
    }

}
