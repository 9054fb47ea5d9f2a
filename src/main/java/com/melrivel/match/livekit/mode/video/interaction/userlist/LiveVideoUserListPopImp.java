/*
 * Opens the match-active dialog for the current room and a given sex value, and turns each dialog
 * callback into presenter requests on the shared LiveVideoContext. Every callback except the
 * allow-on-wheat one first checks control.isChannelMedia; when it is set, the callback shows a
 * toast and returns without sending any request. List-based callbacks hand the presenter a single
 * string built with "," as the separator. Per-user callbacks build a key that starts with a prefix
 * chosen by sex.
 */
package com.melrivel.match.livekit.mode.video.interaction.userlist;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.userlist.dialog.MatchAcitveDialog;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.presenter.LiveVideoPresenter;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;

import java.util.ArrayList;

public class LiveVideoUserListPopImp extends LiveBaseInteraction<LiveVideoUserListPopImp,LiveVideoContext> implements LiveVideoUserListPopProtocol {
    @Override
    public void popShowMatchActiveDialog(final int sex) {
        LivePopViewManager.getInstance().showMatchActiveDialog(getContext(),getDataContext().roomId, sex, new MatchAcitveDialog.MatchAcitveDialogListener() {
            @Override
            public void sendWheat(ArrayList<String> invite) {
                if(getDataContext().getControl().isChannelMedia) {
                    ToastUtil.showToast("连麦时无法操作");
                    return;
                }
                String inviteUserOrGirl = StringUtils.arrayList2String(invite,",");
                // The apply request is sent only when the presenter's isCanSendMoreInvitationMsg
                // check passes for this id string, with an empty second argument.
                if(getDataContext().getPresenter().isCanSendMoreInvitationMsg(inviteUserOrGirl,"")){
                    getDataContext().getPresenter().requestAddApplyUserOrGirl(inviteUserOrGirl,false,sex);
                }
            }

            @Override
            public void sendInvitation(ArrayList<String> invite) {
                if(getDataContext().getControl().isChannelMedia) {
                    ToastUtil.showToast("连麦时无法操作");
                    return;
                }
                String inviteUserOrGirl = StringUtils.arrayList2String(invite,",");
                // Unlike the apply callbacks, inviting has no isCanSend check. Once past the
                // channel-media guard, it requests the invite, sends the invitation message with
                // the raw list and then shows the confirmation toast.
                getDataContext().getPresenter().requestAddInviteUserOrGirl(inviteUserOrGirl,sex);
                LiveVideoPresenter videoPresenter = getDataContext().getPresenter();
                videoPresenter.sendMessageToInvitation(invite, sex);
                ToastUtil.showToast("已发出邀请");
            }

            @Override
            public void sendOnWheatFree(String userId) {
                if(getDataContext().getControl().isChannelMedia) {
                    ToastUtil.showToast("连麦时无法操作");
                    return;
                }
                // The prefix depends on sex: 0 gives "user_" and any other value gives "girl_".
                // For example, sex 1 and userId "42" give "girl_42".
                String key = sex==0?"user_"+userId:"girl_"+userId;
                if(getDataContext().getPresenter().isCanSendMoreFreeInvitationMsg(userId, key)) {
                    // Passing true marks this as a free on-wheat apply, while the normal path
                    // passes false.
                    getDataContext().getPresenter().requestAddApplyUserOrGirl(userId,true,sex);
                }
            }

            @Override
            public void sendOnWheatNormal(String userId) {
                if(getDataContext().getControl().isChannelMedia) {
                    ToastUtil.showToast("连麦时无法操作");
                    return;
                }
                // The single id is wrapped in a list so it takes the same string-building and
                // quota-check path as sendWheat.
                ArrayList<String> invite= new ArrayList<>();
                invite.add(userId);
                String inviteUserOrGirl = StringUtils.arrayList2String(invite,",");
                if(getDataContext().getPresenter().isCanSendMoreInvitationMsg(inviteUserOrGirl,"")) {
                    getDataContext().getPresenter().requestAddApplyUserOrGirl(inviteUserOrGirl,false,sex);
                }
            }

            @Override
            public void sendOnAllowWheat(String userId, String name, String icon, VipStatusBean.Data listData) {
                // Allowing on wheat skips the channel-media guard and passes the sex-prefixed key
                // together with the user's name, icon and VIP data.
                String key = sex==0?"user_"+userId:"girl_"+userId;
                getDataContext().getPresenter().initiativeAllowOnWheat(sex, key,name,icon,listData);
            }
        });
    }
}
