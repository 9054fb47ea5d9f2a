/*
 * Keeps one app-wide record of the live-room popups that are showing: pop views that are added
 * into a host layout and dialogs that show themselves. Nearly every show method first asks
 * AppCommon.isFastDoubleDialogClick, keyed by the popup's class name, whether a call came too
 * soon, and returns early if so. Most then clear the tracked dialogs and pop views before building
 * the new one and storing it in a weak-reference field. The four fragment dialogs use their own
 * fields and skip a new show while their dialog is visible. Callers close everything through
 * dismissAllDialog, dismissAllShortPopView or onDestroy.
 */
package com.melrivel.match.livekit.common.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.faceunity.beautycontrolview.FURenderer;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.uikit.beauty.moreset.LiveBeautySetDialog;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.group.GroupMemberInfo;
import com.melrivel.common.entity.match.info.MatchLeftRoomInfo;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.gifts.GiftListDialog;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.popview.card.MatchDataControlDialog;
import com.melrivel.match.livekit.common.popview.card.MatchUserCardDialog;
import com.melrivel.match.livekit.common.popview.card.widget.MatchUserCardView;
import com.melrivel.match.livekit.common.popview.chatread.MatchChatReadDialog;
import com.melrivel.match.livekit.common.popview.cross.dialog.MatchCrossListDialog;
import com.melrivel.match.livekit.common.popview.group.MatchGroupDialog;
import com.melrivel.match.livekit.common.popview.guard.MatchGuardianDialog;
import com.melrivel.match.livekit.common.popview.inviteroom.MatchInviteRoomDialog;
import com.melrivel.match.livekit.common.popview.kitout.MatchKitOutDialog;
import com.melrivel.match.livekit.common.popview.leave.MatchLeaveOutDialog;
import com.melrivel.match.livekit.common.popview.like.MatchZanDialog;
import com.melrivel.match.livekit.common.popview.loading.LiveLoadingPopView;
import com.melrivel.match.livekit.common.popview.lovers.MatchUserLoversDialog;
import com.melrivel.match.livekit.common.popview.more.LiveMatchMoreDialog;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.common.popview.rightroom.MatchRightRoomDialog;
import com.melrivel.match.livekit.common.popview.share.IMatchSharePopView;
import com.melrivel.match.livekit.common.popview.share.MatchSharePopView;
import com.melrivel.match.livekit.common.popview.turntable.IMatchTurntablePopView;
import com.melrivel.match.livekit.common.popview.turntable.MatchTurntablePopView;
import com.melrivel.match.livekit.common.popview.userdetail.LiveUserDetailPopView;
import com.melrivel.match.livekit.common.popview.userlist.dialog.MatchAcitveDialog;
import com.melrivel.match.livekit.common.popview.userlist.dialog.MatchPartyAcitveDialog;
import com.melrivel.match.livekit.common.popview.wheat.MatchWheatDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/*
 * 弹框管理类
 *
 * */
public class LivePopViewManager {

    /**
     * The one shared instance, so every caller of getInstance reads and replaces the same tracked
     * popups.
     */
    private static LivePopViewManager mInstance;

    /**
     * Synchronized so that two threads racing on the first call cannot each create an instance;
     * the instance is built lazily on that first call.
     */
    public static synchronized LivePopViewManager getInstance() {
        if (null == mInstance) {
            mInstance = new LivePopViewManager();
        }
        return mInstance;
    }

    /**
     * One slot shared by every builder-made dialog except the mic dialog, so each show overwrites
     * it and dismissAllDialog can close only the most recent one.
     */
    private WeakReference<Dialog> currentDialog;   //当前显示的dialog
    /**
     * The fields below all hold weak references, so they do not keep an activity's views alive;
     * once one is collected, get() returns null and every check here treats it as nothing showing.
     */
    private WeakReference<MatchAcitveDialog> currentActiveFragment;   //当前显示的dialog
    private WeakReference<MatchPartyAcitveDialog> currentPartyActiveFragment;   //当前显示的dialog
    /**
     * Like the two fragment fields above, this is read back through getDialog().isShowing() to
     * stop a second copy from opening.
     */
    private WeakReference<MatchCrossListDialog> currentCrossListFragment; //pk列表
    private WeakReference<MatchGuardianDialog> currentGuardianFragment; //守护弹框
    /**
     * Only this pop view is detached from its parent and nulled on dismiss; the other pop view
     * fields are hidden but keep their reference until replaced.
     */
    private WeakReference<ViewGroup> mLiveLoadingShortPopView;  //开场导航皮层view
    private WeakReference<MatchUserCardView> mUserCardShortPopView;  //资料卡皮层view
    private WeakReference<LiveUserDetailPopView> mUserDetailShortPopView;  //资用户详情皮层view
    private WeakReference<MatchTurntablePopView> mTurntableShortPopView;  //转盘礼物皮层view
    private WeakReference<MatchSharePopView> mShareShortPopView;  //分享皮层view
    /**
     * Kept apart from currentDialog so hiddenMatchWheatDialog can close the mic dialog without
     * touching whatever dialog was opened after it.
     */
    private WeakReference<MatchWheatDialog> mMatchWheatDialog;  //上麦弹框

/*********************************************************************短窗************************************************************************************/

