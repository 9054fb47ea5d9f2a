/*
 * Hosts the exclusive-room screen by inflating two stacked RelativeLayout roots and a skin
 * ImageView, then forwarding nearly every protocol call to components reached through mViewHelper
 * (video, screen, chat, input, skin). bindDataContext must run before onCreateComponent, because
 * it builds the LiveExclusiveComponentImp that createComponents receives together with both roots.
 * Skin data becomes a two-color GradientDrawable behind the layout, and colors plus an integer
 * angle on the video component. A report screenshot goes from the skin manager's snapshot callback
 * into a cached JPEG, whose path reaches the presenter's report request on the UI thread.
 */
package com.melrivel.match.livekit.mode.exclusive.impview;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.skin.uitl.AngleUitls;
import com.melrivel.match.livekit.common.component.skin.uitl.SkinManager;
import com.melrivel.match.livekit.common.iview.ILiveSkinManager;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mode.exclusive.impview.componentimp.LiveExclusiveComponentImp;
import com.melrivel.match.livekit.mode.exclusive.impview.protocol.LiveExclusiveMatchImpViewProtocol;
import com.melrivel.match.livekit.mode.exclusive.impview.viewhelper.LiveExclusiveImpViewHelper;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpView;
import com.melrivel.match.livelog.LiveLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 专属房视图：两层根布局加皮肤背景，组件由 mViewHelper 创建，计时和余额显示在视频组件上
 */
public class LiveExclusiveMatchImpView extends LiveBaseImpView<LiveExclusiveMatchImpView, LiveExclusiveContext, LiveExclusiveImpViewHelper> implements LiveExclusiveMatchImpViewProtocol {

    /**
     * Receives the skin gradient drawable, or null when the skin is cleared.
     */
    private ImageView skinRootView;
    /**
     * Both roots are found once in initRootView and later passed to createComponents as the
     * parents for component views; the second root also hosts the user card view.
     */
    private RelativeLayout rootFirstView;
    private RelativeLayout rootSecondView;

    /**
     * Stays null until bindDataContext runs; onCreateComponent passes it to the helper as is.
     */
    private LiveExclusiveComponentImp mComponentImp;

