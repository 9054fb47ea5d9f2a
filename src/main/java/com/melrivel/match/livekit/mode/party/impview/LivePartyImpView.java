/*
 * Android view for the party room: it inflates layout_party_imp, exposes its two layered root
 * layouts and skin background, and forwards presenter calls to components held by the view helper.
 * Per-seat calls that name a user are resolved to a seat index through the data context's wheat
 * manager, and are dropped when the user holds no seat, so those calls reach components with an
 * index from 0 to 5. bindDataContext must run before onCreateComponent, because component creation
 * uses the LivePartyComponentImp built there. The view also applies room skins and captures a
 * video frame for reports, saving it as a JPEG and passing its path to the presenter.
 */
package com.melrivel.match.livekit.mode.party.impview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.skin.uitl.AngleUitls;
import com.melrivel.match.livekit.common.component.skin.uitl.SkinManager;
import com.melrivel.match.livekit.common.iview.ILiveSkinManager;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.impview.componentimp.LivePartyComponentImp;
import com.melrivel.match.livekit.mode.party.impview.protocol.LivePartyImpViewProtocol;
import com.melrivel.match.livekit.mode.party.impview.viewhelper.LivePartyImpViewHelper;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpView;
import com.melrivel.match.livelog.LiveLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 交友房视图：红娘加6个麦位，麦上的人按麦序(LivePartyMatchWheatManager)对应到麦位 0-5
 */
public class LivePartyImpView extends LiveBaseImpView<LivePartyImpView, LivePartyContext, LivePartyImpViewHelper> implements LivePartyImpViewProtocol {

    private ImageView skinRootView;
    private RelativeLayout rootFirstView;
    private RelativeLayout rootSecondView;

    private LivePartyComponentImp mComponentImp;

    public LivePartyImpView(Context context) {
        super(context);
        // Both constructors inflate into this view before initRootView, since the roots can only
        // be found after inflation.
        LayoutInflater.from(context).inflate(R.layout.layout_party_imp, this);
        initRootView();
    }