    /*
     * 开场导航皮层
     * */
    public void showPageLoading(Context context, RelativeLayout view, CallEnums.CallModeType mCallModeType) {
        // The loading view builds itself from the given layout and call mode, and its returned
        // root is what dismissPageLoading later detaches.
        ViewGroup mXPopView = new LiveLoadingPopView().show(context, view, mCallModeType);
        // Replaces any earlier reference without removing the earlier view, so callers should
        // dismiss before showing again.
        mLiveLoadingShortPopView = new WeakReference<>(mXPopView);
    }

    /*
     * 开场导航皮层
     * */
    public void dismissPageLoading() {
        // Calling this with nothing tracked, or after the view was collected, does nothing.
        if (mLiveLoadingShortPopView != null && mLiveLoadingShortPopView.get() != null) {
            // The reference is cleared only when the view has a parent; a view that was never
            // attached stays tracked and is checked again on the next call.
            if (mLiveLoadingShortPopView.get().getParent() != null) {
                ((ViewGroup) mLiveLoadingShortPopView.get().getParent()).removeView(mLiveLoadingShortPopView.get());
                // Clearing the field makes later calls, including the one inside
                // dismissAllShortPopView, return at once.
                mLiveLoadingShortPopView = null;
            }
        }
    }

    /*
     * 小资料卡
     * */
    public WeakReference<MatchUserCardView> showMatchDataCustomView(Context context, ViewGroup view, MatchDialogBean matchBean, MatchUserCardView.MatchDataViewButtonClickLisener lisener) {
        // Returns null here as well as when context is null, so callers must null-check the result
        // before calling get().
        if (AppCommon.isFastDoubleDialogClick(MatchUserCardView.class.getName(), 800)) {
            return null;
        }
        // A null context skips the dismissals too, leaving current popups in place.
        if (context != null) {
            // Long dialogs and pop views are closed first so the card does not stack on top of
            // another popup.
            dismissAllDialog();
            dismissAllShortPopView();
            MatchUserCardView mXPopView = new MatchUserCardView(context, matchBean);
            mXPopView.setMatchDataButtonClickLisener(lisener);
            // The card is attached before show() runs, and the caller must later pass the same
            // container to hiddenMatchDataCustomView for removal to find it.
            view.addView(mXPopView);
            mXPopView.show();
            // The same weak reference is stored and returned, so the caller sees it go empty once
            // the card is collected.
            mUserCardShortPopView = new WeakReference<>(mXPopView);
            return mUserCardShortPopView;
        }
        return null;
    }

    /*
     * 隐藏小资料卡
     * */
    public boolean hiddenMatchDataCustomView(ViewGroup view, MatchUserCardView.MatchDataViewDismissListener matchDataViewDismissListener) {
        // Returns false and skips the listener when no card is tracked, letting callers tell
        // whether a card was actually closed.
        if (mUserCardShortPopView != null && mUserCardShortPopView.get() != null) {
            // Removing a view that is not a child of this container leaves the container
            // unchanged, yet the reference is still cleared below.
            view.removeView(mUserCardShortPopView.get());
            mUserCardShortPopView = null;
            // The dismiss listener may be null and is called only after the card has been removed.
            if (matchDataViewDismissListener != null) {
                matchDataViewDismissListener.onDismiss();
            }
            return true;
        }
        return false;
    }

    /*
     * 用户详情弹框
     * */
    public void showUserDetailPopView(Context context, ViewGroup view, MatchDialogBean matchBean, boolean isManager, LiveUserDetailPopView.LiveUserDetailPopViewListener lisener) {
        // Throttled at 800 ms per popup class, the same window used by most other pop views and
        // dialogs here.
        if (AppCommon.isFastDoubleDialogClick(LiveUserDetailPopView.class.getName(), 800)) {
            return;
        }
        if (context != null) {
            dismissAllDialog();
            dismissAllShortPopView();
            // The detail view is added into the caller's container and then filled with the bean;
            // the manager flag is passed through for the view to use.
            LiveUserDetailPopView mXPopView = new LiveUserDetailPopView(context);
            mXPopView.setLiveUserDetailPopViewListener(lisener);
            view.addView(mXPopView);
            mXPopView.showUserInfoDetail(matchBean, isManager);
            mUserDetailShortPopView = new WeakReference<>(mXPopView);
        }
    }

    /*
     * 返回是否展示弹框
     * */
    public boolean isShowUserDetailPopView() {
        // Delegates to the view's own visible state, because hiddenUserDetailPopView hides the
        // view without dropping this reference.
        if (mUserDetailShortPopView != null && mUserDetailShortPopView.get() != null) {
            return mUserDetailShortPopView.get().isShowUserDetail();
        }
        return false;
    }


    /*
     * 隐藏用户详情弹框
     * */
    public void hiddenUserDetailPopView() {
        // Only hides the view; it stays in its container and in the field, so
        // isShowUserDetailPopView can report false while the view still exists.
        if (mUserDetailShortPopView != null && mUserDetailShortPopView.get() != null) {
            mUserDetailShortPopView.get().hiddenUserInfoDetail();
        }
    }

