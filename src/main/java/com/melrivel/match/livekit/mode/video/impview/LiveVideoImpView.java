/*
 * Hosts one video room page. It inflates a two-level layout over a skin background image, hands
 * view creation and rendering to mViewHelper, and forwards presenter calls to the helper's video,
 * screen, input, chat, skin, pager and other components. It also keeps the list of rooms the user
 * can swipe through, the page on show and the page whose room is connected, so the current room
 * can be found while a swipe is in progress. Report screenshots are saved as JPEG on the snapshot
 * callback's thread, and the report request is then sent from the view's thread.
 */
package com.melrivel.match.livekit.mode.video.impview;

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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.skin.uitl.AngleUitls;
import com.melrivel.match.livekit.common.component.skin.uitl.SkinManager;
import com.melrivel.match.livekit.common.iview.ILiveSkinManager;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.impview.componentimp.LiveVideoComponentImp;
import com.melrivel.match.livekit.mode.video.impview.protocol.LiveVideoImpViewProtocol;
import com.melrivel.match.livekit.mode.video.impview.viewhelper.LiveVideoImpViewHelper;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpView;
import com.melrivel.match.livelog.LiveLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 相亲房间视图：两层根布局加皮肤背景，组件由 mViewHelper 创建；同时记录上下滑动切换房间的房间列表和位置
 */
public class LiveVideoImpView extends LiveBaseImpView<LiveVideoImpView, LiveVideoContext, LiveVideoImpViewHelper> implements LiveVideoImpViewProtocol {

    /**
     * Background image under both root layouts; impViewSkinBg draws the skin gradient on it or
     * clears it.
     */
    private ImageView skinRootView;
    private RelativeLayout rootFirstView;
    private RelativeLayout rootSecondView;
    /**
     * Optional outer container for the chat components; it is used only if set before
     * onCreateComponent runs.
     */
    private RelativeLayout chatView;

    /**
     * Created in bindDataContext and passed to both component factories in onCreateComponent.
     */
    private LiveVideoComponentImp mComponentImp;

    /** 可滑动切换的房间，第一个为进入时的房间 */
    private List<MatchRoomInfo> roomList = new ArrayList<>();
    /** 当前页 */
    private int currentIndex = 0;
    /** 当前连接的房间所在页 */
    private int roomIndex = -1;
    /**
     * Starts true and is worked out again by setLastPage: true when at most one room is listed or
     * the given position is at or past the last index.
     */
    private boolean isLastPage = true;

    public LiveVideoImpView(Context context) {
        super(context);
        // The layout is inflated into this view itself, so initRootView can only find the root
        // views after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_video_imp, this);
        initRootView();
    }

