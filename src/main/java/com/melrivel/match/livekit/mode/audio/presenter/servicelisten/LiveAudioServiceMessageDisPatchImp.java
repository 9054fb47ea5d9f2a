/*
 * Turns each JSON message received on the room channel into a CallMsgCmdBean and dispatches it by
 * its integer type to a private handler. Each handler works through the shared LiveAudioContext.
 * It updates control flags and the user manager's room, voice-seat and mute lists, then refreshes
 * the matching view or calls the presenter and interaction layers. Most handlers decide whether an
 * event concerns this client by comparing the message's user or target id with the local id from
 * UserStorage. Some handlers act only when the context's isMaster flag is set, or only when it is
 * clear.
 */
package com.melrivel.match.livekit.mode.audio.presenter.servicelisten;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.mode.audio.cmd.AudioMessageType;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

public class LiveAudioServiceMessageDisPatchImp
		extends LiveBasePresenter<LiveAudioServiceMessageDisPatchImp, LiveAudioContext> {


	/**
	 * The channelId argument is not read, and any type without a case is ignored. Seat-request and
	 * rob handlers receive the sender's user id, while the kick, seat and mute handlers receive
	 * the message's target id.
	 */
	public void onMessageChannelReceive(String channelId, final String chatMsg) {

		CallMsgCmdBean callMsgCmdBean = new Gson()
				.fromJson(chatMsg, CallMsgCmdBean.class);

		final int type = callMsgCmdBean.getType();

		switch (type) {
			case 2:
				progressChatMessage(callMsgCmdBean);
				break;
			case 7:
				progressGiftMessage(callMsgCmdBean);
				break;
			case 29:
				progressAddGroupMessage(callMsgCmdBean);
				break;
			case 17:
				progressBandMessage(callMsgCmdBean);
				break;
			case 18:
				progressCancelBandMessage(callMsgCmdBean);
				break;
			case 19:
				progressScreenGurdianMessage(callMsgCmdBean);
				break;
			case 20:
				progressVipMessage(callMsgCmdBean);
				break;
			case AudioMessageType.AUDIO_MSG_APPLAY_FAIL:
				progressApplyFailMessage(callMsgCmdBean);
				break;
			case 16:
				progressZanMessage(callMsgCmdBean);
				break;
			case AudioMessageType.AUDIO_MSG_GUDIAN_DATA:
				progressRefreshGudian(callMsgCmdBean);
				break;
			case AudioMessageType.AUDIO_MSG_APPLAY:
				progressApplyMessage(callMsgCmdBean);//申请
				break;
			case AudioMessageType.AUDIO_MSG_ROB_WHEAT:
				progressRobMessage(callMsgCmdBean.getUserId());
				break;
			case AudioMessageType.AUDIO_MSG_KICKED:
				progressKitOutMessage(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUIDO_MSG_DOWN_WHEAT:
				progressDownWheatMessage(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUDIO_MSG_ON_WHEAT:
				progressOnWheatMessage(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUDIO_MSG_REALON_WHEAT:
				progressRealOnWheatMessage(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUDIO_MSG_REFUSE_WHEAT:
				progressRefuseOnWheatMessage(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUDIO_MSG_ON_MUTE:
				progressOpenMuteMessage(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUDIO_MSG_OFF_MUTE:
				progressOffMuteMessage(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUDIO_MSG_ON_MUTE_TO_ME:
				progressOpenMuteMessageMyself(callMsgCmdBean.getTargetId());
				break;
			case AudioMessageType.AUDIO_MSG_OFF_MUTE_TO_ME:
				progressOffMuteMessageMyself(callMsgCmdBean.getTargetId());
				break;
			case 302:
				progressSystemUpdateGiftMessage();
				break;
			case 303:
				progressLocalUpdateGiftMessage();
				break;
		}

	}

	/**
	 * 接收到当前消息
	 */
	private void progressChatMessage(CallMsgCmdBean callMsgCmdBean) {
		getDataContext()
				.getImpView()
				.impViewAddChannelMsg(callMsgCmdBean);
	}

	/**
	 * 收到礼物消息
	 *
	 * @param callMsgCmdBean
	 */
	private void progressGiftMessage(CallMsgCmdBean callMsgCmdBean) {

		// The extra JSON is parsed once as a GiftSendBean and drives, in order, the small gift
		// animation, the chat line, the big gift animation and the fire and rank refresh.
		GiftSendBean giftSendBean = new Gson()
				.fromJson(callMsgCmdBean.getExtra(), GiftSendBean.class);
		getDataContext()
				.getImpView()
				.impViewShowSmallGiftView(giftSendBean, true);

		getDataContext()
				.getImpView()
				.impViewAddChannelMsg(callMsgCmdBean);

		getDataContext()
				.getImpView()
				.impViewShowBigGiftView(giftSendBean);

		LiveLog.W(getClass(), "收到礼物消息:" +
				"接收人:" + giftSendBean.getReceiverUid() + " 发送人:" + giftSendBean.getSendUid() + " 礼物：" + giftSendBean.getGiftName());

		//火力值
		int firePoint = Integer.parseInt(giftSendBean.getGiftCount())
				* Integer.parseInt(giftSendBean.getGiftPrice());

		// The fire value is the gift count times the unit price, both parsed from strings. For
		// example, count "3" and price "10" give 30. A non-numeric string throws
		// NumberFormatException before this refresh runs.
		getDataContext()
				.getImpView()
				.impViewRefreshFireAndRankData(firePoint, giftSendBean.getReceiverUid(), false);
	}


	/**
	 * 收到禁言消息
	 *
	 * @param callMsgCmdBean
	 */
	private void progressBandMessage(CallMsgCmdBean callMsgCmdBean) {
		// The message content is not read. Only the shared ban flag is set, so a repeated ban
		// message leaves the same state.
		getDataContext().getControl().isBand = true;

		LiveLog.W(getClass(), "收到禁言消息");
	}

	/**
	 * 收到解禁言消息
	 *
	 * @param callMsgCmdBean
	 */
	private void progressCancelBandMessage(CallMsgCmdBean callMsgCmdBean) {

		// Clears the same flag that progressBandMessage sets.
		getDataContext().getControl().isBand = false;

		LiveLog.W(getClass(), "收到解除禁言消息");
	}

	/**
	 * 当接受到进入房间的消息时
	 *
	 * @param callMsgCmdBean
	 */
	private void progressAddGroupMessage(CallMsgCmdBean callMsgCmdBean) {
		getDataContext()
				.getImpView()
				.impViewAddChannelMsg(callMsgCmdBean);
	}

	private void progressScreenGurdianMessage(CallMsgCmdBean callMsgCmdBean) {
		// Guard details come from the extra JSON and are keyed to the sender's user id.
		MatchGuardBean matchGuardBean = new Gson().fromJson(callMsgCmdBean.getExtra(), MatchGuardBean.class);
		getDataContext()
				.getImpView()
				.impViewRefreshScreenGuard(callMsgCmdBean.getUserId(), matchGuardBean);
	}

	private void progressVipMessage(CallMsgCmdBean callMsgCmdBean) {
		// Unlike the guard data, the VIP data arrives already typed on the message rather than as
		// extra JSON.
		VipStatusBean.Data vipStatusBean = callMsgCmdBean.getVipBean();
		getDataContext()
				.getImpView()
				.impViewRefreshScreenVipState(callMsgCmdBean.getUserId(), vipStatusBean);
	}

	/**
	 * 每当有用户申请时，更新申请列表
	 *
	 * @param callMsgCmdBean
	 */
	private void progressApplyMessage(CallMsgCmdBean callMsgCmdBean) {
		// Only the master tracks applicants. Other clients neither record the id in the agree
		// manager nor show the chat line.
		if (getDataContext().isMaster) {
			getDataContext()
					.getAgreeManager()
					.addAgreeUserId(callMsgCmdBean.getUserId());

			getDataContext()
					.getImpView()
					.impViewAddChannelMsg(callMsgCmdBean);
		}
	}

	/**
	 * 申请已经过期
	 *
	 * @param callMsgCmdBean
	 */
	private void progressApplyFailMessage(CallMsgCmdBean callMsgCmdBean) {
		// The expired request resets this client's apply state by passing false to the down-seat
		// refresh.
		getDataContext()
				.getImpView()
				.impViewRefreshApplyStateByDownWheat(false);

		AsyncBaseLogs.makeLog(getClass(), "上麦失败：申请已过期");
	}


	/**
	 * 当被上麦（自己是否为申请人，否则不处理）
	 */
	private void progressOnWheatMessage(String userId) {

		// The invite popup only opens when the target is the local user. It is skipped when the
		// voice seats are already full, and it shows the master's id and head URL as the inviter.
		if (userId.equals(UserStorage.getInstance().getRongYunUserId())) {

			//麦位已满时不弹出邀请
			if (getDataContext().getUserManager().isVoiceMax()) {
				return;
			}
			MatchDialogBean matchDialogBean = new MatchDialogBean();
			matchDialogBean.setTargetId(getDataContext().getMasterUserId());
			matchDialogBean.setUserHeadUrl(getDataContext().getMasterHeadUrl());

			getDataContext()
					.getInteraction()
					.popShowInviteOnWheat(matchDialogBean);


		}

	}


	/**
	 * 当被主播下麦接受到的消息
	 *
	 * @param userId 用户id
	 */
	private void progressDownWheatMessage(String userId) {

		// When the local user is removed, the whole teardown is delegated to the presenter. Any
		// other user is moved back to the audience list instead.
		if (UserStorage.getInstance().getRongYunUserId()
				.equals(userId)) {
			getDataContext()
					.getPresenter()
					.onWheatDownToMySelf(userId);
		} else {
			// The voice list view is redrawn only when removeVoiceUser reports that the user was
			// on a seat. The audience list is redrawn every time, because the user is always added
			// back to it.
			getDataContext().getUserManager().removeMuteUser(userId);
			boolean isCurrentOn = getDataContext().getUserManager().removeVoiceUser(userId);
			if (isCurrentOn) {
				getDataContext()
						.getImpView()
						.impViewRefreshVoiceListView();
			}

			getDataContext().getUserManager().addRoomUser(userId, getDataContext().getMasterUserId());
			getDataContext()
					.getImpView()
					.impViewRefreshNormalListView();
		}
	}


	/**
	 * 当被踢接受到的消息
	 *
	 * @param userId 用户id
	 */
	private void progressKitOutMessage(String userId) {

		//当我被踢时
		if (UserStorage.getInstance().getRongYunUserId().equals(userId)) {
			// The leave call with argument 1 runs before the toast, so the toast shows as the page
			// is torn down.
			getDataContext().getInteraction().pageToLeaveLiveForDestroy(1);
			ToastUtil.showLongToast("你已被主播踢出房间");
		} else {
			// A kicked user is dropped from the mute, voice and room lists. Each view is refreshed
			// only when its remove call reports a change.
			getDataContext().getUserManager().removeMuteUser(userId);
			if (getDataContext().getUserManager().removeVoiceUser(userId)) {
				getDataContext()
						.getImpView()
						.impViewRefreshVoiceListView();
			}
			if (getDataContext().getUserManager().removeRoomUser(userId)) {
				getDataContext()
						.getImpView()
						.impViewRefreshNormalListView();
			}
		}
	}

	/**
	 * 抢麦
	 *
	 * @param userId
	 */
	private void progressRobMessage(String userId) {

		//如果自己为主播才有操作权限
		if (getDataContext().isMaster) {


			//如果麦位满了
			if (getDataContext().getUserManager().isVoiceMax()) {
				// The master answers a rob request. When the seats are full it builds a refusal
				// and sends it back to the requester; otherwise the presenter seats the requester
				// directly.
				CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().onMessageToRefuseWheat(userId);
				getDataContext().getPresenter().messageSendToUser(callMsgCmdBean, userId, 1);
			} else {
				getDataContext().getPresenter().onWheatOnToMySelf(userId);

			}
		}

	}

	/**
	 * 当真正上麦的时候
	 *
	 * @param userId
	 */
	private void progressRealOnWheatMessage(String userId) {


		// When the local user is the one seated, the steps run in order: switch the client role to
		// 1, open audio, update the apply state, mark the session as seated, start the upload
		// task, enable speaker chat, set the seated flag and close every popup.
		if (UserStorage.getInstance().getRongYunUserId().equals(userId)) {

			getDataContext().getPresenter().setClientRole(1);
			getDataContext().getPresenter().openAudio();

			getDataContext()
					.getImpView()
					.impViewRefreshApplyStateByOnWheat();
			getDataContext().getPresenter().setSessionWheat(true);
			getDataContext().getPresenter().startLiveUploadTask();
			getDataContext().getImpView().impViewSetChatIsMaster(true);
			getDataContext().getControl().isOnWheatCaton = true;
			getDataContext().getInteraction().onDestroyAllPopView();
		}
		//上麦成功，加入麦上用户列表
		getDataContext().getUserManager().addVoiceUser(userId, getDataContext().getMasterUserId());

		getDataContext()
				.getImpView()
				.impViewRefreshVoiceListView();

		if (getDataContext().getUserManager().removeRoomUser(userId)) {
			getDataContext()
					.getImpView()
					.impViewRefreshNormalListView();
		}

	}


	/**
	 * 当被拒绝上麦
	 *
	 * @param userId
	 */
	private void progressRefuseOnWheatMessage(String userId) {


		//主播用户拒绝自己上麦
		if (UserStorage.getInstance().getRongYunUserId().equals(userId)) {

			LiveLog.W(getClass(), "收到拒绝上麦消息");

			// The local user re-requests the apply state, passing the view's current state and
			// false.
			getDataContext()
					.getPresenter()
					.requestUserApplyUserOrGirl(getDataContext().getImpView().impViewGetApplyState(), false);
		}


	}

	/**
	 * 闭麦，主播变化
	 *
	 * @param userId
	 */
	private void progressOpenMuteMessage(String userId) {
		// Muting the master only changes the master's mic icon. Any other user is added to the
		// mute list, and when that user is the local user, local audio is closed first.
		if (userId.equals(getDataContext().getMasterUserId())) {
			getDataContext()
					.getImpView()
					.impViewRefreshMasterMoueState(true);
		} else {
			if (userId.equals(UserStorage.getInstance().getRongYunUserId())) {
				getDataContext().getPresenter().closeAudio();
			}
			getDataContext().getUserManager().addMuteUser(userId);
			getDataContext()
					.getImpView()
					.impViewRefreshMuteListView();


		}
	}

	/**
	 * 开麦，主播变化
	 *
	 * @param userId
	 */
	private void progressOffMuteMessage(String userId) {
		// Mirrors progressOpenMuteMessage: the master's icon is cleared, or the user leaves the
		// mute list, reopening local audio when the user is the local user.
		if (userId.equals(getDataContext().getMasterUserId())) {
			getDataContext()
					.getImpView()
					.impViewRefreshMasterMoueState(false);

		} else {
			if (userId.equals(UserStorage.getInstance().getRongYunUserId())) {
				getDataContext().getPresenter().openAudio();
			}
			getDataContext().getUserManager().removeMuteUser(userId);
			getDataContext()
					.getImpView()
					.impViewRefreshMuteListView();
		}
	}


	private void progressOpenMuteMessageMyself(String userId) {

		// The local user's own id is skipped here, so this path never touches audio. Other users
		// only have their mute-list entry added and the mute view redrawn.
		if (userId.equals(UserStorage.getInstance().getRongYunUserId())) {
			return;
		} else {
			getDataContext().getUserManager().addMuteUser(userId);
			getDataContext()
					.getImpView()
					.impViewRefreshMuteListView();
		}
	}

	private void progressOffMuteMessageMyself(String userId) {

		// Same skip rule as progressOpenMuteMessageMyself, but the user is removed from the mute
		// list.
		if (userId.equals(UserStorage.getInstance().getRongYunUserId())) {
			return;
		} else {
			getDataContext().getUserManager().removeMuteUser(userId);
			getDataContext()
					.getImpView()
					.impViewRefreshMuteListView();
		}
	}

	/**
	 * 收到点赞消息
	 *
	 * @param callMsgCmdBean
	 */
	private void progressZanMessage(CallMsgCmdBean callMsgCmdBean) {

		// A like reuses the gift payload but shows no big animation, and it always adds a fixed
		// fire value of 1.
		GiftSendBean giftSendBean = new Gson()
				.fromJson(callMsgCmdBean.getExtra(), GiftSendBean.class);
		getDataContext()
				.getImpView()
				.impViewShowSmallGiftView(giftSendBean, true);

		getDataContext()
				.getImpView()
				.impViewAddChannelMsg(callMsgCmdBean);

		LiveLog.W(getClass(), "收到礼物消息:" +
				"接收人:" + giftSendBean.getReceiverUid() + " 发送人:" + giftSendBean.getSendUid() + " 礼物：" + giftSendBean.getGiftName());


		getDataContext()
				.getImpView()
				.impViewRefreshFireAndRankData(1, giftSendBean.getReceiverUid(), false);
	}

	/**
	 * 刷新导航栏排行列表
	 */
	private void progressRefreshGudian(CallMsgCmdBean callMsgCmdBean) {
		// The extra JSON holds a sort-list wrapper, and only its inner data's sort list reaches
		// the navigation bar.
		MatchSortListBean sortListBean = new Gson().fromJson(callMsgCmdBean.getExtra(), MatchSortListBean.class);
		getDataContext().getImpView().impViewNavBarRefreshListData(sortListBean.getData().getSort_list());
	}

	private void progressSystemUpdateGiftMessage() {

		// The two gift-update handlers split by role. This one runs only on the master, which
		// refreshes its own gift list and then broadcasts the update message returned by the
		// message manager to the channel.
		if (getDataContext() == null
				|| !getDataContext().isMaster) {
			return;
		}

		LiveLog.W(getClass(), "received update gift system msg");

		getDataContext()
				.getPresenter()
				.onRefreshGiftList();

		CallMsgCmdBean callMsgCmdBean = getDataContext()
				.getMessageManager()
				.onSendUpdateGiftMsg();

		getDataContext()
				.getPresenter()
				.messageSendChannel(callMsgCmdBean, 1);
	}

	private void progressLocalUpdateGiftMessage() {

		// Runs only on non-master clients, which just reload their gift list. Both handlers return
		// early when there is no data context.
		if (getDataContext() == null
				|| getDataContext().isMaster) {
			return;
		}

		LiveLog.W(getClass(), "received update gift local msg");

		getDataContext()
				.getPresenter()
				.onRefreshGiftList();
	}
}