    /*
     * 显示转盘礼物弹框
     * */
    public void showMatchTurnTablePopView(Context context, ViewGroup view, CallEnums.CallModeType mCallModeType, IMatchTurntablePopView iMatchTurntablePopView) {
        // A throttled call or a null context leaves the current turntable and every other popup
        // untouched.
        if (AppCommon.isFastDoubleDialogClick(MatchTurntablePopView.class.getName(), 800)) {
            return;
        }
        if (context != null) {
            dismissAllDialog();
            dismissAllShortPopView();
            // The listener is set before the view is attached and shown, so callbacks fired during
            // showTurnView already reach the caller.
            MatchTurntablePopView mXPopView = new MatchTurntablePopView(context);
            mXPopView.setIMatchTurntablePopView(iMatchTurntablePopView);
            view.addView(mXPopView);
            mXPopView.showTurnView(mCallModeType);
            mTurntableShortPopView = new WeakReference<>(mXPopView);
        }
    }

    /*
     * 隐藏转盘礼物弹框
     * */
    public void hiddenMatchTurnTablePopView() {
        if (mTurntableShortPopView != null && mTurntableShortPopView.get() != null) {
            mTurntableShortPopView.get().hiddenView();
        }
    }

    /*
     * 转盘自己赠送/让人赠送成功
     * */
    public void matchTurnTablePopViewSendSuccess() {
        // Forwards a send-success result to the live turntable; nothing happens if none is tracked
        // or it was collected.
        if (mTurntableShortPopView != null && mTurntableShortPopView.get() != null) {
            mTurntableShortPopView.get().sendGiftSuccess();
        }
    }

    /*
     *转盘弹框是否展示
     * */
    public boolean isShowMatchTurnTablePopView() {
        // Returns false when no turntable is tracked, otherwise the view's own shown state.
        if (mTurntableShortPopView != null && mTurntableShortPopView.get() != null) {
            return mTurntableShortPopView.get().isShow();
        }
        return false;
    }

    /*
     *分享皮层
     * */
    public void showSharePopView(Context context, IMatchSharePopView lisener) {
        // The share popup needs no container; it shows itself from the context.
        if (AppCommon.isFastDoubleDialogClick(MatchSharePopView.class.getName(), 800)) {
            return;
        }
        if (context != null) {
            dismissAllDialog();
            dismissAllShortPopView();
            // The previous share popup was just dismissed by dismissAllShortPopView and is now
            // recycled before its reference is replaced.
            if (mShareShortPopView != null && mShareShortPopView.get() != null) {
                mShareShortPopView.get().onRecycle();
            }
            // A new share popup is built on every call instead of the old one being reused.
            MatchSharePopView sharePopView = new MatchSharePopView();
            sharePopView.setIMatchSharePopView(lisener);
            sharePopView.showShare(context);
            mShareShortPopView = new WeakReference<>(sharePopView);
        }
    }

    /*
     *隐藏分享
     * */
    public void hiddenSharePopView() {
        if (mShareShortPopView != null && mShareShortPopView.get() != null) {
            mShareShortPopView.get().dismiss();
        }
    }

    /*
     *分享弹框是否展示
     * */
    public boolean isShowSharePopView() {
        if (mShareShortPopView != null && mShareShortPopView.get() != null) {
            return mShareShortPopView.get().isShow();
        }
        return false;
    }


/*********************************************************************长窗************************************************************************************/