    public LiveVideoImpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_imp, this);
        initRootView();
    }

    private void initRootView() {
        this.rootFirstView = findViewById(R.id.imp_video_level1_view);
        this.rootSecondView = findViewById(R.id.imp_video_level2_view);
        this.skinRootView = findViewById(R.id.iv_video_skin_root);
    }

    @Override
    public LiveVideoImpView bindDataContext(LiveVideoContext dataContext, Context context) {
        // The component implementation is bound to the same context before the base binding, so it
        // already exists by the time onCreateComponent needs it.
        mComponentImp = new LiveVideoComponentImp().bindDataContext(dataContext, context);
        return super.bindDataContext(dataContext, context);
    }

    /**
     * 聊天组件放在页面外层(不随房间切换)
     */
    public void setChatView(RelativeLayout chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onCreateComponent() {
        // Regular components go into both root layouts. Chat components keep the first root but
        // use chatView when set, else the second root.
        mViewHelper.createComponents(getContext(), rootFirstView, rootSecondView, mComponentImp, CallEnums.CallModeType.MATCH_MODEL);
        mViewHelper.createChatComponents(getContext(), rootFirstView, chatView != null ? chatView : rootSecondView, mComponentImp, CallEnums.CallModeType.MATCH_MODEL);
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
        // Every lifecycle forward checks mViewHelper for null first and does nothing without it.
        if (mViewHelper != null) {
            mViewHelper.onAResume();
            // Only one keyboard listener is attached: to the chat component while its conversation
            // is showing, otherwise to the input component. The keyboard is closed in either case.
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
            // Removes the listener from the chat component while its conversation shows, otherwise
            // from the input component.
            if (mViewHelper.chatComponent() != null && mViewHelper.chatComponent().isShowConversation()) {
                mViewHelper.chatComponent().removeKeyBoardLisenter();
            } else if (mViewHelper.inputComponent() != null) {
                mViewHelper.inputComponent().removeKeyBoardLisenter();
            }
        }
    }

    @Override
    public void showHudLoading(String message) {
        // Loading dialogs exist only when the hosting context is a BaseActivity; otherwise these
        // calls do nothing.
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
        // Only successful results for request code 2 reach the chat component; all other results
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
        // After the base view shows the reconnect prompt, every dialog and short popup is
        // dismissed and the chat component is hidden.
        super.impViewShowReConnectView(title, content, state);
        LivePopViewManager.getInstance().dismissAllDialog();
        LivePopViewManager.getInstance().dismissAllShortPopView();
        impViewHiddenChatComponent();
    }

    /*********************************************************************************************/
    /*                                        房间列表(上下滑动)                                    */
    /*********************************************************************************************/

    public void setRoomList(List<MatchRoomInfo> list) {
        // The list is rebuilt with the context's first room at index 0, so page indexes count from
        // the room entered. For example, first room A and list [B, C] give [A, B, C]. A null list
        // leaves only the first room.
        roomList.clear();
        if (getDataContext() != null && getDataContext().getFirstRoomInfo() != null) {
            roomList.add(getDataContext().getFirstRoomInfo());
        }
        if (list != null) {
            roomList.addAll(list);
        }
    }

    public void addRooms(List<MatchRoomInfo> list) {
        // Appends the next page of rooms at the end, so indexes already in use keep pointing at
        // the same rooms.
        if (list != null) {
            roomList.addAll(list);
        }
    }

    public List<MatchRoomInfo> getRoomList() {
        // Returns the live list, so any change a caller makes affects paging here.
        return roomList;
    }

    public MatchRoomInfo getCurrentRoom() {
        // Once onSetRoomIdIndex has run, the connected page is used; before that, the page on
        // show. For example, with rooms [A, B, C], roomIndex -1 and currentIndex 2 give C. After
        // onSetRoomIdIndex at page 1, a swipe to page 2 still gives B.
        MatchRoomInfo room = roomAt(roomIndex >= 0 ? roomIndex : currentIndex);
        // An out-of-range index or an empty list falls back to the context's first room, which may
        // itself be null.
        if (room == null && getDataContext() != null) {
            return getDataContext().getFirstRoomInfo();
        }
        return room;
    }

    /**
     * 向下滑动后要进入的房间
     */
    public MatchRoomInfo getLastRoomInfo() {
        // Both neighbour getters read the page index on show, so they return the room being
        // entered only after impViewPagerIndex has moved to that page.
        return roomAt(currentIndex);
    }

    /**
     * 向上滑动后要进入的房间
     */
    public MatchRoomInfo getNextRoomInfo() {
        return roomAt(currentIndex);
    }

    private MatchRoomInfo roomAt(int index) {
        // Negative or past-the-end indexes return null instead of throwing.
        if (index >= 0 && index < roomList.size()) {
            return roomList.get(index);
        }
        return null;
    }

    /**
     * 当前房间是否是列表中的最后一个，需要加载下一页
     */
    public boolean hasLastRoom() {
        // Example: with three rooms, currentIndex 2 or more gives true and 1 gives false; an empty
        // list always gives false.
        return roomList.size() > 0 && currentIndex >= roomList.size() - 1;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(int position) {
        // Example: with three rooms, position 1 gives false and position 2 gives true; a list of
        // zero or one room is always the last page.
        isLastPage = roomList.size() <= 1 || position >= roomList.size() - 1;
    }

    @Override
    public void impViewPagerIndex(int pos) {
        // Only the page on show moves here; the connected page stays put until onSetRoomIdIndex.
        currentIndex = pos;
        if (mViewHelper != null && mViewHelper.pagerComponent() != null) {
            mViewHelper.pagerComponent().setCurrentIndex(pos);
        }
    }

    @Override
    public int impViewCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onSetRoomIdIndex() {
        // Marks the page on show as the connected room, then lets the pager component record it as
        // well.
        roomIndex = currentIndex;
        if (mViewHelper != null && mViewHelper.pagerComponent() != null) {
            mViewHelper.pagerComponent().setRoomIndex();
        }
    }

    @Override
    public void onRefreshScrollIndexInfo() {
        if (mViewHelper != null && mViewHelper.pagerComponent() != null) {
            // Passes both the page on show and the connected page to the pager component.
            mViewHelper.pagerComponent().onRefreshIndexData(currentIndex, roomIndex);
        }
    }

    @Override
    public void impViewPagerScrollStateChanged(int state) {
        if (mViewHelper != null && mViewHelper.pagerComponent() != null) {
            mViewHelper.pagerComponent().onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean impViewPagerDragging() {
        // Reports not dragging when there is no helper or pager component.
        if (mViewHelper != null && mViewHelper.pagerComponent() != null) {
            return mViewHelper.pagerComponent().isDragging();
        }
        return false;
    }

    @Override
    public void onTransformPage(View view, float position) {
        if (mViewHelper != null && mViewHelper.pagerComponent() != null) {
            mViewHelper.pagerComponent().onTransformPage(view, position);
        }
    }

    /**
     * 内存日志
     */
    public void saveMemoryLog(Activity activity) {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is total heap minus free heap, cut to whole MiB by integer division. For
        // example, total 209715200 bytes and free 52953088 bytes give 149 MiB, since 149.5 is
        // truncated.
        long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
        LiveLog.W(getClass(), activity.getClass().getSimpleName() + " 内存使用:" + used + "M 最大:" + runtime.maxMemory() / 1024 / 1024 + "M");
    }

    /*********************************************************************************************/
    /*                                        皮肤                                                 */
    /*********************************************************************************************/

    @Override
    public void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean roomSkinBean) {
        // This and the skin, screen, video, input and recommend forwards below assume mViewHelper
        // and the named component are non-null; none of them checks.
        mViewHelper.skinComponent().downSkinFiles(roomSkinBean);
    }

    @Override
    public void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean bean) {
        // A null skin clears the top and bottom images as well as the gradient background.
        if (bean == null) {
            mViewHelper.skinComponent().setSkinData("", "");
            skinRootView.setImageDrawable(null);
            return;
        }
        // SkinManager.checkSkinImage finds each image from the skin id, the image field and the
        // slot constant.
        mViewHelper.skinComponent().setSkinData(SkinManager.checkSkinImage(bean.getId(), bean.getTop_left_img(), SkinManager.TOP_IMAGE),
                SkinManager.checkSkinImage(bean.getId(), bean.getBottom_img(), SkinManager.BOTTOM_IMAGE));
        // The gradient needs both colours. If either fails to parse, the background is cleared,
        // while the images set above stay.
        int[] colors = skinColors(bean);
        if (colors != null) {
            // AngleUitls.getAngle turns the skin's angle string into the gradient orientation.
            skinRootView.setImageDrawable(new GradientDrawable(AngleUitls.getAngle(bean.getAngle()), colors));
        } else {
            skinRootView.setImageDrawable(null);
        }
    }

    @Override
    public void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean bean) {
        // A null skin or colours that do not parse reset the video background to empty paths, zero
        // colours and a zero angle.
        int[] colors = bean == null ? null : skinColors(bean);
        if (colors == null) {
            mViewHelper.videoComponent().updateSkinBg("", "", "", 0, 0, 0);
            return;
        }
        int angle = 0;
        try {
            // The angle string is parsed as a float and truncated, e.g. "45.7" becomes 45; a null
            // or malformed value gives 0.
            angle = (int) Float.parseFloat(bean.getAngle());
        } catch (Exception e) {
            angle = 0;
        }
        // The start colour goes first and the end colour second; the three image paths are always
        // empty here.
        mViewHelper.videoComponent().updateSkinBg("", "", "", colors[0], colors[1], angle);
    }

    private int[] skinColors(MatchRoomInfoBean.RoomSkinBean bean) {
        try {
            // Color.parseColor throws on text it cannot parse; any exception here becomes null, so
            // callers fall back to clearing.
            return new int[]{Color.parseColor(bean.getStart_color()), Color.parseColor(bean.getEnd_color())};
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onShowTransformSvga() {
        mViewHelper.transformComponent().showTransformSvga();
    }

    /*********************************************************************************************/
    /*                                        公屏                                                 */
    /*********************************************************************************************/

    @Override
    public void impViewAddChannelMatchZanMsg() {
        mViewHelper.screenComponent().addChannelMatchZanMsg();
    }

    @Override
    public void impViewAddChannelGirlFriendMsg() {
        mViewHelper.screenComponent().addChannelGirlFriendMsg();
    }

    /*********************************************************************************************/
    /*                                        视频麦位                                              */
    /*********************************************************************************************/

    @Override
    public void impViewUpdateMasterInfo(String userId, String nickName, String avatar) {
        mViewHelper.videoComponent().updateMatchInfo(userId, nickName, avatar);
    }

    @Override
    public void impViewUpdateMyVideoSelfInfo() {
        mViewHelper.videoComponent().updateMySelfInfo();
    }

    @Override
    public void impViewUpdateGirlByAgoraUserId(String agoraUid) {
        mViewHelper.videoComponent().updateGirlByAgoraUserId(agoraUid);
    }

    @Override
    public void impViewUpdateUserByAgoraUserId(String agoraUid) {
        mViewHelper.videoComponent().updateUserByAgoraUserId(agoraUid);
    }

    @Override
    public void impViewUpdateMatchOtherByAgoraUserId(String agoraUid) {
        mViewHelper.videoComponent().updateOtherMatchByAgoraUserId(agoraUid);
    }

    @Override
    public void impViewShowMasterScreenType(boolean open) {
        mViewHelper.videoComponent().showMatchScreenType(open);
    }

    @Override
    public void impViewShowMasterOtherScreenType(boolean isOpen) {
        mViewHelper.videoComponent().showOtherMatchScreenType(isOpen);
    }

    @Override
    public void impViewShowGirlScreenType(boolean isOpen) {
        mViewHelper.videoComponent().showGirlScreenType(isOpen);
    }

    @Override
    public void impViewShowUserScreenType(boolean open) {
        mViewHelper.videoComponent().showUserScreenType(open);
    }

    @Override
    public void impViewRequestMasterGuardianByAgoraUserId(String userId, String roomId, boolean renew) {
        mViewHelper.videoComponent().requestMatchGuardianByAgoraUserId(userId, roomId, renew);
    }

    @Override
    public void impViewRequestGirlGuardianByAgoraUserId(String userId, String roomId, boolean renew) {
        mViewHelper.videoComponent().requestGirlGuardianByAgoraUserId(userId, roomId, renew);
    }

    @Override
    public void impViewRequestUserGuardianByAgoraUserId(String userId, String roomId, boolean renew) {
        mViewHelper.videoComponent().requestUserGuardianByAgoraUserId(userId, roomId, renew);
    }

    @Override
    public void impViewUpdateMasterGuardianForData(MatchSortListBean data) {
        mViewHelper.videoComponent().updateMatchGuardianForData(data);
    }

    @Override
    public void impViewUpdateGirlGuardianForData(MatchSortListBean data) {
        mViewHelper.videoComponent().updateGirlGuardianForData(data);
    }

    @Override
    public void impViewUpdateUserGuardianForData(MatchSortListBean data) {
        mViewHelper.videoComponent().updateUserGuardianForData(data);
    }

    /**
     * The four container getters return the video component's FrameLayouts for each seat.
     */
    @Override
    public FrameLayout masterVideoView() {
        return mViewHelper.videoComponent().getMatchVideoView();
    }

    @Override
    public FrameLayout otherMasterVideoView() {
        return mViewHelper.videoComponent().getOtherMatchVideoView();
    }

    @Override
    public FrameLayout manVideoView() {
        return mViewHelper.videoComponent().getManVideoView();
    }

    @Override
    public FrameLayout girlVideoView() {
        return mViewHelper.videoComponent().getGirlVideoView();
    }

    @Override
    public void impViewRefreshPrice(int price) {
        // A price change updates both the video seats and the apply price shown on the screen.
        mViewHelper.videoComponent().refreshPrice(price);
        mViewHelper.screenComponent().showApplyPrice(price);
    }

    @Override
    public void impViewRefreshRoomUserNumber(MatchNumDataBean numData) {
        // A response without data is ignored; otherwise the apply count and the online count go to
        // the video component.
        if (numData != null && numData.getData() != null) {
            mViewHelper.videoComponent().refreshGirlNumber(numData.getData().getApply_num(), numData.getData().getOnline());
        }
    }

    /*********************************************************************************************/
    /*                                        跨房连线                                              */
    /*********************************************************************************************/

    @Override
    public void impViewShowInPutComponentCrossBtn(boolean isShow) {
        // Cross-link button and count updates all go to the input component.
        mViewHelper.inputComponent().showCrossBtn(isShow);
    }

    @Override
    public void impViewCheckUpdateCrossNum() {
        mViewHelper.inputComponent().updateCrossNum();
    }

    @Override
    public void impViewClearCrossNum() {
        mViewHelper.inputComponent().clearCrossNum();
    }

    @Override
    public void impViewAddCrossNum() {
        mViewHelper.inputComponent().addCrossNum();
    }

    @Override
    public void impViewRefreshOnCrossSuccess(int countDown) {
        // countDown is passed unchanged to the video component, and the screen switches to its
        // connected state.
        mViewHelper.videoComponent().crossStart(countDown);
        mViewHelper.screenComponent().crossConneced();
    }

    @Override
    public void impViewRefreshOnCrossStop() {
        // Undoes both updates made by impViewRefreshOnCrossSuccess.
        mViewHelper.videoComponent().crossStop();
        mViewHelper.screenComponent().cancelCrossConneced();
    }

    /*********************************************************************************************/
    /*                                        推荐                                                 */
    /*********************************************************************************************/

    @Override
    public void impViewHiddenRecommendComponent() {
        mViewHelper.recommendComponent().hiddenRecommend();
    }

    @Override
    public void impViewShowRecommendComponent() {
        mViewHelper.recommendComponent().showRecommend();
    }

    /**
     * 男嘉宾上麦时红娘查看他是否用了上麦卡
     */
    @Override
    public void impViewRequestCheckPairCard(String userId, String roomId) {
        // roomId is only logged; the refresh uses the user id alone.
        LiveLog.W(getClass(), "嘉宾上麦：" + userId + " 房间：" + roomId);
        mViewHelper.videoComponent().updateUserByAgoraUserId(userId);
    }

    /*********************************************************************************************/
    /*                                        举报截图                                              */
    /*********************************************************************************************/

    @Override
    public void impViewScreenShot(final String userId, final int sex) {
        // The loading dialog stays up until the posted step below runs, on success or on failure.
        showHudLoading("正在举报...");
        // CallIdUtils.transfromVideoId converts the user id to pick the stream. Saving runs on the
        // callback's thread, and only the UI step is posted to this view.
        getDataContext().getSkinManager().snapshotVideo(CallIdUtils.transfromVideoId(userId), new ILiveSkinManager() {
            @Override
            public void onSnapshotVideo(int uid, byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int format, int rotation, int width, int height,
                                        int length, int mirror, int videoMirror, byte[] bytes) {
                // The combined bytes are used when present; otherwise planesToNv21 builds a frame
                // from the Y, U and V planes. A null path means the save failed.
                final String path = saveSnapshot(bytes != null ? bytes : planesToNv21(yBuffer, uBuffer, vBuffer), width, height);
                post(new Runnable() {
                    @Override
                    public void run() {
                        hiddenHudLoading();
                        // A failed save or an unbound context shows a failure toast and sends no
                        // report.
                        if (path == null || getDataContext() == null) {
                            ToastUtil.showToast("举报失败");
                            return;
                        }
                        // The saved file path goes out with the report request.
                        getDataContext().getPresenter().requestReportUser(sex, 1, 0, path);
                    }
                });
            }
        });
    }

    /**
     * NV21 帧存为 jpg，失败返回 null
     */
    private String saveSnapshot(byte[] nv21, int width, int height) {
        // Null data and non-positive sizes are rejected before any file is created.
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        // A millisecond timestamp names the file in the app cache directory, so each report makes
        // a separate file.
        File file = new File(getContext().getCacheDir(), "report_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Null strides make YuvImage use the default packed row widths for NV21.
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            // Compresses the whole frame at JPEG quality 80.
            image.compressToJpeg(new Rect(0, 0, width, height), 80, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LiveLog.W(getClass(), "截图保存失败：" + e.getMessage());
            return null;
        } finally {
            // The stream is closed on every path and close errors are ignored, so the path is
            // still returned if closing fails after a good write.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
