/*
 * Loads a party room on entry and keeps the audience's seat layout in step with the server.
 * firstLoadRoomInfo requests the room, and progressFirstLoadRoomInfo fills the shared
 * LivePartyContext. With status 0, startLiving sends the ban, guard and VIP requests and connects
 * the room; otherwise the empty view is shown. For non-hosts, correctWheatList rewrites the local
 * seat string from the server, and proofWheatList triggers that when a listed seat has no role. A
 * lazily created Handler delays two message refreshes and is cleared in onDestroy with the pending
 * requests.
 */
package com.melrivel.match.livekit.mode.party.presenter.load;

import android.os.Handler;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.match.MatchBannedBean;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchGetGuardBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.liveconstant.LiveConstants;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.presenter.imp.PartyWheatListImp;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 交友房加载：进房时取房间信息(观众 roomInfo，红娘 girlRoomInfo)，在播则连接房间；
 * 观众按服务器的麦序(getVedioIndex)摆放麦上的嘉宾
 */
public class LivePartyLoadImp extends LiveBasePresenter<LivePartyLoadImp, LivePartyContext> implements LivePartyLoadProtocol {

    private Handler mHandler;

    /**
     * Created on first use. The no-argument Handler binds to the looper of the thread that first
     * calls this.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public void firstLoadRoomInfo() {
        // An OpensnsException thrown while building the request is only printed.
        try {
            BaseCallBack<MatchRoomInfoBean> callBack = new BaseCallBack<MatchRoomInfoBean>() {
                @Override
                public void onSuccess(MatchRoomInfoBean bean) {
                    progressFirstLoadRoomInfo(bean);
                }

                @Override
                public void onFaild(MatchRoomInfoBean faild) {
                    getDataContext().getInteraction().popHiddenLoadingPopView();
                    // A null body or null message shows the generic WEB_FAIL text; otherwise the
                    // server's message is shown.
                    if (faild == null || faild.getMsg() == null) {
                        getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                    } else {
                        getDataContext().getImpView().impViewShowRoomErrorView(faild.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(String tips) {
                    getDataContext().getInteraction().popHiddenLoadingPopView();
                    getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
                }
            };
            // The host loads through LiveService.girlRoomInfo; everyone else uses
            // NetService.roomInfo with an empty second argument.
            if (getDataContext().isMaster) {
                requestDateNew(LiveService.getInstance().girlRoomInfo(getDataContext().roomId), "", callBack);
            } else {
                requestDateNew(NetService.getInstance().roomInfo(getDataContext().roomId, ""), "", callBack);
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void progressFirstLoadRoomInfo(MatchRoomInfoBean bean) {
        // A missing data or room_info block is treated as a load failure.
        if (bean == null || bean.getData() == null || bean.getData().getRoom_info() == null) {
            getDataContext().getInteraction().popHiddenLoadingPopView();
            getDataContext().getImpView().impViewShowRoomErrorView(LiveConstants.WEB_FAIL);
            return;
        }
        // Context fields are filled before the finish check. Once the room is marked finished,
        // nothing below runs, including the skin setup.
        refreshRoomInfo(bean);
        if (getDataContext().getControl().isFinishRoom) {
            return;
        }
        // Status 0 means the room is live; any other status shows the ended-room view with the
        // names just stored.
        if (bean.getData().getRoom_info().getStatus() == 0) {
            getDataContext().price = bean.getData().getPrice();
            getDataContext().getImpView().impViewRefreshPrice(bean.getData().getPrice());
            // With a group, the context saves it, its member heads are fetched and the nav bar
            // shows local membership. Without one, only the host's nav entry is hidden.
            if (bean.getData().getGroup() != null) {
                GroupInfo info = bean.getData().getGroup();
                getDataContext().setGroupInfo(info);
                getGroupHeadList("" + info.getId());
                getDataContext().getImpView().impViewChangeStatusGroupInNavBar(GroupManager.getInstance().isGroupById("" + info.getId()));
            } else if (getDataContext().isMaster) {
                getDataContext().getImpView().impViewHiddenGroupInNavBar();
            }
            startLiving();
        } else {
            LiveLog.W(getClass(), "房间已结束");
            getDataContext().getInteraction().popHiddenLoadingPopView();
            getDataContext().getImpView().impViewShowEmptyView(getDataContext().roomId, getDataContext().roomName, getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
        }
        // Background and video skins are applied in both branches even when the image is null; the
        // third skin call only runs with a non-null image.
        getDataContext().getImpView().impViewSkinBg(bean.getData().getRoom_img());
        getDataContext().getImpView().impViewSkinVideo(bean.getData().getRoom_img());
        if (bean.getData().getRoom_img() != null) {
            getDataContext().getImpView().impViewSkinDown(bean.getData().getRoom_img());
        }
    }

    private void refreshRoomInfo(MatchRoomInfoBean bean) {
        MatchRoomInfoBean.Data data = bean.getData();
        // The server channel name is used only when the context has none, so a channel already set
        // wins.
        if (StringUtils.isEmpty(getDataContext().channelName) && data.getRoom_info().getExtInfo() != null
                && StringUtils.isNotEmpty(data.getRoom_info().getExtInfo().getChannel_name())) {
            getDataContext().channelName = data.getRoom_info().getExtInfo().getChannel_name();
        }
        getDataContext().getPresenter().loadShareAnimationDelay();
        getDataContext().getImpView().impViewShowInPutComponentChatBtn();
        // The host's name and head come from their own profile; the audience takes them from
        // create_info when present.
        if (getDataContext().isMaster) {
            getDataContext().setMasterName(UserStorage.getInstance().getNickName());
            getDataContext().setMasterHeadUrl(UserStorage.getInstance().getHeaderImg());
        } else if (data.getCreate_info() != null) {
            getDataContext().setMasterName(data.getCreate_info().getNick_name());
            getDataContext().setMasterHeadUrl(data.getCreate_info().getHeadimg());
        }
        if (data.getRoom_info().getName() != null) {
            getDataContext().roomName = data.getRoom_info().getName();
            getDataContext().getImpView().impViewRefreshRoomName(getDataContext().roomName);
        }
    }

    /**
     * Order: gift data, then the host's foreground service, the screen and host info, and the
     * host's guardian. Ban, guard and VIP requests follow. Only after the channel check are the
     * room connected and role-specific tasks started.
     */
    private void startLiving() {
        LiveLog.W(getClass(), "交友房获取正常，开始连接房间");
        getDataContext().getPresenter().requestDownGiftData(CallEnums.CallModeType.PARTY_MODE);
        if (getDataContext().isMaster) {
            getDataContext().getServiceManager().setNotifyId(3);
            getDataContext().getServiceManager().startService(getContext());
        }
        getDataContext().getImpView().impViewShowMasterScreenType(getDataContext().isMaster);
        getDataContext().getImpView().impViewUpdateMasterInfo(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl());
        getDataContext().getImpView().impViewAddScreenHeader(getDataContext().getMasterName());
        getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(), getDataContext().roomId, false);
        getDataContext().getImpView().impViewHiddenEmptyView();