    public LivePartyImpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_party_imp, this);
        initRootView();
    }

    private void initRootView() {
        this.rootFirstView = findViewById(R.id.imp_party_level1_view);
        this.rootSecondView = findViewById(R.id.imp_party_level2_view);
        this.skinRootView = findViewById(R.id.iv_party_skin_root);
    }

    @Override
    public LivePartyImpView bindDataContext(LivePartyContext dataContext, Context context) {
        // mComponentImp must be set here, because onCreateComponent hands it to the helper.
        mComponentImp = new LivePartyComponentImp().bindDataContext(dataContext, context);
        return super.bindDataContext(dataContext, context);
    }

    @Override
    public void onCreateComponent() {
        mViewHelper.createComponents(getContext(), rootFirstView, rootSecondView, mComponentImp, CallEnums.CallModeType.PARTY_MODE);
    }

    @Override
    public void onRenderPartOfComponent() {
        mViewHelper.renderPartOfComponents();
    }

    @Override
    public RelativeLayout getRootFirstView() {
        return rootFirstView;
    }

    @Override
    public RelativeLayout getRootSecondView() {
        return rootSecondView;
    }

    @Override
    public void onAResume() {
        if (mViewHelper != null) {
            mViewHelper.onAResume();
            // When the conversation panel is showing, the chat component gets the keyboard
            // listener; otherwise the input component does, so only one of them holds it.
            if (mViewHelper.chatComponent() != null && mViewHelper.chatComponent().isShowConversation()) {
                mViewHelper.chatComponent().setListenerToRootView();
                mViewHelper.chatComponent().closeKeyboard();
            } else if (mViewHelper.inputComponent() != null) {
                mViewHelper.inputComponent().setListenerToRootView();
                mViewHelper.inputComponent().closeKeyboard();
            }
        }
    }

    @Override
    public void onAPause() {
        if (mViewHelper != null) {
            mViewHelper.onAPause();
            // Mirrors onAResume by removing the listener from whichever component the conversation
            // state selects.
            if (mViewHelper.chatComponent() != null && mViewHelper.chatComponent().isShowConversation()) {
                mViewHelper.chatComponent().removeKeyBoardLisenter();
            } else if (mViewHelper.inputComponent() != null) {
                mViewHelper.inputComponent().removeKeyBoardLisenter();
            }
        }
    }

    @Override
    public void showHudLoading(String message) {
        // The loading dialog needs a BaseActivity context; with any other context this does
        // nothing.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showDialogLoading(message);
        }
    }

    @Override
    public void hiddenHudLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideDialogLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful results with request code 2 reach the chat component; all other results
        // are dropped.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (mViewHelper != null && mViewHelper.chatComponent() != null) {
                mViewHelper.chatComponent().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyComponent() {
        if (mViewHelper != null) {
            // The party component's pending requests are cancelled before all components are
            // destroyed.
            if (mViewHelper.partyComponent() != null) {
                mViewHelper.partyComponent().onCancelAllRequest();
            }
            mViewHelper.onDestroyAllComponent();
        }
    }

    @Override
    public void onRemoveComponentView() {
        if (mViewHelper != null) {
            mViewHelper.onRemoveComponentView();
        }
    }

    @Override
    public void impViewShowReConnectView(String title, String content, int state) {
        super.impViewShowReConnectView(title, content, state);
        // Dismisses all dialogs and short popups and hides the chat, so none remain above the
        // reconnect view.
        LivePopViewManager.getInstance().dismissAllDialog();
        LivePopViewManager.getInstance().dismissAllShortPopView();
        impViewHiddenChatComponent();
    }

    /**
     * 用户所在麦位，不在麦上时为 -1
     */
    private int position(String userId) {
        // Without a bound data context, every user is treated as unseated.
        if (getDataContext() == null) {
            return -1;
        }
        return getDataContext().getWheatManager().getUserPosition(userId);
    }

    /*********************************************************************************************/
    /*                                        麦位                                                 */
    /*********************************************************************************************/

    @Override
    public void impViewUpdateMasterInfo(String userId, String nickName, String avatar) {
        mViewHelper.partyComponent().updateMatchInfo(userId, nickName, avatar);
    }

    @Override
    public void impViewRequestMasterGuardianByAgoraUserId(String agoraUserId, String roomId, boolean isFristRequest) {
        mViewHelper.partyComponent().requestMatchGuardianByAgoraUserId(agoraUserId, roomId, isFristRequest);
    }

    @Override
    public void impViewRequestGirlGuardianByAgoraUserId(String agoraUserId, String roomId, boolean isFristRequest) {
        // The girl variant uses the same seat-based path as any other user.
        impViewRequestUserGuardianByAgoraUserId(agoraUserId, roomId, isFristRequest);
    }

    @Override
    public void impViewRequestUserGuardianByAgoraUserId(String agoraUserId, String roomId, boolean isFristRequest) {
        // A guardian request is made only for seated users, and it carries their seat index.
        int index = position(agoraUserId);
        if (index >= 0) {
            mViewHelper.partyComponent().requestUserGuardianByAgoraUserId(agoraUserId, roomId, isFristRequest, index);
        }
    }

    @Override
    public void impViewUpdateMasterGuardianForData(MatchSortListBean bean) {
        mViewHelper.partyComponent().updateMatchGuardianForData(bean);
    }

    /**
     * 自己麦位的守护
     */
    @Override
    public void impViewUpdateGirlGuardianForData(MatchSortListBean bean) {
        // Both overloads without a userId target the local user's own seat.
        impViewUpdateUserGuardianForData(bean, UserStorage.getInstance().getRongYunUserId());
    }

    @Override
    public void impViewUpdateUserGuardianForData(MatchSortListBean bean) {
        impViewUpdateUserGuardianForData(bean, UserStorage.getInstance().getRongYunUserId());
    }

    /**
     * userId 麦位上的守护
     */
    public void impViewUpdateUserGuardianForData(MatchSortListBean bean, String userId) {
        int index = position(userId);
        if (index >= 0) {
            mViewHelper.partyComponent().updateUserGuardianForData(bean, index);
        }
    }

    @Override
    public FrameLayout girlVideoView(int position) {
        // Girl and man views are the same per-seat video views, indexed by seat position.
        return mViewHelper.partyComponent().getUserVideoView(position);
    }

    @Override
    public FrameLayout manVideoView(int position) {
        return mViewHelper.partyComponent().getUserVideoView(position);
    }

    @Override
    public FrameLayout masterVideoView() {
        return mViewHelper.partyComponent().getMatchVideoView();
    }

    @Override
    public SurfaceView surfaceVideoView(int position) {
        return mViewHelper.partyComponent().getUserSurfaceView(position);
    }

    @Override
    public void impViewUpdateGirlByAgoraUserId(String agoraUserId) {
        impViewUpdateUserByAgoraUserId(agoraUserId);
    }

    @Override
    public void impViewUpdateUserByAgoraUserId(String agoraUserId) {
        int index = position(agoraUserId);
        if (index >= 0) {
            mViewHelper.partyComponent().updateUserByAgoraUserId(agoraUserId, index);
        }
    }

    @Override
    public void impViewUserMute(String agoraUserId, boolean isMute) {
        if (agoraUserId == null) {
            return;
        }
        // The master has its own mute indicator, so the master's id is matched before any seat
        // lookup.
        if (getDataContext() != null && agoraUserId.equals(getDataContext().getMasterUserId())) {
            mViewHelper.partyComponent().updateMasterMute(isMute);
            return;
        }
        int index = position(agoraUserId);
        if (index >= 0) {
            mViewHelper.partyComponent().updateUserMute(index, isMute);
        }
    }

    @Override
    public void impViewShowUserScreenType(boolean canSee, String agoraUserId) {
        int index = position(agoraUserId);
        if (index >= 0) {
            // The last argument is false here and true in the girl variant; otherwise both use the
            // same seat lookup.
            mViewHelper.partyComponent().showUserScreenType(canSee, agoraUserId, index, false);
        }
    }

    @Override
    public void impViewShowGirlScreenType(boolean canSee, String agoraUserId) {
        int index = position(agoraUserId);
        if (index >= 0) {
            mViewHelper.partyComponent().showUserScreenType(canSee, agoraUserId, index, true);
        }
    }

    @Override
    public void impViewShowMasterScreenType(boolean canSee) {
        mViewHelper.partyComponent().showMatchScreenType(canSee);
    }

    @Override
    public void impViewUpdateMyVideoSelfInfo() {
        // Updates the local user's seat view only when they are seated.
        int index = position(UserStorage.getInstance().getRongYunUserId());
        if (index >= 0) {
            mViewHelper.partyComponent().updateMySelfInfo(index);
        }
    }

    /**
     * 全部静音；isChangeSite 为 true 时红娘不变
     */
    @Override
    public void impViewDefaultMute(boolean isChangeSite) {
        // The first argument, true, puts every view into the muted state.
        mViewHelper.partyComponent().setAllViewMuteStatus(true, isChangeSite);
    }

    @Override
    public void impViewShowRecommendComponent() {
        mViewHelper.recommendComponent().showRecommend();
    }

    @Override
    public void impViewHiddenRecommendComponent() {
        mViewHelper.recommendComponent().hiddenRecommend();
    }

    @Override
    public void impViewRefreshRoomUserNumber(MatchNumDataBean bean) {
        // A missing bean or missing data leaves the displayed counts unchanged.
        if (bean != null && bean.getData() != null) {
            mViewHelper.partyComponent().refreshGirlNumber(bean.getData().getApply_num(), bean.getData().getOnline());
        }
    }

    @Override
    public void impViewRefreshPrice(int price) {
        mViewHelper.screenComponent().showApplyPrice(price);
    }

    /*********************************************************************************************/
    /*                                        皮肤                                                 */
    /*********************************************************************************************/

    @Override
    public void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean bean) {
        // With no skin, the skin images and the background gradient are cleared.
        if (bean == null) {
            mViewHelper.skinComponent().setSkinData("", "");
            skinRootView.setImageDrawable(null);
            return;
        }
        // SkinManager.checkSkinImage resolves the top and bottom images for this skin's id.
        mViewHelper.skinComponent().setSkinData(SkinManager.checkSkinImage(bean.getId(), bean.getTop_left_img(), SkinManager.TOP_IMAGE),
                SkinManager.checkSkinImage(bean.getId(), bean.getBottom_img(), SkinManager.BOTTOM_IMAGE));
        // Color.parseColor throws on bad or missing colour strings; in that case the background is
        // cleared rather than left from the previous skin.
        try {
            int[] colors = new int[]{Color.parseColor(bean.getStart_color()), Color.parseColor(bean.getEnd_color())};
            // The gradient runs from the start colour to the end colour along the orientation
            // AngleUitls derives from the skin's angle.
            skinRootView.setImageDrawable(new GradientDrawable(AngleUitls.getAngle(bean.getAngle()), colors));
        } catch (Exception e) {
            skinRootView.setImageDrawable(null);
        }
    }

    @Override
    public void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean bean) {
        mViewHelper.skinComponent().downSkinFiles(bean);
    }

    @Override
    public void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean bean) {

    }

    /*********************************************************************************************/
    /*                                        举报截图                                              */
    /*********************************************************************************************/

    @Override
    public void impViewScreenShot(final String agoraUserId, final int screenType) {
        // The loading dialog stays up until the snapshot callback posts back to this view.
        showHudLoading("正在举报...");
        // The agora user id is converted with CallIdUtils before the snapshot request.
        getDataContext().getSkinManager().snapshotVideo(CallIdUtils.transfromVideoId(agoraUserId), new ILiveSkinManager() {
            @Override
            public void onSnapshotVideo(int uid, byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int format, int rotation, int width, int height,
                                        int length, int mirror, int videoMirror, byte[] bytes) {
                // Encoded bytes are used when present; otherwise the Y, U and V planes go through
                // planesToNv21. The file is written inside the callback, and only the UI work is
                // posted to this view's thread.
                final String path = saveSnapshot(bytes != null ? bytes : planesToNv21(yBuffer, uBuffer, vBuffer), width, height);
                post(new Runnable() {
                    @Override
                    public void run() {
                        hiddenHudLoading();
                        // If the save failed or the data context was released in the meantime, the
                        // user sees a failure toast and no report is sent.
                        if (path == null || getDataContext() == null) {
                            ToastUtil.showToast("举报失败");
                            return;
                        }
                        // Sends the report with the screen type and the saved JPEG path.
                        getDataContext().getPresenter().requestReportUser(screenType, 1, 0, path);
                    }
                });
            }
        });
    }

    private String saveSnapshot(byte[] nv21, int width, int height) {
        // Missing data or a non-positive size is rejected before any file is created.
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        // The timestamp in the name keeps reports from overwriting each other, unless two fall in
        // the same millisecond.
        File file = new File(getContext().getCacheDir(), "report_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Compresses the whole frame at JPEG quality 80. NV21 holds width*height*3/2 bytes,
            // for example 1,382,400 bytes for 1280x720.
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 80, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LiveLog.W(getClass(), "截图保存失败：" + e.getMessage());
            return null;
        } finally {
            // The stream is closed on every path, and errors during close are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
