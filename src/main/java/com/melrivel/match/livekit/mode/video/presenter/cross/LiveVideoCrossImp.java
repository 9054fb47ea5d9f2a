/*
 * Runs the cross-room link between two hosts over call-service signalling. applyCross sends this
 * room's details to the other host. The receiver confirms in a dialog and answers with an accept.
 * startAcceptCross then stores the other room's info, relays this master's media into the other
 * channel when a channel name is known, and broadcasts a start message so the audience loads the
 * other room too. Shared state lives on the data context: the control's isChannelMedia flag, the
 * cross manager's stored apply info and accept time, the link room id and the role manager's
 * other-host data. stopCross resets all of these, whether it is reached from a peer message or
 * from a relay error callback.
 */
package com.melrivel.match.livekit.mode.video.presenter.cross;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IMatchCrossCallListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallConfig;
import com.melrivel.common.entity.match.info.MatchCrossInfo;
import com.melrivel.common.entity.match.info.MatchCrossMsgBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

/**
 * 跨房连线(PK)：红娘之间用信令申请/接受，接受后把本房间的画面转发到对方频道，
 * 并通知本房间观众显示对方红娘
 */
public class LiveVideoCrossImp extends LiveBasePresenter<LiveVideoCrossImp, LiveVideoContext> implements LiveVideoCrossProtocol {

    /**
     * Registers the cross-call listener on the call service. onDestroy sets it back to null, so no
     * callback reaches this presenter after teardown.
     */
    @Override
    public void onInitCrossService() {
        CallWorkService.getInstance().setIMatchCrossCallListener(new IMatchCrossCallListener() {
            @Override
            public void onConnectOtherRoom(int uid, int errCode, String errMsg) {
                // Only a non-zero error code counts as a failure. The data-context check keeps a
                // callback that arrives after destroy from touching cleared state.
                if (errCode != 0 && getDataContext() != null) {
                    LiveLog.W(getClass(), "跨房连线失败：" + errCode + " " + errMsg);
                    ToastUtil.showToast("连线失败");
                    stopCross();
                    getDataContext().getImpView().impViewRefreshOnCrossStop();
                }
            }

            @Override
            public void onDisConnectOtherRoom(int errCode, String errMsg) {
                // A disconnect is only logged and no state is reset here, so isChannelMedia stays
                // set until stopCross runs.
                LiveLog.W(getClass(), "跨房连线断开：" + errCode + " " + errMsg);
            }
        });
    }

    /**
     * 本房间是否可以连线：没有在连线中，并且只有一位嘉宾在麦上，嘉宾性别和对方的嘉宾相反
     */
    @Override
    public boolean checkSelfCross(boolean isGirl) {
        // An active relay, or data already held for another host, means a link is in progress, so
        // a second link is refused.
        if (getDataContext().getControl().isChannelMedia || getDataContext().getRoleManager().isHasOtherMatch()) {
            return false;
        }
        if (!getDataContext().getRoleManager().checkSelfCrossStatus()) {
            return false;
        }
        // Example: an apply whose sex is 1 comes from a room with a female guest, so this is
        // called with true and isHasWheatUser decides.
        if (isGirl) {
            return getDataContext().getRoleManager().isHasWheatUser();
        }
        return getDataContext().getRoleManager().isHasWheatGirl();
    }

    /**
     * 收到的连线消息是否是发给自己的
     */
    @Override
    public boolean checkOtherCross(MatchCrossMsgBean matchCrossMsgBean) {
        // Filters out this host's own messages. A null bean or missing cross info is rejected, and
        // so is a host id whose girl_-prefixed form equals this room's master user id.
        if (matchCrossMsgBean == null || matchCrossMsgBean.getCrossInfo() == null) {
            return false;
        }
        return !isSelf(matchCrossMsgBean.getCrossInfo().getHost_id());
    }

    /**
     * 连线对方红娘的媒体 id 以 12 开头
     */
    @Override
    public boolean checkOtherMatch(int mediaId) {
        // Both sides are turned into decimal strings, so this is a text prefix match against the
        // digits of CallConfig.GIRL_12, not a numeric range check.
        return String.valueOf(mediaId).startsWith(String.valueOf(CallConfig.GIRL_12));
    }