        // These three requests are sent before the channel check, so they go out even when the
        // room is then left.
        checkIsBanned(UserStorage.getInstance().getRongYunUserId());
        fetchGuardData();
        fetchVipStatus();

        // Without a channel name the room is left, skipping the connection, the user count and
        // hiding the loading popup.
        if (StringUtils.isEmpty(getDataContext().channelName)) {
            getDataContext().getInteraction().pageToLeaveLiveForDestroy(3);
            return;
        }
        getDataContext().getPresenter().addRtmStateTask();
        getDataContext().getPresenter().connectPartyRoom();
        // The host starts the upload task; the audience switches client role to 2 and starts the
        // seat-list reset task.
        if (getDataContext().isMaster) {
            getDataContext().getPresenter().startLiveUploadTask();
        } else {
            getDataContext().getPresenter().setClientRole(2);
            getDataContext().getPresenter().resetWheatListTask();
        }
        getDataContext().getPresenter().requestGetRoomUserNum2();
        getDataContext().getPresenter().adjustRecordingSignalVolume(200);
        getDataContext().getInteraction().popHiddenLoadingPopView();
    }

    private void checkIsBanned(String userId) {
        // Ids of 5 characters or fewer are skipped. Otherwise "girl_88" is sent as sex "1" with id
        // "88".
        if (userId == null || userId.length() <= 5) {
            return;
        }
        try {
            requestDateNew(LiveService.getInstance().pairIsBlack(getDataContext().roomId, userId.contains("girl_") ? "1" : "0", userId.substring(5)), "", new BaseCallBack<MatchBannedBean>() {
                @Override
                public void onSuccess(MatchBannedBean bean) {
                    // isBand is true only when both data and black are present; failures leave the
                    // flag unchanged.
                    getDataContext().getControl().isBand = bean.getData() != null && bean.getData().getBlack() != null;
                }

                @Override
                public void onFaild(MatchBannedBean faild) {
                }

                @Override
                public void onNetWorkError(String tips) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void fetchGuardData() {
        try {
            requestDateNew(LiveService.getInstance().getRoomGuard(), "", new BaseCallBack<MatchGetGuardBean>() {
                @Override
                public void onSuccess(final MatchGetGuardBean getGuardBean) {
                    // Guard info is applied only when there is a guard user or a lover. The
                    // message refresh is posted 300 ms later and rechecks that the context still
                    // exists.
                    if (getGuardBean != null && getGuardBean.getData() != null
                            && (getGuardBean.getData().hasGuardUser() || getGuardBean.getData().getLover() != null)) {
                        getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(getGuardBean.getData());
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getDataContext() != null) {
                                    getDataContext().getMessageManager().onMessageToRefreshUserGuard(getGuardBean.getData());
                                }
                            }
                        }, 300);
                    }
                }

                @Override
                public void onFaild(MatchGetGuardBean faild) {
                }

                @Override
                public void onNetWorkError(String tips) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void fetchVipStatus() {
        // VIP status is fetched only for NOMAL_USER accounts.
        if (UserStorage.getInstance().getUserType() != UserType.NOMAL_USER) {
            return;
        }
        try {
            requestDateNew(NetService.getInstance().vipGet(), "", new BaseCallBack<VipStatusBean>() {
                @Override
                public void onSuccess(final VipStatusBean vipBean) {
                    // The VIP data updates the input bar at once; the room message refresh follows
                    // 300 ms later, guarded by the same context check.
                    if (vipBean != null && vipBean.getData() != null) {
                        getDataContext().getImpView().impViewSetVipDataAndRefreshInputVipInfo(vipBean.getData());
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getDataContext() != null) {
                                    getDataContext().getMessageManager().onMessageToRefreshUserVip(vipBean.getData());
                                }
                            }
                        }, 300);
                    }
                }

                @Override
                public void onFaild(VipStatusBean faild) {
                }

                @Override
                public void onNetWorkError(String tips) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void getGroupHeadList(String groupId) {
        try {
            requestDateNew(LiveService.getInstance().pairRoomListHeadImg(groupId), "", new BaseCallBack<MatchGroupHeadBean>() {
                @Override
                public void onSuccess(MatchGroupHeadBean entity) {
                    // Only the page list from the response reaches the nav bar; failures change
                    // nothing.
                    if (entity.getData() != null) {
                        getDataContext().getImpView().impViewRefreshGroupMembersInNavBar(entity.getData().getPage());
                    }
                }

                @Override
                public void onFaild(MatchGroupHeadBean faild) {
                }

                @Override
                public void onNetWorkError(String tips) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 观众进房连接成功后按服务器麦序摆放麦上的人
     */
    @Override
    public void firstCorrectWheat() {
        // The host is skipped.
        if (!getDataContext().isMaster) {
            correctWheatList(getDataContext().roomId);
        }
    }

    /**
     * 取服务器麦序：离开麦位的人清除，新上麦的人按麦位显示
     */
    @Override
    public void correctWheatList(final String roomId) {
        getDataContext().getPresenter().getWheatList(roomId, new PartyWheatListImp() {
            @Override
            public void onSuccess(String vedioIndex) {
                // Stops when the context is gone, the room has finished, or the server has no seat
                // list (null).
                if (getDataContext() == null || getDataContext().getControl().isFinishRoom || vedioIndex == null) {
                    return;
                }
                String myId = UserStorage.getInstance().getRongYunUserId();
                // The old list is read before setWheatListString replaces it. A split limit of -1
                // keeps trailing empty fields, so "a,,b," gives four seats and positions stay
                // aligned.
                String[] oldSeats = getDataContext().getWheatManager().getWheatListString().split(",", -1);
                String[] seats = getDataContext().getWheatManager().setWheatListString(vedioIndex);
                for (String old : oldSeats) {
                    // Old occupants other than the local user who are no longer seated lose their
                    // role info. Old "a,b" and new "b,c" clears only a.
                    if (old.length() > 0 && !old.equals(myId) && getDataContext().getWheatManager().getUserPosition(old) < 0) {
                        getDataContext().getRoleManager().clearWheatUserInfo(old);
                    }
                }
                for (int i = 0; i < seats.length; i++) {
                    String userId = seats[i];
                    // Null entries, the local user and the host are skipped; every other entry is
                    // refreshed with its seat index i.
                    if (userId != null && !userId.equals(myId) && !userId.equals(getDataContext().getMasterUserId())) {
                        getDataContext().getPresenter().refreshRemoteUserData(userId, i);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LiveLog.W(getClass(), "获取麦序失败：" + code + " " + msg);
            }
        });
    }

    /**
     * 本地麦序是否和麦上的人一致，不一致时重新校正
     */
    @Override
    public boolean proofWheatList(String roomId) {
        // Empty seats are ignored. The first non-empty seat without a role starts a correction and
        // returns false, and an empty list returns true.
        String[] seats = getDataContext().getWheatManager().getWheatListString().split(",", -1);
        for (String userId : seats) {
            if (userId.length() > 0 && !getDataContext().getRoleManager().hasUserRole(userId)) {
                correctWheatList(roomId);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks with a null token drops the pending 300 ms refreshes, so none run
        // after destroy.
        super.onDestroy();
        cancelRequest();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