    /**
     * Inflating with this as the root attaches the layout's children to this view before
     * initRootView looks them up by id.
     */
    public LiveExclusiveMatchImpView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_exclusive_imp, this);
        initRootView();
    }

    /**
     * Same setup as the single-argument constructor, so the view is usable from code and from XML.
     */
    public LiveExclusiveMatchImpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_exclusive_imp, this);
        initRootView();
    }

    /**
     * findViewById returns null for an id that is not in layout_exclusive_imp, leaving the
     * matching field null.
     */
    private void initRootView() {
        this.rootFirstView = findViewById(R.id.imp_exclusive_level1_view);
        this.rootSecondView = findViewById(R.id.imp_exclusive_level2_view);
        this.skinRootView = findViewById(R.id.iv_exclusive_skin_root);
    }

    @Override
    public LiveExclusiveMatchImpView bindDataContext(LiveExclusiveContext dataContext, Context context) {
        // The component imp is bound to the same data context and Context before the base class
        // binds this view.
        mComponentImp = new LiveExclusiveComponentImp().bindDataContext(dataContext, context);
        return super.bindDataContext(dataContext, context);
    }

    @Override
    public void onCreateComponent() {
        // Relies on bindDataContext having run already; otherwise mComponentImp is still null
        // here.
        mViewHelper.createComponents(getContext(), rootFirstView, rootSecondView, mComponentImp, CallEnums.CallModeType.EXCLUSIVE_MODEL);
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
        // The helper check lets lifecycle calls arrive before components exist. Only one component
        // is served: the chat component when it is showing a conversation, otherwise the input
        // component. It gets its keyboard listener re-attached and its keyboard closed.
        if (mViewHelper != null) {
            mViewHelper.onAResume();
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
        // Chooses the component with the same test as onAResume and removes its keyboard listener,
        // so listeners added on resume are dropped on pause.
        if (mViewHelper != null) {
            mViewHelper.onAPause();
            if (mViewHelper.chatComponent() != null && mViewHelper.chatComponent().isShowConversation()) {
                mViewHelper.chatComponent().removeKeyBoardLisenter();
            } else if (mViewHelper.inputComponent() != null) {
                mViewHelper.inputComponent().removeKeyBoardLisenter();
            }
        }
    }

    @Override
    public void showHudLoading(String message) {
        // The loading dialog belongs to the hosting BaseActivity; with any other Context this and
        // hiddenHudLoading do nothing.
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
        // Only a RESULT_OK result with request code 2 is forwarded to the chat component; every
        // other result is dropped here.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (mViewHelper != null && mViewHelper.chatComponent() != null) {
                mViewHelper.chatComponent().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyComponent() {
        // These lifecycle calls tolerate a missing helper. The skin, video and screen methods
        // below call mViewHelper directly, so they expect components to have been created.
        if (mViewHelper != null) {
            mViewHelper.onDestroyAllComponent();
        }
    }

    @Override
    public void onRemoveComponentView() {
        if (mViewHelper != null) {
            mViewHelper.onRemoveComponentView();
        }
    }

    /*********************************************************************************************/
    /*                                        皮肤                                                 */
    /*********************************************************************************************/

    @Override
    public void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean bean) {
        mViewHelper.skinComponent().downSkinFiles(bean);
    }

    @Override
    public void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean bean) {
        // A null skin clears both skin images and removes the background drawable.
        if (bean == null) {
            mViewHelper.skinComponent().setSkinData("", "");
            skinRootView.setImageDrawable(null);
            return;
        }
        // Each image is resolved by SkinManager.checkSkinImage from the skin id, the image value
        // and a position constant (top or bottom).
        mViewHelper.skinComponent().setSkinData(SkinManager.checkSkinImage(bean.getId(), bean.getTop_left_img(), SkinManager.TOP_IMAGE),
                SkinManager.checkSkinImage(bean.getId(), bean.getBottom_img(), SkinManager.BOTTOM_IMAGE));
        // When either color fails to parse, the previous background drawable is left in place
        // instead of being cleared. For example, start "#FF0000" and end "#0000FF" give a
        // red-to-blue gradient oriented by AngleUitls.getAngle(angle).
        int[] colors = skinColors(bean);
        if (colors != null) {
            skinRootView.setImageDrawable(new GradientDrawable(AngleUitls.getAngle(bean.getAngle()), colors));
        }
    }

    @Override
    public void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean bean) {
        // A null bean and unparsable colors take the same reset path: empty strings and zeros for
        // both colors and the angle.
        int[] colors = bean == null ? null : skinColors(bean);
        if (colors == null) {
            mViewHelper.videoComponent().updateSkinBg("", "", "", 0, 0, 0);
            return;
        }
        int angle;
        // The angle text is parsed as a float and truncated toward zero, so "45.7" gives 45 and
        // "-30.5" gives -30. A null or non-numeric angle throws and falls back to 0.
        try {
            angle = (int) Float.parseFloat(bean.getAngle());
        } catch (Exception e) {
            angle = 0;
        }
        // colors[0] is the start color and colors[1] the end color, in the order skinColors builds
        // them.
        mViewHelper.videoComponent().updateSkinBg("", "", "", colors[0], colors[1], angle);
    }

    /**
     * Any exception from Color.parseColor for either color makes the whole pair null, so callers
     * never get a half-filled array.
     */
    private int[] skinColors(MatchRoomInfoBean.RoomSkinBean bean) {
        try {
            return new int[]{Color.parseColor(bean.getStart_color()), Color.parseColor(bean.getEnd_color())};
        } catch (Exception e) {
            return null;
        }
    }

    /*********************************************************************************************/
    /*                                        视频麦位                                              */
    /*********************************************************************************************/

    @Override
    public void impViewRefreshPrice(int price) {
        // The same price goes to the video component's price display and to the screen component's
        // apply-price display.
        mViewHelper.videoComponent().refreshPrice(price);
        mViewHelper.screenComponent().showApplyPrice(price);
    }

    @Override
    public void impViewRefreshRoomUserNumber(MatchNumDataBean item) {
        // A null bean or a bean without data is ignored; otherwise apply_num and online are passed
        // in that order.
        if (item != null && item.getData() != null) {
            mViewHelper.videoComponent().refreshGirlNumber(item.getData().getApply_num(), item.getData().getOnline());
        }
    }

    @Override
    public void impViewShowGirlScreenType(boolean show) {
        mViewHelper.videoComponent().showGirlScreenType(show);
    }

    @Override
    public void impViewShowMasterScreenType(boolean show) {
        mViewHelper.videoComponent().showMatchScreenType(show);
    }

    @Override
    public void impViewShowUserScreenType(boolean show) {
        mViewHelper.videoComponent().showUserScreenType(show);
    }

    /**
     * The Master-named calls in this section map onto the video component's Match-named methods.
     * Ids and the renew flag pass through unchanged.
     */
    @Override
    public void impViewRequestMasterGuardianByAgoraUserId(String agoraUserId, String roomId, boolean renew) {
        mViewHelper.videoComponent().requestMatchGuardianByAgoraUserId(agoraUserId, roomId, renew);
    }

    @Override
    public void impViewRequestGirlGuardianByAgoraUserId(String agoraUserId, String roomId, boolean renew) {
        mViewHelper.videoComponent().requestGirlGuardianByAgoraUserId(agoraUserId, roomId, renew);
    }

    @Override
    public void impViewUpdateUserGuardianForData(MatchSortListBean item) {
        mViewHelper.videoComponent().updateUserGuardianForData(item);
    }

    @Override
    public void impViewUpdateGirlGuardianForData(MatchSortListBean item) {
        mViewHelper.videoComponent().updateGirlGuardianForData(item);
    }

    @Override
    public void impViewUpdateMasterGuardianForData(MatchSortListBean item) {
        mViewHelper.videoComponent().updateMatchGuardianForData(item);
    }

    @Override
    public void impViewUpdateUserByAgoraUserId(String agoraUserId) {
        mViewHelper.videoComponent().updateUserByAgoraUserId(agoraUserId);
    }

    @Override
    public void impViewUpdateGirlByAgoraUserId(String agoraUserId) {
        mViewHelper.videoComponent().updateGirlByAgoraUserId(agoraUserId);
    }

    /**
     * The three video frames belong to the video component and are only reachable after
     * onCreateComponent has created it.
     */
    @Override
    public FrameLayout girlVideoView() {
        return mViewHelper.videoComponent().getGirlVideoView();
    }

    @Override
    public FrameLayout manVideoView() {
        return mViewHelper.videoComponent().getManVideoView();
    }

    @Override
    public FrameLayout masterVideoView() {
        return mViewHelper.videoComponent().getMatchVideoView();
    }

    @Override
    public void impViewUpdateMasterInfo(String masterUserId, String nickName, String headImg) {
        mViewHelper.videoComponent().updateMatchInfo(masterUserId, nickName, headImg);
    }

    @Override
    public void impViewUpdateMyVideoSelfInfo() {
        mViewHelper.videoComponent().updateMySelfInfo();
    }

    /*********************************************************************************************/
    /*                                        专属计时                                              */
    /*********************************************************************************************/

    @Override
    public long impViewGetExclusiveTime() {
        // The exclusive time lives in the video component; this view keeps no copy of it.
        return mViewHelper.videoComponent().getExclusiveTime();
    }

    @Override
    public void impViewHiddenExclusiveTime() {
        mViewHelper.videoComponent().hiddenExclusiveTime();
    }

    @Override
    public void impViewShowExclusiveTime(boolean isBack) {
        mViewHelper.videoComponent().showExclusiveTime(isBack);
    }

    @Override
    public void impViewUpdateExclusiveBalance() {
        mViewHelper.videoComponent().updateExclusiveBalance();
    }

    @Override
    public void impViewUpdateExclusiveTime(long time) {
        mViewHelper.videoComponent().updateExclusiveTime(time);
    }

    @Override
    public void impViewUpdateExclusivePrice(int price) {
        mViewHelper.videoComponent().updateExclusivePrice(price);
    }

    @Override
    public void impViewUpdateJoinStatus(int type, int isChange) {
        // type and isChange are forwarded without checks.
        mViewHelper.videoComponent().updateJoinStatus(type, isChange);
    }

    /*********************************************************************************************/
    /*                                        公屏                                                 */
    /*********************************************************************************************/

    @Override
    public void impViewAddChannelGirlZanMsg() {
        // The like and friend messages are appended to the public screen by the screen component.
        mViewHelper.screenComponent().addChannelGirlZanMsg();
    }

    @Override
    public void impViewAddChannelMatchZanMsg() {
        mViewHelper.screenComponent().addChannelMatchZanMsg();
    }

    @Override
    public void impViewAddChannelGirlFriendMsg() {
        mViewHelper.screenComponent().addChannelGirlFriendMsg();
    }

    @Override
    public void impViewRequestCheckPairCard(String userId, String roomId) {
        // Logs the guest joining the mic and refreshes that user's video slot by id; no card is
        // requested here.
        LiveLog.W(getClass(), "嘉宾上麦：" + userId + " 房间：" + roomId);
        mViewHelper.videoComponent().updateUserByAgoraUserId(userId);
    }

    /*********************************************************************************************/
    /*                                        举报截图                                              */
    /*********************************************************************************************/

    @Override
    public void impViewScreenShot(final String userId, final int sex) {
        // The loading dialog opened here is hidden inside the posted runnable, on both the success
        // and failure paths.
        showHudLoading("正在举报...");
        // The user id is converted with CallIdUtils.transfromVideoId before the snapshot. The file
        // is written inside the callback, and UI work is posted with View.post so it runs on the
        // main thread.
        getDataContext().getSkinManager().snapshotVideo(CallIdUtils.transfromVideoId(userId), new ILiveSkinManager() {
            @Override
            public void onSnapshotVideo(int uid, byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int format, int rotation, int width, int height,
                                        int length, int mirror, int videoMirror, byte[] bytes) {
                // A non-null bytes array is used directly; otherwise the three planes go through
                // planesToNv21, and saveSnapshot treats the result as NV21.
                final String path = saveSnapshot(bytes != null ? bytes : planesToNv21(yBuffer, uBuffer, vBuffer), width, height);
                post(new Runnable() {
                    @Override
                    public void run() {
                        hiddenHudLoading();
                        // The context is checked again because the runnable runs later than the
                        // snapshot request. A null path also covers empty data, a bad size or a
                        // failed write.
                        if (path == null || getDataContext() == null) {
                            ToastUtil.showToast("举报失败");
                            return;
                        }
                        // The saved JPEG path is the last argument of the report request; sex is
                        // passed along from the caller.
                        getDataContext().getPresenter().requestReportUser(sex, 1, 0, path);
                    }
                });
            }
        });
    }

    /**
     * Returns null for null data or a non-positive size. NV21 holds width*height luma bytes plus
     * half as many chroma bytes, so 640x480 needs 460,800 bytes. The crop rectangle covers the
     * whole frame and the JPEG quality is 80.
     */
    private String saveSnapshot(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        // The millisecond timestamp gives each report its own cache file name, for example
        // report_1700000000000.jpg.
        File file = new File(getContext().getCacheDir(), "report_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 80, out);
            // The path is returned only after compressToJpeg finishes writing to the stream.
            return file.getAbsolutePath();
        } catch (Exception e) {
            LiveLog.W(getClass(), "截图保存失败：" + e.getMessage());
            return null;
        } finally {
            // The stream is closed on every path; a failure while closing is ignored and does not
            // change the path already chosen for return.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