    @Override
    public boolean checkOtherMatchUserId(String userId) {
        // Compares against the host stored by startApplyCross or startAcceptCross. Only the stored
        // id is prefixed, so userId must already carry girl_ to match. Returns false when nothing
        // is stored.
        MatchCrossMsgBean info = getDataContext().getCrossManager().getCrossApplyInfo();
        if (userId == null || info == null || info.getCrossInfo() == null || info.getCrossInfo().getHost_id() == null) {
            return false;
        }
        return userId.equals(hostAccount(info.getCrossInfo().getHost_id()));
    }

    @Override
    public boolean checkIsOtherUser(String userId) {
        // Null or empty ids never match, so an empty other-host id cannot be matched by accident.
        return userId != null && userId.length() > 0 && userId.equals(getDataContext().getRoleManager().getMasterOtherId());
    }

    /**
     * 向对方红娘申请连线
     */
    @Override
    public void applyCross(String channelName, MatchCrossInfo matchCrossInfo) {
        // Without a host id there is no account to address, so nothing is sent and no toast is
        // shown.
        if (matchCrossInfo == null || matchCrossInfo.getHost_id() == null) {
            return;
        }
        LiveLog.W(getClass(), "申请连线：" + matchCrossInfo.getHost_id());
        // The payload describes this room, including channelName, which the receiver later uses as
        // its relay destination.
        sendCrossMessage(hostAccount(matchCrossInfo.getHost_id()), VideoMessageType.VIDEO_MSG_CROSS_APPLY, myCrossMsg(channelName));
        ToastUtil.showToast("已发送连线申请");
    }

    /**
     * 接受对方的连线申请
     */
    @Override
    public void acceptCross(MatchCrossInfo matchCrossInfo) {
        // Prefers the apply stored by startApplyCross because it carries the inviter's channel
        // name. It is used only when its host equals the chosen host after both are prefixed.
        MatchCrossMsgBean apply = getDataContext().getCrossManager().getCrossApplyInfo();
        if (apply == null || apply.getCrossInfo() == null || matchCrossInfo == null
                || !hostAccount(matchCrossInfo.getHost_id()).equals(hostAccount(apply.getCrossInfo().getHost_id()))) {
            // 申请信息只在连线列表中，没有收到对方的申请消息
            apply = new MatchCrossMsgBean();
            // A bean rebuilt from list info has no channel name, so startAcceptCross skips the
            // relay on this side and only fetches the other room. The inviter still relays into
            // this channel once it gets the accept.
            apply.setCrossInfo(matchCrossInfo);
        }
        // Recorded before the accept goes out; stopCross resets it to 0.
        getDataContext().getCrossManager().setAcceptTime(System.currentTimeMillis());
        // The accept carries this room's own channel name, which the inviter's startAcceptCross
        // uses as its relay destination.
        sendCrossMessage(hostAccount(matchCrossInfo.getHost_id()), VideoMessageType.VIDEO_MSG_CROSS_ACCEPT, myCrossMsg(getDataContext().channelName));
        startAcceptCross(apply);
    }