    /*
     * 普通提示弹框
     * */
    public void showMatchNomalDialog(Context context, String title, MatchDialogBean matchBean, MatchNormalDialog.MatchNamalButtonClickLisener commitClick, MatchNormalDialog.MatchNamalButtonClickLisener cancelClick) {
        // Tracked through currentDialog, so the next long dialog or a dismissAllDialog call closes
        // this one.
        if (AppCommon.isFastDoubleDialogClick(MatchNormalDialog.class.getName(), 800)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        // The builder is kept after create() because the button listeners are attached to it
        // afterwards.
        MatchNormalDialog.Builder normalBuilder = new MatchNormalDialog.Builder(context);
        MatchNormalDialog mMatchNormalDialog = normalBuilder.setTitle(title)
                .setMatchBean(matchBean)
                .create();
        // Listeners are set through the builder after create(); the dialog is shown right after.
        normalBuilder.setMatchNamalCancelClickLisener(cancelClick).setMatchNamalCommitClickLisener(commitClick);
        mMatchNormalDialog.show();
        // Overwrites currentDialog; the dialog it replaced was already closed by dismissAllDialog
        // above.
        currentDialog = new WeakReference<>(mMatchNormalDialog);
    }

    /*
     * 下播弹框
     * */
    public void showMatchOutDialog(Context context, List<MatchLeftRoomInfo> leftRoomInfos, String roomId, MatchLeaveOutDialog.MatchOutDialogLisenter mMatchOutDialogLisenter) {
        // Only throttling guards this call; an empty or null room list is handed to the builder
        // unchanged.
        if (AppCommon.isFastDoubleDialogClick(MatchLeaveOutDialog.class.getName(), 800)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        // Unlike most builders here, the listener is set before create().
        MatchLeaveOutDialog meu = new MatchLeaveOutDialog.Builder(context)
                .setRoomId(roomId)
                .setData(leftRoomInfos)
                .setiMatchOutDialogLisenter(mMatchOutDialogLisenter)
                .create();
        meu.show();
        currentDialog = new WeakReference<>(meu);
    }

    /*
     * 房间下播弹框
     * */
    public void showMatchRightRoomDialog(Context context, String roomId, boolean backPressed, MatchRightRoomDialog.MatchOutDialogLisenter mMatchOutDialogLisenter) {
        // Same 800 ms throttle, written on one line.
        if (AppCommon.isFastDoubleDialogClick(MatchRightRoomDialog.class.getName(), 800)) return;
        dismissAllDialog();
        dismissAllShortPopView();
        // The back-press flag goes into the dialog so it can tell a back-key exit from a button
        // exit.
        MatchRightRoomDialog meu = new MatchRightRoomDialog.Builder(context)
                .setRoomId(roomId)
                .setBackPressed(backPressed)
                .setiMatchOutDialogLisenter(mMatchOutDialogLisenter)
                .create();
        meu.show();
        currentDialog = new WeakReference<>(meu);
    }

    /*
     * 墨墨红娘资料卡
     * */
    public MatchUserCardDialog.Builder showMatchDataDialog(Context context, MatchDialogBean matchBean, MatchUserCardDialog.MatchDataButtonClickLisener lisener) {
        // Returns the builder instead of the dialog, or null when throttled, so callers must
        // null-check it.
        if (AppCommon.isFastDoubleDialogClick(MatchUserCardDialog.class.getName(), 800)) {
            return null;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        MatchUserCardDialog.Builder mMatchUserCardDialog_Builder = new MatchUserCardDialog.Builder(context);
        MatchUserCardDialog mMatchUserCardDialog = mMatchUserCardDialog_Builder.setMatchBean(matchBean).create();
        // The click listener is attached to the builder after create(), and the returned builder
        // lets the caller reach that state later.
        mMatchUserCardDialog_Builder.setMatchDataDialogClickLisener(lisener);
        mMatchUserCardDialog.show();
        currentDialog = new WeakReference<>(mMatchUserCardDialog);
        // The caller gets the builder while this manager keeps only a weak reference to the dialog
        // itself.
        return mMatchUserCardDialog_Builder;
    }

    /*
     *  墨墨红娘资料管家展示
     * */
    public void showMatchControlDialog(Context context, MatchDialogBean matchBean, MatchDataControlDialog.MatchControlDataButtonClickLisener lisener, MatchDataControlDialog.MatchDataControlDialogDismissLisenter matchDataControlDialogDismissLisenter) {
        // Two listeners are wired here: the click listener on the builder and the dismiss listener
        // directly on the dialog.
        if (AppCommon.isFastDoubleDialogClick(MatchDataControlDialog.class.getName(), 800)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        MatchDataControlDialog.Builder mMatchDataControlDialog_Builder = new MatchDataControlDialog.Builder(context);
        MatchDataControlDialog mMatchDataControlDialog = mMatchDataControlDialog_Builder.setMatchBean(matchBean).create();
        // The dismiss listener is set before show() so that no dismissal can happen before it is
        // in place.
        mMatchDataControlDialog.setMatchDataControlDialogDismissLisenter(matchDataControlDialogDismissLisenter);
        mMatchDataControlDialog_Builder.setMatchDataControlDialogClickLisener(lisener);
        mMatchDataControlDialog.show();
        currentDialog = new WeakReference<>(mMatchDataControlDialog);
    }

    /*
     * 上下麦弹框
     *
     * */
    public MatchWheatDialog showMatchWheatDialog(Context context, CallEnums.CallModeType mCallModeType, MatchDialogBean matchBean, MatchWheatDialog.MatchWheatDialogClickLisener mMatchWheatDialogClickLisener) {
        // Returns the shown dialog, or null when the call is throttled.
        if (AppCommon.isFastDoubleDialogClick(MatchWheatDialog.class.getName(), 800)) {
            return null;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        MatchWheatDialog mCurrentDialog = new MatchWheatDialog.Builder(context)
                .setCallModeType(mCallModeType)
                .setMatchWheatDialogClickLisener(mMatchWheatDialogClickLisener)
                .setMatchBean(matchBean)
                .create();
        mCurrentDialog.show();
        // Kept in its own field rather than currentDialog, yet dismissAllDialog still closes it.
        mMatchWheatDialog = new WeakReference<>(mCurrentDialog);
        return mCurrentDialog;
    }

    /*
     * 隐藏上下麦弹框
     *
     * */
    public void hiddenMatchWheatDialog() {
        // Dismisses only while the dialog is showing, and the reference is kept afterwards.
        if (mMatchWheatDialog != null && mMatchWheatDialog.get() != null) {
            if (mMatchWheatDialog.get().isShowing()) {
                mMatchWheatDialog.get().dismiss();
            }
        }
    }

    /*
     * 余额不足弹框
     *
     * */
    public static void showZanNoBalance(Context mContext) {
        // Static and never stored, so dismissAllDialog and onDestroy cannot close this dialog; it
        // is still throttled by its class name.
        if (AppCommon.isFastDoubleDialogClick(CustomMainDialog.class.getName(), 800)) {
            return;
        }
        // Other tracked popups are not dismissed first, so this dialog can appear over a long
        // dialog.
        CustomMainDialog.Builder builder = new CustomMainDialog.Builder(mContext);
        CustomMainDialog mDialogNormalInfo = builder
                .setTitle("你的金币不足点赞")
                .setMessage("可是TA在等你")
                .createTwoButtonDialog();
        // Button texts and the click listener are set on the builder after the two-button dialog
        // exists, and creatButton applies them.
        builder
                .setPositiveButton("马上充值")
                .setNegativeButton("舍不得")
                .setCustomMainDialogButtonClickLisener(new CustomMainDialog.CustomMainDialogButtonClickLisener() {

                    @Override
                    public void click(CustomMainDialog mCustomMainDialog, int i) {
                        // The dialog is closed before the route is opened so it does not stay on
                        // screen over the recharge page.
                        mCustomMainDialog.dismiss();
                        // Opens the recharge page through the router with the dialog's context,
                        // then records an analytics event for the click.
                        RouterUtil.openActivityByRouter(mContext, "huhuspeed://recharge/index_activity");
                        MobclickAgent.onEvent(mContext, "recharge_call_click");
                    }

                    // Cancel does nothing beyond what the dialog itself does.
                    @Override
                    public void cancel() {
                    }
                })
                .creatButton();
        // Shown only after the builder has been fully configured.
        mDialogNormalInfo.show();
    }

    /*
     * 点赞用户
     *
     * */
    public void showMatchZanDialog(Context context, MatchDialogBean matchBean, MatchZanDialog.MatchZanDialogClickLisener lisener) {
        // Same throttle-dismiss-build-track sequence as the normal dialog, with the listener set
        // on the builder after create().
        if (AppCommon.isFastDoubleDialogClick(MatchZanDialog.class.getName(), 800)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        MatchZanDialog.Builder mZanDialogBuilder = new MatchZanDialog.Builder(context);
        MatchZanDialog mMatchZanDialog = mZanDialogBuilder.setMatchBean(matchBean).create();
        mZanDialogBuilder.setmMatchZanDialogClickLisener(lisener);
        mMatchZanDialog.show();
        currentDialog = new WeakReference<>(mMatchZanDialog);
    }

    /*
     * 邀请上麦
     *
     * */
    public void showRecommedDialog(Context context, MatchRecommendInfo matchRecommendInfo, MatchInviteRoomDialog.MatchInviteRoomDialogLisener inviteLisener) {
        // No throttle here, so repeated calls each dismiss and rebuild the invite dialog.
        dismissAllDialog();
        dismissAllShortPopView();
        MatchInviteRoomDialog.Builder builder = new MatchInviteRoomDialog.Builder(context);
        MatchInviteRoomDialog dialog = builder.setMatchRecommendInfo(matchRecommendInfo).setMatchInviteRoomDialogLisener(inviteLisener).create();
        dialog.show();
        currentDialog = new WeakReference<>(dialog);
    }

    /*
     * 声浪用户
     *
     * */
    public void showMatchGroupMembersDialog(Context context, String roomId, List<GroupMemberInfo> infoList, CallEnums.CallModeType mCallModeType, MatchGroupDialog.MatchGroupDialogClickLisener lisener) {
        // Not throttled, and the room id is passed to the builder together with the member list.
        dismissAllDialog();
        dismissAllShortPopView();
        MatchGroupDialog.Builder builder = new MatchGroupDialog.Builder(context);
        MatchGroupDialog dialog = builder.setGroupMembers(roomId, infoList).setCallModeType(mCallModeType).create();
        builder.setMatchGroupDialogListener(lisener);
        // Tapping outside closes this dialog; other dialogs here keep their builder's setting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        currentDialog = new WeakReference<>(dialog);
    }

    /*
     * 活跃用户
     *
     * */
    public void showMatchActiveDialog(Context context, String roomId, int user_role, MatchAcitveDialog.MatchAcitveDialogListener lisener) {
        // Uses a 500 ms window, shorter than the 800 ms used by the builder dialogs.
        if (AppCommon.isFastDoubleDialogClick(MatchAcitveDialog.class.getName(), 500)) {
            return;
        }
        // Tracked dialogs and pop views are closed even when the duplicate check below then
        // returns without showing anything.
        dismissAllDialog();
        dismissAllShortPopView();
        //避免重复弹出
        if (currentActiveFragment != null && currentActiveFragment.get() != null) {
            // getDialog() is null before the fragment has created its dialog and after it is
            // destroyed, so both cases fall through to a new show.
            if (currentActiveFragment.get().getDialog() != null) {
                if (currentActiveFragment.get().getDialog().isShowing()) {
                    return;
                }
            }
        }
        // A fresh fragment is created on every show that passes the checks; the old one is simply
        // replaced in the field.
        MatchAcitveDialog matchActiveDialog = new MatchAcitveDialog();
        matchActiveDialog.setMatchAcitveDialogListener(lisener);
        // The role value is stored under the key "sex", and the fragment reads its arguments by
        // these key names.
        Bundle bundle = new Bundle();
        bundle.putInt("sex", user_role);
        bundle.putString("roomId", roomId);
        matchActiveDialog.setArguments(bundle);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException; the
        // party dialog below uses the same fragment tag.
        matchActiveDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "matchAcitveDialog");
        currentActiveFragment = new WeakReference<>(matchActiveDialog);
    }


    /*
     * 群组派对活跃用户
     * */
    public void showPartyActiveDialog(Context context, String roomId, MatchPartyAcitveDialog.MatchAcitveDialogListener lisener) {
        // Same flow as showMatchActiveDialog but tracked in its own field, so the two duplicate
        // checks never see each other's fragment.
        if (AppCommon.isFastDoubleDialogClick(MatchPartyAcitveDialog.class.getName(), 500)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        //避免重复弹出
        if (currentPartyActiveFragment != null && currentPartyActiveFragment.get() != null) {
            if (currentPartyActiveFragment.get().getDialog() != null) {
                if (currentPartyActiveFragment.get().getDialog().isShowing()) {
                    return;
                }
            }
        }
        MatchPartyAcitveDialog matchPartyActiveDialog = new MatchPartyAcitveDialog();
        matchPartyActiveDialog.setMatchAcitveDialogListener(lisener);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        matchPartyActiveDialog.setArguments(bundle);
        // Same AppCompatActivity cast requirement, and the same tag as the active-user dialog.
        matchPartyActiveDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "matchAcitveDialog");
        currentPartyActiveFragment = new WeakReference<>(matchPartyActiveDialog);
    }

    /*
     * 美颜设置弹窗
     *
     * */
    public void showLiveBeautyDialog(Context context, FURenderer beautyControl) {
        // The beauty renderer goes to the dialog as its control listener, and the dialog is
        // tracked in currentDialog.
        if (AppCommon.isFastDoubleDialogClick(LiveBeautySetDialog.class.getName(), 500)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        LiveBeautySetDialog mCurrentDialog = new LiveBeautySetDialog.Builder(context)
                .setBeautyControlListener(beautyControl)
                .create();
        mCurrentDialog.show();
        currentDialog = new WeakReference<>(mCurrentDialog);
    }

    /*
     * 更多设置弹窗
     * */
    public void showLiveMoreDialog(Context context, String roomId, LiveMatchMoreDialog.OnMoreClickListener listener) {
        // Throttled at 500 ms, and tracked in currentDialog like the other builder dialogs.
        if (AppCommon.isFastDoubleDialogClick(LiveMatchMoreDialog.class.getName(), 500)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        LiveMatchMoreDialog mCurrentDialog = new LiveMatchMoreDialog.Builder(context)
                .setRoomId(roomId)
                .setMoreClickListener(listener)
                .create();
        mCurrentDialog.show();
        currentDialog = new WeakReference<>(mCurrentDialog);
    }

    /*
     * 守护弹框
     * */
    public void showMatchGuardDialog(Context context, String roomId, List<MatchSortBean> participantLists) {
        // Unlike the other dialogs, nothing is dismissed first, so this can open over an existing
        // popup.
        if (AppCommon.isFastDoubleDialogClick(MatchGuardianDialog.class.getName(), 500)) {
            return;
        }
        //避免重复弹出
        if (currentGuardianFragment != null && currentGuardianFragment.get() != null) {
            if (currentGuardianFragment.get().getDialog() != null) {
                if (currentGuardianFragment.get().getDialog().isShowing()) {
                    return;
                }
            }
        }
        MatchGuardianDialog mMatchGuardianDialog = new MatchGuardianDialog();
        Bundle bundle = new Bundle();
        // The room id is stored under the key "title", and the fragment reads it by that key.
        bundle.putString("title", roomId);
        // The list must be an implementation that is Serializable, such as ArrayList, or this cast
        // throws.
        bundle.putSerializable("data", (Serializable) participantLists);
        mMatchGuardianDialog.setArguments(bundle);
        // Requires an AppCompatActivity context for the fragment manager cast.
        mMatchGuardianDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "MatchGuardianDialog");
        currentGuardianFragment = new WeakReference<>(mMatchGuardianDialog);
    }

    /*
     * PK列表弹框
     *
     * */
    public void showMatchCrossListDialog(BaseActivity context, String roomId, MatchCrossListDialog.OnMatchPKDialogClickListener listener) {
        // Takes a BaseActivity so no cast is needed for the fragment manager; like the guardian
        // dialog, it leaves other popups open.
        if (AppCommon.isFastDoubleDialogClick(MatchCrossListDialog.class.getName(), 500)) {
            return;
        }
        //避免重复弹出
        if (currentCrossListFragment != null && currentCrossListFragment.get() != null) {
            if (currentCrossListFragment.get().getDialog() != null) {
                if (currentCrossListFragment.get().getDialog().isShowing()) {
                    return;
                }
            }
        }
        // The room id goes in through the dialog's factory method instead of a Bundle built here.
        MatchCrossListDialog mMatchCrossListDialog = MatchCrossListDialog.newInstance(roomId);
        mMatchCrossListDialog.setOnMatchPKDialogClickListener(listener);
        // Shown by tag, and the reference kept below feeds isMatchCrossDialogShow and
        // refreshMatchCrossDialog.
        mMatchCrossListDialog.show(context.getSupportFragmentManager(), "matchCrossListDialog");
        currentCrossListFragment = new WeakReference<>(mMatchCrossListDialog);
    }

    /**
     * True only when a tracked fragment still exists, has a dialog and that dialog is showing; any
     * missing step gives false.
     */
    public boolean isMatchCrossDialogShow() {
        if (currentCrossListFragment != null && currentCrossListFragment.get() != null) {
            if (currentCrossListFragment.get().getDialog() != null) {
                if (currentCrossListFragment.get().getDialog().isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the list only while the dialog is visible, so calls made while it is closed or
     * collected do nothing.
     */
    public void refreshMatchCrossDialog() {
        //仅在PK列表展示时刷新
        if (currentCrossListFragment != null && currentCrossListFragment.get() != null) {
            if (currentCrossListFragment.get().getDialog() != null) {
                if (currentCrossListFragment.get().getDialog().isShowing()) {
                    currentCrossListFragment.get().refreshList();
                }
            }
        }
    }

    /*
     * 开始已读
     *
     * */
    public void showChatReadDialog(Context context, String title, MatchChatReadDialog.ChatNomalButtonClickLisener commitClick) {
        // Same flow as the normal dialog, with only a commit listener attached through the
        // builder.
        if (AppCommon.isFastDoubleDialogClick(MatchChatReadDialog.class.getName(), 800)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        MatchChatReadDialog.Builder normalBuilder = new MatchChatReadDialog.Builder(context);
        MatchChatReadDialog mMatchNormalDialog = normalBuilder.setTitle(title)
                .create();
        normalBuilder.setMatchNamalCommitClickLisener(commitClick);
        mMatchNormalDialog.show();
        currentDialog = new WeakReference<>(mMatchNormalDialog);
    }

    /*
     * 墨墨红娘牵绳列表
     * */
    public MatchUserLoversDialog.Builder showMatchLoverDialog(Context context, MatchDialogBean matchBean) {
        // Not throttled, and like showMatchDataDialog it returns the builder so the caller can
        // keep working with it.
        dismissAllDialog();
        dismissAllShortPopView();
        MatchUserLoversDialog.Builder mMatchUserLoversDialog_Builder = new MatchUserLoversDialog.Builder(context).setMatchBean(matchBean);
        MatchUserLoversDialog mMatchUserLoversDialog = mMatchUserLoversDialog_Builder.create();
        mMatchUserLoversDialog.show();
        currentDialog = new WeakReference<>(mMatchUserLoversDialog);
        // The dialog is tracked weakly here while the caller holds the builder.
        return mMatchUserLoversDialog_Builder;
    }

    /*
     * 跟换性别提示弹框
     * */
    public void showMatchChangeSexDialog(Context context, MatchNormalDialog.MatchNamalButtonClickLisener commitClick) {
        // Not throttled, with a fixed title and only a commit listener, so cancel uses the
        // dialog's own default.
        dismissAllDialog();
        dismissAllShortPopView();
        MatchNormalDialog.Builder normalBuilder = new MatchNormalDialog.Builder(context);
        MatchNormalDialog mMatchNormalDialog = normalBuilder.setTitle("红娘要将你的性别改成男性")
                .create();
        normalBuilder.setMatchNamalCommitClickLisener(commitClick);
        mMatchNormalDialog.show();
        currentDialog = new WeakReference<>(mMatchNormalDialog);
    }

    /*
     * 二次提示跟换性别提示
     * */
    public void showMatchCommitChangeSexDialog(Context context, MatchNormalDialog.MatchNamalButtonClickLisener commitClick) {
        // Second confirmation step with the same structure as the dialog above and a different
        // fixed title.
        dismissAllDialog();
        dismissAllShortPopView();
        MatchNormalDialog.Builder normalBuilder = new MatchNormalDialog.Builder(context);
        MatchNormalDialog mMatchNormalDialog = normalBuilder.setTitle("接受后会变成男性并退出登录")
                .create();
        normalBuilder.setMatchNamalCommitClickLisener(commitClick);
        mMatchNormalDialog.show();
        currentDialog = new WeakReference<>(mMatchNormalDialog);
    }

    /*
     * 被踢出房间提示
     * */
    public void showMatchKitOutDialog(Context context, MatchDialogBean matchBean, MatchKitOutDialog.MatchOutDialogLisenter lisenter) {
        // The kick-out listener is set on the builder after create(), the same order as the other
        // builder dialogs.
        if (AppCommon.isFastDoubleDialogClick(MatchKitOutDialog.class.getName(), 800)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        MatchKitOutDialog.Builder mMatchKitOutDialog_Builder = new MatchKitOutDialog.Builder(context);
        MatchKitOutDialog mMatchKitOutDialog = mMatchKitOutDialog_Builder.setMatchBean(matchBean).create();
        mMatchKitOutDialog_Builder.setiMatchOutDialogLisenter(lisenter);
        mMatchKitOutDialog.show();
        currentDialog = new WeakReference<>(mMatchKitOutDialog);
    }

    /*
     * 显示礼物面板
     * */
    public void showGiftDialog(Context context, String roomId, boolean isMaster, String roomType, String userId, String userName, String userIcon, int tabType, String linkRoomId, boolean isLinkRoomMaster, boolean isAnchor, CallEnums.CallModeType mCallModeType, GiftListDialog.GiftListDialogListener giftListDialogListener) {
        // A 500 ms throttle, after which every argument is copied into the gift panel builder.
        if (AppCommon.isFastDoubleDialogClick(GiftListDialog.class.getName(), 500)) {
            return;
        }
        dismissAllDialog();
        dismissAllShortPopView();
        // The parameters are renamed on the way in: userId becomes the target id, isLinkRoomMaster
        // the send-master flag and isAnchor the other-master flag, while the view type is fixed at
        // 1.
        GiftListDialog mCurrentDialog = new GiftListDialog.Builder(context)
                .setRoomId(roomId)
                .setMaster(isMaster)
                .setRoomType(roomType)
                .setAgoraTargetId(userId)
                .setTargetName(userName)
                .setTargetHead(userIcon)
                .setTabType(tabType)
                .setLinkRoomId(linkRoomId)
                .setSendMaster(isLinkRoomMaster)
                .setOtherMaster(isAnchor)
                .setViewType(1)
                .setCallModelType(mCallModeType)
                .setGiftListDialogListener(giftListDialogListener)
                .create();
        mCurrentDialog.show();
        currentDialog = new WeakReference<>(mCurrentDialog);
    }

    /*
     * 二次提示被举报踢出房间提示
     * */
    public void showMatchCommitReportxDialog(Context context, MatchNormalDialog.MatchNamalButtonClickLisener commitClick) {
        // A fixed-title confirmation with no throttle, tracked in currentDialog.
        dismissAllDialog();
        dismissAllShortPopView();
        MatchNormalDialog.Builder normalBuilder = new MatchNormalDialog.Builder(context);
        MatchNormalDialog mMatchNormalDialog = normalBuilder.setTitle("举报其视频画面涉黄并踢出房间！")
                .create();
        normalBuilder.setMatchNamalCommitClickLisener(commitClick);
        mMatchNormalDialog.show();
        currentDialog = new WeakReference<>(mMatchNormalDialog);
    }

    /*
     * 隐藏长窗
     * */
    public void dismissAllDialog() {
        // Closes only what is still showing, and the fields are kept; fragment dialogs and the
        // static balance dialog are not closed here.
        if (currentDialog != null && currentDialog.get() != null) {
            if (currentDialog.get().isShowing()) {
                currentDialog.get().dismiss();
            }
        }
        // The mic dialog is checked separately because it is stored outside currentDialog.
        if (mMatchWheatDialog != null && mMatchWheatDialog.get() != null) {
            if (mMatchWheatDialog.get().isShowing()) {
                mMatchWheatDialog.get().dismiss();
            }
        }
    }

    /*
     * 隐藏短窗
     * */
    public void dismissAllShortPopView() {
        // Each pop view is closed by its own method: the card is dismissed, the detail and
        // turntable are hidden and the share popup is dismissed.
        if (mUserCardShortPopView != null && mUserCardShortPopView.get() != null) {
            mUserCardShortPopView.get().dismiss();
        }
        // Only the loading view is detached from its parent here, which also clears its field.
        dismissPageLoading();
        if (mUserDetailShortPopView != null && mUserDetailShortPopView.get() != null) {
            mUserDetailShortPopView.get().hiddenUserInfoDetail();
        }
        if (mTurntableShortPopView != null && mTurntableShortPopView.get() != null) {
            mTurntableShortPopView.get().hiddenView();
        }
        // The share reference is kept after dismissal so that a later showSharePopView or
        // onDestroy can recycle it.
        if (mShareShortPopView != null && mShareShortPopView.get() != null) {
            mShareShortPopView.get().dismiss();
        }
    }

    /**
     * This closes every tracked popup and then releases the turntable view and the share sheet.
     * Fragment dialogs and the static balance dialog are left as they are.
     */
    public void onDestroy() {
        // Popups are closed before their resources are released, so the turntable and share popup
        // are hidden first.
        dismissAllDialog();
        dismissAllShortPopView();
        // These references are not cleared afterwards, so later calls still reach the released
        // objects until they are replaced or collected.
        if (mTurntableShortPopView != null && mTurntableShortPopView.get() != null) {
            mTurntableShortPopView.get().onDestroy();
        }
        if (mShareShortPopView != null && mShareShortPopView.get() != null) {
            mShareShortPopView.get().onRecycle();
        }
    }
}
