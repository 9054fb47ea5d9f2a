/*
 * Schedules prepaid order creation for a seated user and joins IM groups for the video room. A
 * seat taken with isUserOrGirl false queues a charge request five seconds later, which
 * cancelOrderLessThanFiveSecond or onDestroy can still cancel by clearing the shared Handler. The
 * two group methods build the same GroupParamBean fields, from a given GroupInfoBean or from the
 * context's group info, hand them to GroupManager, and on success update the nav bar and post a
 * join message to the channel.
 */
package com.melrivel.match.livekit.mode.video.presenter.order;

import android.os.Handler;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

public class LiveVideoOrderImp extends LiveBasePresenter<LiveVideoOrderImp, LiveVideoContext> implements LiveVideoOrderProtocol {

    private Handler mHandler;

    /**
     * Created lazily on the calling thread's Looper. This single Handler holds every delayed
     * charge request, so clearing it cancels all of them together.
     */
    private Handler getMHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public void onWheatCreateOrder(boolean isUserOrGirl, boolean isFree) {
        if (!isUserOrGirl) {
            // The charge fires only if nothing cancels it within five seconds, so a seat left
            // earlier than that creates no prepaid order.
            getMHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveLog.W(getClass(), "5秒扣款");
                    getDataContext().getPresenter().requestCreatePrepaid();
                }
            }, 5000);
        }
        if (!isFree) {
            // The balance check applies only to a paid seat with isUserOrGirl false. It only shows
            // a toast and does not cancel the charge queued above.
            if (!isUserOrGirl && UserStorage.getInstance().getBlance() < getDataContext().price) {
                ToastUtil.showLongToast("余额不足");
            }
        }
    }

    @Override
    public void onWheatTwiceCreateOrder() {
        // A second order is requested at once, without the five-second delay.
        getDataContext().getPresenter().requestCreatePrepaid();
    }

    @Override
    public void cancelOrderLessThanFiveSecond() {
        // Clears every pending callback on this Handler, not just the most recent charge.
        getMHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void addUserGroupByGroupInfo(final GroupInfoBean groupInfoBean) {
        // A null bean does nothing, with no toast or callback.
        if (groupInfoBean != null) {
            final GroupParamBean groupParamBean = new GroupParamBean();
            // Numeric ids are turned into strings by concatenating with an empty string.
            groupParamBean.setGroupId("" + groupInfoBean.getId());
            groupParamBean.setGroupName(groupInfoBean.getGroup_name());
            groupParamBean.setCreatId("" + groupInfoBean.getCreate_id());
            groupParamBean.setGroupImg(groupInfoBean.getGroup_img());
            groupParamBean.setMasterName(groupInfoBean.getMasterName());
            groupParamBean.setMemberCount(String.valueOf(groupInfoBean.getCount_member()));
            GroupManager.getInstance().addGroup(groupParamBean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
                    ToastUtil.showLongToast("加入成功");

                    String appendWords;
                    boolean isRedGirlGroup;

                    // The master user id carries a five-character prefix before the numeric id
                    if (groupParamBean.getCreatId().equals(getDataContext().getMasterUserId().substring(5))) {
                        appendWords = "加入了红娘的群组";
                        isRedGirlGroup = true;
                    } else {
                        appendWords = "加入了" + groupParamBean.getMasterName() + "的群组";
                        isRedGirlGroup = false;
                    }

                    // The isRedGirlGroup flag tells pushGroupContentMsg whether the joined group
                    // is the master's own.
                    CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().pushGroupContentMsg(appendWords, getDataContext().getMyGuardBean(), getDataContext().channelName, getDataContext().getVipInfo(), isRedGirlGroup);
                    getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                }

                @Override
                public void onError(int type) {
                    // Error type 10000 opens the recharge page in match mode; all other error
                    // types are ignored.
                    if (type == 10000) {
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.MATCH_MODEL);
                    }
                }
            });
        }
    }

    @Override
    public void addMasterGroup() {
        // Without group info in the context, nothing is sent to GroupManager.
        if (getDataContext().getGroupInfo() != null) {
            final GroupParamBean groupParamBean = new GroupParamBean();
            groupParamBean.setGroupId("" + getDataContext().getGroupInfo().getId());
            groupParamBean.setGroupName(getDataContext().getGroupInfo().getGroup_name());
            groupParamBean.setCreatId("" + getDataContext().getGroupInfo().getCreate_id());
            groupParamBean.setGroupImg(getDataContext().getGroupInfo().getGroup_img());
            groupParamBean.setMasterName(getDataContext().getGroupInfo().getMasterName());
            groupParamBean.setMemberCount(String.valueOf(getDataContext().getGroupInfo().getCountMember()));
            GroupManager.getInstance().addGroup(groupParamBean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    ToastUtil.showLongToast("加入成功");
                    getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);

                    // This always reports joining the master's group, using pushContentMsg rather
                    // than pushGroupContentMsg.
                    String appendWords = "加入了红娘的群组";

                    CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().pushContentMsg(appendWords, getDataContext().getMyGuardBean(), getDataContext().channelName, getDataContext().getVipInfo());
                    getDataContext().getImpView().impViewAddChannelMsg(callMsgCmdBean);
                }

                @Override
                public void onError(int type) {
                    if (type == 10000) {
                        getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.MATCH_MODEL);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued five-second charge so it does not run after the presenter is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