    /**
     * 收到对方红娘的连线申请，弹窗确认
     */
    @Override
    public void startApplyCross(final MatchCrossMsgBean matchCrossMsgBean) {
        // Only a master handles applies. The bean itself is non-null here because the dispatcher's
        // checkOtherCross already rejects null.
        if (!getDataContext().isMaster || matchCrossMsgBean.getCrossInfo() == null) {
            return;
        }
        // Stored before the dialog opens so acceptCross can match it and reuse its channel name.
        getDataContext().getCrossManager().setCrossApplyInfo(matchCrossMsgBean);
        String name = matchCrossMsgBean.getNickName() == null ? "" : matchCrossMsgBean.getNickName();
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), name + "邀请你连线", null, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean matchNormalInfo) {
                dialog.dismiss();
                MatchCrossInfo crossInfo = matchCrossMsgBean.getCrossInfo();
                // The check runs at click time, so seat changes made while the dialog was open are
                // taken into account. Sex 1 means the inviter has a female guest.
                if (!checkSelfCross(crossInfo.getSex() == 1)) {
                    ToastUtil.showToast("你不符合连麦条件");
                    // The inviter gets a fail message instead of an accept, and the dispatcher on
                    // its side shows a toast.
                    sendCrossFailMessage(crossInfo.getHost_id(), getDataContext().channelName);
                    return;
                }
                acceptCross(crossInfo);
            }
        }, null);
    }

    /**
     * 连线建立：转发媒体到对方频道，拉取对方房间信息，并通知本房间观众
     */
    @Override
    public void startAcceptCross(MatchCrossMsgBean matchCrossMsgBean) {
        // Info and isChannelMedia are set before the master-only relay, so the flag is true even
        // when the relay is skipped for lack of a channel name.
        if (matchCrossMsgBean == null || matchCrossMsgBean.getCrossInfo() == null) {
            return;
        }
        getDataContext().getCrossManager().setCrossApplyInfo(matchCrossMsgBean);
        getDataContext().getControl().isChannelMedia = true;
        if (getDataContext().isMaster && matchCrossMsgBean.getChannelName() != null) {
            // The relay takes this room's channel (uid 0 in the source info) and sends it into the
            // other room's channel under this master's media id, which transfromVideoId derives
            // from its user id. The token fields are null.
            ChannelMediaRelayConfiguration configuration = new ChannelMediaRelayConfiguration();
            int myMediaId = CallIdUtils.transfromVideoId(getDataContext().getMasterUserId());
            configuration.setSrcChannelInfo(new ChannelMediaInfo(getDataContext().channelName, null, 0));
            configuration.setDestChannelInfo(matchCrossMsgBean.getChannelName(),
                    new ChannelMediaInfo(matchCrossMsgBean.getChannelName(), null, myMediaId));
            CallWorkService.getInstance().startChannelMediaRelay(configuration);
            // 通知本房间的观众开始连线
            sendCrossMessage(null, VideoMessageType.VIDEO_MSG_CROSS_START, matchCrossMsgBean);
        }
        // Runs for master and audience paths alike, so the view can load the linked room's
        // details.
        requestOtherRoom(matchCrossMsgBean);
    }

    /**
     * 观众收到连线开始
     */
    @Override
    public void startUserCross(MatchCrossMsgBean matchCrossMsgBean) {
        // Masters return here because they enter through startAcceptCross, which is what
        // broadcasts this start message.
        if (getDataContext().isMaster || matchCrossMsgBean == null || matchCrossMsgBean.getCrossInfo() == null) {
            return;
        }
        getDataContext().getCrossManager().setCrossApplyInfo(matchCrossMsgBean);
        getDataContext().getControl().isChannelMedia = true;
        requestOtherRoom(matchCrossMsgBean);
    }

    private void requestOtherRoom(MatchCrossMsgBean matchCrossMsgBean) {
        // Room ids of 0 or below are skipped. myCrossMsg writes 0 for a non-numeric room id, so
        // such rooms are never fetched.
        long linkRoomId = matchCrossMsgBean.getCrossInfo().getLink_room_id();
        if (linkRoomId > 0) {
            getDataContext().getPresenter().requestGetRoomInfoById(String.valueOf(linkRoomId));
        }
    }

    @Override
    public void stopCross() {
        // Read before the reset at the end, because both the broadcast and the leave request need
        // the other host's details.
        MatchCrossMsgBean info = getDataContext().getCrossManager().getCrossApplyInfo();
        LiveLog.W(getClass(), "结束跨房连线");
        if (getDataContext().isMaster) {
            // Only a master with an active relay stops it and tells its audience. Each audience
            // client handles VIDEO_MSG_CHANNEL_SAVE_CROSS by calling stopCross, which for them
            // only resets state. An empty bean stands in when nothing is stored.
            if (getDataContext().getControl().isChannelMedia) {
                CallWorkService.getInstance().stopChannelMediaRelay();
                sendCrossMessage(null, VideoMessageType.VIDEO_MSG_CHANNEL_SAVE_CROSS, info == null ? new MatchCrossMsgBean() : info);
            }
            // The leave request is sent whenever the master still knows the other host, even if no
            // relay was running.
            if (info != null && info.getCrossInfo() != null && info.getCrossInfo().getHost_id() != null) {
                getDataContext().getPresenter().requestLinkLeft(hostAccount(info.getCrossInfo().getHost_id()));
            }
        }
        // Every role resets here. After that, the dispatcher's guard makes a repeated stop message
        // do nothing.
        getDataContext().getControl().isChannelMedia = false;
        getDataContext().getCrossManager().setCrossApplyInfo(null);
        getDataContext().getCrossManager().setAcceptTime(0);
        getDataContext().setLinkRoomId("");
        getDataContext().getRoleManager().clearOtherMatchData();
    }

    @Override
    public void sendCrossFailMessage(String hostId, String channelName) {
        // A null host has no account to address, so nothing is sent.
        if (hostId == null) {
            return;
        }
        sendCrossMessage(hostAccount(hostId), VideoMessageType.VIDEO_MSG_CROSS_FAIL, myCrossMsg(channelName));
    }

    /**
     * 自己房间的连线信息
     */
    private MatchCrossMsgBean myCrossMsg(String channelName) {
        // Sex is 1 when a female guest is on a seat and 0 otherwise; the receiver passes sex == 1
        // to checkSelfCross.
        MatchCrossInfo info = new MatchCrossInfo();
        info.setHost_id(getDataContext().getMasterUserId());
        info.setSex(getDataContext().getRoleManager().isHasWheatGirl() ? 1 : 0);
        // Example: a room id of "1024" gives 1024, while "abc" gives 0 instead of throwing.
        try {
            info.setLink_room_id(Long.parseLong(getDataContext().roomId));
        } catch (NumberFormatException e) {
            info.setLink_room_id(0);
        }
        MatchCrossMsgBean bean = new MatchCrossMsgBean();
        bean.setCrossInfo(info);
        bean.setChannelName(channelName);
        bean.setNickName(getDataContext().getMasterName());
        bean.setHeadImg(getDataContext().getMasterHeadUrl());
        return bean;
    }

    /**
     * toAccount 为空时发往本房间频道
     */
    private void sendCrossMessage(String toAccount, int type, MatchCrossMsgBean bean) {
        // The sender fields come from the logged-in user. The cross payload travels as JSON in
        // extra, and the dispatcher parses it back into MatchCrossMsgBean.
        CallMsgCmdBean object = new CallMsgCmdBean();
        object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        object.setType(type);
        object.setUserId(UserStorage.getInstance().getRongYunUserId());
        object.setUserName(UserStorage.getInstance().getNickName());
        object.setUserHead(UserStorage.getInstance().getHeaderImg());
        object.setTargetId(toAccount);
        object.setCallChannel(getDataContext().channelName);
        object.setExtra(new Gson().toJson(bean));
        // The message id is the send time in milliseconds.
        object.setMessageId(String.valueOf(System.currentTimeMillis()));
        // A null target broadcasts on this room's channel to its audience. Otherwise the envelope
        // goes peer to peer to that account.
        if (toAccount == null) {
            CallWorkService.getInstance().messageChannelSend(getDataContext().channelName, new Gson().toJson(object), 0);
        } else {
            CallWorkService.getInstance().messageInstantSend(toAccount, new Gson().toJson(object), 0);
        }
    }

    /**
     * True only when the prefixed host id equals the master user id exactly as stored.
     */
    private boolean isSelf(String hostId) {
        return hostAccount(hostId).equals(getDataContext().getMasterUserId());
    }

    /**
     * 红娘 id 可能是纯数字，也可能带 girl_ 前缀
     */
    private String hostAccount(String hostId) {
        // Null becomes an empty string, so callers can compare without null checks. For example,
        // "8001" becomes "girl_8001", and "girl_8001" is kept as it is.
        if (hostId == null) {
            return "";
        }
        return hostId.startsWith("girl_") ? hostId : "girl_" + hostId;
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before requests are cancelled, so a late link error no longer
        // reaches stopCross.
        super.onDestroy();
        CallWorkService.getInstance().setIMatchCrossCallListener(null);
        cancelRequest();
    }
}
