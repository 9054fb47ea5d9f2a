/*
 * Shows a vertically paged, full-screen feed of videos in which each page plays one clip and
 * offers buttons to open a profile, start a chat, follow or unfollow, and join a live room. The
 * presenter loads pages of VodInfo items into listBeanList, which the adapter renders; callBack
 * appends each page and starts item 0 when the first page arrives. ViewPagerLayoutManager
 * callbacks drive playback: onPageSelected plays the new position, refreshes that item's user info
 * and asks for the next page at the end of the list, while onPageRelease stops the page being
 * left. currentIndex and mSeekPosition are shared by the paging callbacks and onPause/onResume, so
 * a paused clip resumes where it stopped. Joining a room keeps the chosen room in currentRoom or
 * currentPartyRoom until a video permission check passes, and clears it once the room is launched.
 */
package com.lanvelor.module.user.corver;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.statusbar.OSUtils;
import com.android.baselibrary.widget.statusbar.StatusBarUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.android.baselibrary.widget.video.FullScreenVideoView;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.lanvelor.module.user.corver.adapter.CorverAdapter;
import com.lanvelor.module.user.corver.iview.ICoverView;
import com.lanvelor.module.user.corver.loading.CorverLoading;
import com.lanvelor.module.user.corver.presenter.GirlCoverPresenter;
import com.lanvelor.module.user.corver.ui.CoverEmptyView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.viewpager.OnViewPagerListener;
import com.garsatix.uikit.viewpager.ViewPagerLayoutManager;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.vod.VodBean;
import com.melrivel.common.entity.vod.VodUserInfoBean;
import com.melrivel.common.event.UserFocusStatusEvent;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.zyao89.view.zloading.Z_TYPE;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * des: 女神视频覆盖
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
@Router("huhuspeed://userInfo/user_match_video_activity")
public class GirlCoverActivity extends BaseActivity<GirlCoverPresenter> implements ICoverView {

    /**
     * Built while the activity is constructed, so posted runnables run on that thread; used for
     * the one-second loading reset and the three-second intro stop, both removed in onDestroy.
     */
    private Handler mHandler = new Handler();
    private RecyclerView mRecycleView;
    private ViewPagerLayoutManager mLayoutManager;
    private CorverAdapter mCorverAdapter;
    /**
     * The feed items. The same list is passed to CorverAdapter, so every change here is followed
     * by notifyDataSetChanged or a direct update of the visible row.
     */
    private List<VodBean.VodInfo> listBeanList = new ArrayList<VodBean.VodInfo>();
    /**
     * Spacer at the top whose height is set to the status bar height in initStatusBarColor.
     */
    private TextView top_status;
    private RelativeLayout rootView;
    /**
     * Builder for the loading dialog; mZLoadingDialog is the dialog it creates, and it is rebuilt
     * after each hide.
     */
    private CorverLoading mDialogloding;
    private Dialog mZLoadingDialog;
    //当前播放视频序列
    private int currentIndex = 0;
    /**
     * Playback position in milliseconds saved by onPause; 0 means start from the beginning, any
     * other value makes playVideo seek there once the player is prepared.
     */
    private int mSeekPosition = 0;
    /**
     * Guards showLoding and hiddenLoding so the dialog is not shown twice or dismissed when it was
     * never shown.
     */
    private boolean isShowLoding = false;
    /**
     * Set true at the start of each playVideo call and cleared either by the one-second delayed
     * runnable or when the first video frame renders.
     */
    private boolean isLoding = true;

    /**
     * Retry view, built once by showEmptyView and hidden again by callBack when data arrives.
     */
    private CoverEmptyView emptyView;
    private RelativeLayout empty_view;

    /**
     * Decoder for the first-launch intro animation played by showSvga.
     */
    private SVGAParser parser;
    /**
     * Container of the intro animation; hidden at once when the intro was already seen, otherwise
     * shown by showSvga and hidden by hiddenSvga.
     */
    private FrameLayout firstView;
    private SVGAImageView svgaView;
    private RelativeLayout cover_back_view;
    /**
     * Weak reference to the permission dialog, so this activity does not keep the dialog alive;
     * dismissed in onRequestMatchPermissionsSuccess.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_girl_corver;
    }

    @Override
    public boolean getIsFullscreen() {
        return true;
    }

    /**
     * Closes the screen on the left title button; initToolBar hides the toolbar, so this only
     * matters if it is shown again.
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton id) {
        switch (id) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window format is made translucent before the base class setup runs in
        // super.onCreate.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        setToolBarVisible(View.GONE);
    }

    /**
     * 处理相关事务
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Views are looked up before initStatusBarColor, which needs top_status to be non-null.
        top_status = findViewById(R.id.top_status);
        rootView = findViewById(R.id.cover_root_view);
        firstView = findViewById(R.id.cover_first_view);
        empty_view = findViewById(R.id.empty_view);
        svgaView = this.findViewById(R.id.cover_transform_svga);

        initStatusBarColor();
        // The parser must exist before showSvga, which returns without doing anything while parser
        // is null.
        parser = new SVGAParser(this);
        // The intro animation plays only while the stored VOD_FIRST flag still holds its default
        // "0".
        if (isShowFirst()) {
            showSvga();
        } else {
            firstView.setVisibility(View.GONE);
        }
        // Registers this activity as the presenter's view before any fetch, so callBack and the
        // focus callbacks have a target.
        mPresenter.setIView(this);

        cover_back_view = findViewById(R.id.cover_back_view);
        // The back button goes through closeCovers, which hides the loading dialog before
        // finishing.
        cover_back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCovers();
            }
        });
        mRecycleView = findViewById(R.id.corver_recycler);
        // Vertical paging layout manager: one item fills the screen and its listener, set in
        // initListener, reports page selection and release.
        mLayoutManager = new ViewPagerLayoutManager(this,
                OrientationHelper.VERTICAL);

        mCorverAdapter = new CorverAdapter(this, listBeanList);
        mCorverAdapter.setOnCoverListener(new CorverAdapter.OnCoverListener() {
            // Each button click first reports an event to the presenter with the item's vod id and
            // a fixed code (30 here, 50 for head, 10 for chat, 20 for follow), then acts.
            @Override
            public void onMatchClick(VodBean.VodInfo vodInfo, int position) {
                mPresenter.addUserEvent(String.valueOf(vodInfo.getVod_id()), 30);
                jumpMatch(vodInfo);
            }

            @Override
            public void onHeadClick(VodBean.VodInfo vodInfo, int position) {
                mPresenter.addUserEvent(String.valueOf(vodInfo.getVod_id()), 50);
                // Normal users open the girl detail screen and other user types open the user
                // detail screen, in both cases passing the item's typeId as the id query
                // parameter.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    String router = "huhuspeed://userInfo/girl_detail_activity?id=" + vodInfo.getDto().getTypeId();
                    RouterUtil.openActivityByRouter(GirlCoverActivity.this, router);
                } else {
                    String router = "huhuspeed://userInfo/user_detail_activity?id=" + vodInfo.getDto().getTypeId();
                    RouterUtil.openActivityByRouter(GirlCoverActivity.this, router);
                }
            }

            @Override
            public void onChatClick(VodBean.VodInfo vodInfo, int position) {
                mPresenter.addUserEvent(String.valueOf(vodInfo.getVod_id()), 10);
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    // The chat target id is the typeId prefixed with "girl_" for normal users or
                    // "user_" otherwise, and the item's name is passed as the chat title.
                    RongIM.getInstance().startPrivateChat(GirlCoverActivity.this, "girl_" + vodInfo.getDto().getTypeId(), vodInfo.getDto().getName());
                } else {
                    RongIM.getInstance().startPrivateChat(GirlCoverActivity.this, "user_" + vodInfo.getDto().getTypeId(), vodInfo.getDto().getName());
                }
            }

            @Override
            public void onFocusClick(VodBean.VodInfo vodInfo, int position) {
                // Toggle: an already followed item is unfollowed through the call for the current
                // user type; the follow event is only reported when adding a follow.
                if (mCorverAdapter.hasFocus(vodInfo)) {
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        mPresenter.delGirlFocus(vodInfo, position);
                    } else {
                        mPresenter.delUserFocus(vodInfo, position);
                    }
                } else {
                    mPresenter.addUserEvent(String.valueOf(vodInfo.getVod_id()), 20);
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        mPresenter.addGirlFocus(vodInfo, position);
                    } else {
                        mPresenter.addUserFocus(vodInfo, position);
                    }
                }
            }
        });
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setAdapter(mCorverAdapter);
        // The loading dialog stays up until the first video renders, the layout finishes or an
        // error occurs; showEmptyView also hides it.
        showLoding();
        // The paging listener is attached before the first fetch, so onInitComplete can start
        // playback once the rows are laid out.
        initListener();

        // Starts loading the first page; results come back through callBack, noCurrentCallBack or
        // showNetError.
        mPresenter.fetchListData();
    }

    private void initStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the top spacer is sized to the real status bar height, so
            // content below it is not covered by the status bar.
            RelativeLayout.LayoutParams vhlp = (RelativeLayout.LayoutParams) top_status.getLayoutParams();
            vhlp.height = DeviceUtils.getStatusBarHeight(this);
            top_status.setLayoutParams(vhlp);
        }
        // From Marshmallow on, and on MIUI or Flyme below it, the bar is set non-immersive and
        // painted black only when the window fits system windows; on any other older system it is
        // always painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setImmersiveStatusBar(GirlCoverActivity.this, false);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
            }
        } else {
            if (OSUtils.isMiui()) {
                StatusBarUtil.setImmersiveStatusBar(GirlCoverActivity.this, false);
                if (isFitsSystemWindows()) {
                    StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
                }
            } else if (OSUtils.isFlyme()) {
                StatusBarUtil.setImmersiveStatusBar(GirlCoverActivity.this, false);
                if (isFitsSystemWindows()) {
                    StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
                }
            } else {
                StatusBarUtil.setImmersiveStatusBar(GirlCoverActivity.this, false);
                StatusBarUtil.setStatusBarColor(this, Color.BLACK);
            }
        }
    }

    /**
     * True until hiddenSvga stores "1" under VOD_FIRST, so the intro is shown on each launch until
     * one run of the animation completes.
     */
    private boolean isShowFirst(){
        if (String.valueOf(AppSPUtils.get("VOD_FIRST", "0")).equals("0")){
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes when items exist; playVideo is given currentIndex and uses mSeekPosition
        // saved in onPause to continue from the same spot.
        if (listBeanList.size() > 0) {
            AsyncBaseLogs.makeELog("播放视频：onResume");
            playVideo(currentIndex);
            // Reports a view event with code 0 for the item being resumed.
            mPresenter.addUserEvent(String.valueOf(listBeanList.get(currentIndex).getVod_id()), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listBeanList.size() > 0) {
            // Only the row still laid out at currentIndex is paused; if it has been recycled there
            // is nothing to stop.
            View itemView = mRecycleView.getLayoutManager().findViewByPosition(currentIndex);
            if (itemView != null) {
                FullScreenVideoView videoView = itemView.findViewById(R.id.video_view);
                ImageView imgPlay = itemView.findViewById(R.id.img_thumb);
                // The thumbnail is shown instantly, with zero duration, so the blank surface is
                // covered while playback is stopped.
                imgPlay.animate().alpha(1).setDuration(0).start();
                // The position is saved before stopPlayback so onResume can seek back to it.
                mSeekPosition = videoView.getCurrentPosition();
                videoView.stopPlayback();
            }
        }
    }

    /**
     * 滑动监听
     */
    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            // Fires once the layout manager has laid out its first page; the item at currentIndex
            // is started here because playVideo does nothing while its row is not yet attached.
            @Override
            public void onInitComplete() {
                AsyncBaseLogs.makeELog("播放视频：onInitComplete");
                playVideo(currentIndex);
                hiddenLoding();
            }

            // isNext picks which attached child gets its thumbnail restored: child 0 when moving
            // forward, child 1 when moving back. Playback is stopped only if the released page is
            // the one currently playing.
            @Override
            public void onPageRelease(boolean isNext, int position) {
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                updateVideoData(index);
                if (currentIndex == position) {
                    releaseVideo(position);
                }
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // A newly selected page always starts from the beginning, so any position saved by
                // onPause is dropped.
                mSeekPosition = 0;

                // Reselecting the same page does not restart it; a new position reports a view
                // event, refreshes that item's user info and plays it.
                if (currentIndex != position) {
                    AsyncBaseLogs.makeELog("播放视频：onPageSelected");
                    mPresenter.addUserEvent(String.valueOf(listBeanList.get(position).getVod_id()), 0);
                    mPresenter.fetchUserInfo(listBeanList.get(position).getDto().getType(),
                            listBeanList.get(position).getDto().getTypeId(), position);
                    playVideo(position);
                }

                // Reaching the last loaded item other than the first either loads the next page
                // or, when the presenter reports the last page, shows a toast only if this same
                // page was already current.
                if (position != 0 && position == listBeanList.size() - 1) {
                    if (mPresenter.isLastPage()) {
                        if (currentIndex == position) {
                            ToastUtil.showToast("没有更多的视频了");
                        }
                        return;
                    } else {
                        // The page number is advanced before fetching, so callBack receives a page
                        // greater than 1 and appends instead of clearing.
                        mPresenter.addPage();
                        mPresenter.fetchListData();
                        currentIndex = position;
                    }

                }
                currentIndex = position;
            }
        });
    }

    /*播放视频*/
    private void playVideo(final int position) {
        // Playback starts at once when mSeekPosition is 0; otherwise the URI is set and the
        // onPrepared listener seeks to mSeekPosition and starts.
        AsyncBaseLogs.makeELog(getClass(), "开始播放1：" + position);
        isLoding = true;
        // Positions beyond the loaded list are ignored, for example position 5 with only 5 items.
        if (listBeanList == null || position > listBeanList.size() - 1) {
            return;
        }
        final VodBean.VodInfo listBean = listBeanList.get(position);
        // Returns null when the row for this position is not attached; then nothing is played.
        final View itemView = mRecycleView.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            final ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
            final FullScreenVideoView videoView = itemView.findViewById(R.id.video_view);
            videoView.setKeepScreenOn(true);
            // The URI is set on every call because a row's video view is reused and may hold
            // another item's video.
            videoView.setVideoURI(Uri.parse(listBean.getVod_url()));

            if (mSeekPosition == 0) {
                //延时重置加载标记
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The one-second timeout clears the loading flag even if the render-start
                        // info never arrives.
                        if (isLoding) {
                            isLoding = false;

                        }
                    }
                }, 1000);
                showLoding();
                AsyncBaseLogs.makeELog(getClass(), "开始播放：" + listBean.getVod_url());
                // start is only called when the view is not already playing, so the same page is
                // not restarted twice.
                if (!videoView.isPlaying()) {
                    videoView.start();

                }
            }

            // Every info event also turns on looping, so the clip repeats while the page stays
            // selected.
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    mp.setLooping(true);
                    // On the first rendered frame the thumbnail fades out over 200 ms and loading
                    // ends; any other info event also hides loading but returns false.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        imgThumb.animate().alpha(0).setDuration(200).start();
                        isLoding = false;
                        hiddenLoding();
                        return true;
                    }
                    hiddenLoding();
                    return false;
                }
            });

            // The surface callback only writes log lines and does not change playback.
            videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Log.e("surfaceCreated", "surfaceCreated");
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log.e("surfaceCreated", "c");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.e("surfaceCreated", "d");
                }
            });


            //异常监听，主要是出现异常后保证Loding还是会被关闭掉
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // Returning false leaves handling of the error to the video view after hiding
                // loading.
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    hiddenLoding();
                    return false;
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A completion event with code 40 is reported unless the activity is already
                    // finishing.
                    if (!isFinishing()) {
                        mPresenter.addUserEvent(String.valueOf(listBean.getVod_id()), 40);
                    }
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    hiddenLoding();
                    // Only the resume path seeks here; a fresh start was already begun above.
                    if (mSeekPosition != 0) {
                        videoView.seekTo(mSeekPosition);
                        videoView.start();
                    }
                }
            });
        }
    }

    /*释放视频*/
    private void releaseVideo(int index) {
        // Stops the player in the row for this adapter position if that row is still attached.
        View itemView = mRecycleView.getLayoutManager().findViewByPosition(index);
        if (itemView != null) {
            FullScreenVideoView videoView = itemView.findViewById(R.id.video_view);
            if (videoView != null) {
                videoView.stopPlayback();
            }
        }
    }

    /*修改当前视频数据*/
    private void updateVideoData(int index) {
        // getChildAt takes an index among the currently attached rows, not an adapter position, so
        // 0 and 1 mean the first and second visible child.
        View itemView = mRecycleView.getChildAt(index);
        if (itemView != null) {
            ImageView imgPlay = itemView.findViewById(R.id.img_thumb);
            // Brings the thumbnail back over the video so the next time the row is shown it starts
            // covered.
            imgPlay.animate().alpha(1).start();
        }
    }

    private void showLoding() {
        // The builder is created once and reused for every later show.
        if (mDialogloding == null) {
            mDialogloding = new CorverLoading(this);
        }
        // A second call while the dialog is showing does nothing, so nested showLoding calls do
        // not stack dialogs.
        if (isShowLoding) {
            return;
        }
        // No dialog is shown once the activity is finishing, because its window is going away.
        if (!isFinishing()) {
            isShowLoding = true;
            mDialogloding.setLoadingBuilder(Z_TYPE.SINGLE_CIRCLE)
                    .setLoadingColor(Color.parseColor("#ffffff"))
                    .setHintText("")
                    .setHintTextColor(Color.GRAY)
                    .setDialogBackgroundColor(Color.parseColor("#00000000"));
            // hiddenLoding drops the dialog instance, so most calls here create a fresh dialog
            // from the builder.
            showZLoadingDialog();
        }
    }

    /**
     * 显示加载对话框，没有时先创建
     */
    private void showZLoadingDialog() {
        if (mZLoadingDialog != null) {
            mZLoadingDialog.show();
        } else {
            mZLoadingDialog = mDialogloding.create();
            // Touches outside the dialog go to the activity window, so the feed can still be
            // swiped while loading shows.
            mZLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mZLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press, with a repeat count of 0, dismisses the dialog and
                    // closes the screen; returning false still lets the key through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            mZLoadingDialog.show();
        }
    }

    private void hiddenLoding() {
        // isShowLoding is cleared first, so a second call while dismissing does nothing.
        if (isShowLoding) {
            isShowLoding = false;
            // Both the builder and its created dialog are dismissed, and the dialog is nulled so
            // the next showZLoadingDialog builds a new one.
            mDialogloding.dismiss();
            if (mZLoadingDialog.isShowing()) {
                mZLoadingDialog.dismiss();
                mZLoadingDialog = null;
            }
        }
    }

    private void closeCovers() {
        hiddenLoding();
        finish();
    }

    /**
     * 竖屏横向填满并压缩视频尺寸
     *
     * @param mVideoView   播放器view
     * @param screenHeight 控制view的高度
     * @param videoWidth   播放视频的宽度
     * @param videoHeight  播放视频的高度
     * @param rate         视频的宽度和高度的比例
     */
    private void refreshPortraitScreen(FullScreenVideoView mVideoView, int screenHeight, int videoWidth, int videoHeight, float rate) {
        //当视频的宽度和高度都不能为0才能继续
        if (videoHeight > 0 && videoWidth > 0) {
            //实际需要显示的控件宽度，就是屏幕宽度
            int mVideoContainerWidth = ScreenUtils.getScreenWidth(this);
            //播放器最终显示的高度
            int layoutHeight = screenHeight;
            // Widths and heights are in pixels; the result is applied to the surface holder and to
            // the view's own measure.
            if (videoHeight > 0 && videoWidth > 0) {
                // Video wider than the screen: for example a 1280x720 clip on a 1080x1920 screen
                // takes the branch below, since its height is within the container.
                if (videoWidth > mVideoContainerWidth) { // 如果视频的原始宽度大于屏幕的宽度
                    if (videoHeight <= screenHeight) {
                        //视频高度与容器高度的比例
                        double scaleSize1 = (double) videoHeight / (double) screenHeight;
                        // Height ratio 720/1920 = 0.375, so the width grows by 62.5%: 1280 +
                        // 0.625*1280 = 2080, while the layout height stays at the container height
                        // of 1920.
                        videoWidth = (int) ((double) videoWidth + (1 - scaleSize1) * (double) videoWidth);
                    } else {
                        //原始视频宽度为容器宽度的几倍
                        double scaleSize1 = twoDecimal((double) videoWidth / (double) mVideoContainerWidth);
                        //视频高度为容器高度的几倍
                        double scaleSize2 = twoDecimal((double) videoHeight / (double) screenHeight);
                        // Both ratios are rounded to two places before comparing; a 1440x2560 clip
                        // on 1080x1920 gives 1.33 and 1.33, so it goes to the else branch.
                        if (scaleSize1 < scaleSize2) {
                            // When the width ratio is smaller, the height shrinks by the width's
                            // excess ratio and becomes the layout height only if it still fills
                            // the container; the width is pinned to the screen width.
                            int scaledHeight = (int) ((double) videoHeight - (scaleSize1 - 1) * (double) videoHeight);
                            if (scaledHeight >= screenHeight) {
                                layoutHeight = scaledHeight;
                            }
                            videoWidth = mVideoContainerWidth;
                        } else {
                            // Shrinks the width by its excess ratio: 1440 - 0.33*1440 = 964.8,
                            // truncated to 964, then raised to the screen width 1080 by the check
                            // below.
                            videoWidth = (int) ((double) videoWidth - (scaleSize1 - 1) * (double) videoWidth);
                            if (videoWidth < mVideoContainerWidth) {
                                videoWidth = mVideoContainerWidth;
                            }
                        }

                    }
                } else {
                    //当视频的原始宽度小于屏幕宽度的时候，宽度拉伸到屏幕大小
                    if (videoHeight > screenHeight) {//如果视频的高度大于容器的高度
                        // Narrower but taller clip: the height grows by the fraction the width
                        // falls short of the screen, and the width is set to the screen width.
                        double scaleSize1 = (double) videoWidth / (double) mVideoContainerWidth;
                        // For example 720x2400 on 1080x1920: ratio 0.667, height 2400 + 0.333*2400
                        // = 3200, width 1080.
                        layoutHeight = (int) ((double) videoHeight + (1 - scaleSize1) * (double) videoHeight);
                        videoWidth = mVideoContainerWidth;
                    } else {//如果视频原始高度小于容器高度，按宽度拉伸的倍数拉高视频
                        //注意这里需要把第一个值强转，否则会变成0，ps:java除法位数不足会被化0，导致宽高为0
                        double scaleSize1 = ((double) mVideoContainerWidth) / ((double) videoWidth);
                        // Scales the height by the same factor that stretches the width to the
                        // screen: 720x1280 on 1080 wide gives factor 1.5 and height 1280 +
                        // 0.5*1280 = 1920.
                        int scaledHeight = (int) ((double) videoHeight + (scaleSize1 - 1) * (double) videoHeight);
                        // When the stretched height still falls short of the container, the width
                        // is widened by the shortfall ratio instead, so the container height is
                        // filled and the sides overflow.
                        if (scaledHeight < screenHeight) {
                            // For example 720x960 on 1080x1920: scaled height 1440, ratio
                            // 1920/1440 = 1.333, width 1080 + 0.333*1080 = 1440, layout height
                            // stays 1920.
                            videoWidth = (int) ((double) mVideoContainerWidth + ((double) screenHeight / (double) scaledHeight - 1) * (double) mVideoContainerWidth);
                        } else {
                            // The stretched height fills or exceeds the container, so it becomes
                            // the layout height at full screen width; 1920 here gives an exact
                            // fit.
                            layoutHeight = scaledHeight;
                            videoWidth = mVideoContainerWidth;
                        }
                    }
                }
            } else {
                layoutHeight = videoHeight;
            }
            //设置播放器显示的高度和宽度
            mVideoView.getHolder().setFixedSize(videoWidth, layoutHeight);
            // Both the surface buffer size and the view's measured size get the same values, then
            // a layout pass applies them.
            mVideoView.setMeasure(videoWidth, layoutHeight);
            mVideoView.requestLayout();
        }
    }

    //保留两位小数
    private double twoDecimal(double ds) {
        // The BigDecimal holds the double's exact binary value before rounding.
        BigDecimal b = new BigDecimal(ds);
        // Rounds half up to two places: 1.3333 becomes 1.33 and 1.875 becomes 1.88.
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    @Override
    public void callBack(VodBean bean, int page) {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        // The first page replaces the whole list; later pages are appended after what is already
        // there.
        if (page == 1) {
            listBeanList.clear();
        }
        // Items are appended in the order the server returned them.
        for (int i = 0; i < bean.getData().getList().size(); i++) {
            VodBean.VodInfo listBean = bean.getData().getList().get(i);
            listBeanList.add(listBean);
        }
        mCorverAdapter.notifyDataSetChanged();
        // Refreshes the user info for the current item after each page, so its follow and room
        // state are current.
        mPresenter.fetchUserInfo(listBeanList.get(currentIndex).getDto().getType(),
                listBeanList.get(currentIndex).getDto().getTypeId(), currentIndex);
        // On the first page the feed starts at item 0; if that row is not laid out yet,
        // onInitComplete starts it instead.
        if (page == 1 && listBeanList.size() > 0) {
            AsyncBaseLogs.makeELog("播放视频：callBack");
            mPresenter.addUserEvent(String.valueOf(listBeanList.get(0).getVod_id()), 0);
            playVideo(0);
        }
    }

    /**
     * A failed load shows its message as a toast; only a failure on the first page replaces the
     * feed with the empty view.
     */
    @Override
    public void noCurrentCallBack(VodBean bean, String msg, int page) {
        ToastUtil.showToast(msg);
        if (page == 1) showEmptyView(msg);
    }

    @Override
    public void onRefreshUserInfo(VodUserInfoBean userInfo, int position) {
        // A null result or null data leaves the item and its row unchanged.
        if (userInfo != null && userInfo.getData() != null) {
            listBeanList.get(position).setPair_room(userInfo.getData().getPair_room());
            listBeanList.get(position).setRoom_info(userInfo.getData().getRoom_info());
            listBeanList.get(position).setDto(userInfo.getData().getDto());
            // The cached item is updated even when its row is not on screen, so the adapter shows
            // the new state when the row is bound again.
            View itemView = mRecycleView.getLayoutManager().findViewByPosition(position);
            if (itemView != null) {

                TextView cover_focus_text = itemView.findViewById(R.id.cover_focus_text);
                View cover_focus_view = itemView.findViewById(R.id.cover_focus_view);
                LinearLayout cover_match_btn = itemView.findViewById(R.id.cover_match_btn);
                TextView cover_match_text = itemView.findViewById(R.id.cover_match_text);

                // The follow label shows 已关注 at 70% opacity when already followed, otherwise 关注 at
                // full opacity.
                if (mCorverAdapter.hasFocus(listBeanList.get(position))) {
                    cover_focus_text.setText("已关注");
                    cover_focus_text.setAlpha(0.7f);
                    cover_focus_view.setAlpha(0.7f);
                } else {
                    cover_focus_text.setText("关注");
                    cover_focus_text.setAlpha(1);
                    cover_focus_view.setAlpha(1);
                }

                // A pair room takes priority: type 1 gets the exclusive icon and text, any other
                // type the match icon; otherwise a room_info with room_type 3 shows the party
                // button, and in every other case the button is hidden.
                if (listBeanList.get(position).getPair_room() != null) {
                    cover_match_btn.setVisibility(View.VISIBLE);
                    if (listBeanList.get(position).getPair_room().getType() == 1) {
                        cover_match_btn.setBackgroundResource(R.mipmap.icon_cover_exclusive);
                        cover_match_text.setText("专属相亲");
                    } else {
                        cover_match_btn.setBackgroundResource(R.mipmap.icon_cover_match);
                        cover_match_text.setText("相亲中");
                    }
                } else if (listBeanList.get(position).getRoom_info() != null &&
                        listBeanList.get(position).getRoom_info().getRoom_type() == 3) {
                    cover_match_btn.setVisibility(View.VISIBLE);
                    cover_match_btn.setBackgroundResource(R.mipmap.icon_cover_party);
                    cover_match_text.setText("视频交友");
                } else {
                    cover_match_btn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The presenter calls this after a follow succeeds; the status is set to 40, the same value
     * onRemoveFocusSuccess resets to 0.
     */
    @Override
    public void onAddFocusSuccess(VodBean.VodInfo vodInfo, int position) {
        // The status is changed on the item first so the adapter's hasFocus reflects it when rows
        // are rebound.
        vodInfo.getDto().setFocusStatus(40);
        View itemView = mRecycleView.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            TextView cover_focus_text = itemView.findViewById(R.id.cover_focus_text);
            View cover_focus_view = itemView.findViewById(R.id.cover_focus_view);
            cover_focus_text.setText("已关注");
            cover_focus_text.setAlpha(0.7f);
            cover_focus_view.setAlpha(0.7f);
        }
        // Copies the new status to every other item of the same person so their rows agree.
        refreshOtherFocus(40, position);
    }

    @Override
    public void onRemoveFocusSuccess(VodBean.VodInfo vodInfo, int position) {
        vodInfo.getDto().setFocusStatus(0);
        View itemView = mRecycleView.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            TextView cover_focus_text = itemView.findViewById(R.id.cover_focus_text);
            View cover_focus_view = itemView.findViewById(R.id.cover_focus_view);
            cover_focus_text.setText("关注");
            cover_focus_text.setAlpha(1);
            cover_focus_view.setAlpha(1);
        }
        refreshOtherFocus(0, position);
    }

    /**
     * The empty view is shown only when the presenter is still on page 1; the page argument passed
     * in is not checked here.
     */
    @Override
    public void showNetError(String msg, int page) {
        super.showNetError(msg, page);
        if (mPresenter.getPage() == 1) showEmptyView(getResources().getString(R.string.web_error));
    }

    /*同步刷新其他的关注状态*/
    private void refreshOtherFocus(int focusType, int nowMatchIndex) {
        // Items with the same typeId as the changed one get the same status: if items 0 and 3
        // share typeId 7, following at 0 also marks item 3.
        for (int i = 0; i < listBeanList.size(); i++) {
            if (i != nowMatchIndex && listBeanList.get(nowMatchIndex).getDto().getTypeId() == listBeanList.get(i).getDto().getTypeId()) {
                listBeanList.get(i).getDto().setFocusStatus(focusType);
            }
        }
    }

    /**
     * Loading is hidden before the retry view is shown, so it does not sit on top of it.
     */
    private void showEmptyView(String msg) {
        hiddenLoding();
        // The view is created and added once; later calls leave the first message in place.
        if (emptyView == null) {
            emptyView = new CoverEmptyView(this);
            emptyView.setMsg(msg);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view retries the current page; callBack hides the view
                    // when data arrives.
                    mPresenter.fetchListData();
                }
            });
            empty_view.addView(emptyView);
        }
    }

    public void showSvga(){
        // Without the animation view or the parser nothing is shown, and the VOD_FIRST flag stays
        // unset.
        if(svgaView==null){
            return;
        }
        if(parser==null){
            return;
        }
        // Decoding runs through the parser and calls back with the parsed animation or with
        // onError.
        parser.decodeFromAssets("video_change.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
                // The container is made visible only after decoding succeeds.
                firstView.setVisibility(View.VISIBLE);
                // The intro plays for three seconds, then stops and is hidden, which also marks it
                // as seen.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svgaView.stopAnimation(true);
                        hiddenSvga();
                    }
                },3000);
            }

            // On a decode error nothing happens and the flag is not written, so a later launch
            // tries again.
            @Override
            public void onError() {

            }
        } );
    }

    public void hiddenSvga(){
        firstView.setVisibility(View.GONE);
        // Stores "1" so isShowFirst returns false from now on.
        AppSPUtils.put("VOD_FIRST","1");
    }

    /*跳进相亲*/
    private VodBean.CoverRoom currentRoom;
    /**
     * Party room chosen by jumpMatch; used only when currentRoom is null, and cleared after
     * launching.
     */
    private DynamicBean.RoomInfo currentPartyRoom;

    /**
     * Both room fields are filled here and read later either by the permission callback or by
     * onRequestMatchPermissionsSuccess, so they must be set before the permission check.
     */
    public void jumpMatch(final VodBean.VodInfo vodInfo) {
        // A pair room counts only when it carries ext_info, because the join calls read the
        // channel and host data from it; without one, a room_info alone is enough.
        if ((vodInfo.getPair_room() != null && vodInfo.getPair_room().getExt_info() != null)
                || vodInfo.getRoom_info() != null) {
            currentRoom = (vodInfo.getPair_room() != null && vodInfo.getPair_room().getExt_info() != null)
                    ? vodInfo.getPair_room() : null;
            currentPartyRoom = vodInfo.getRoom_info();
            // Checks the video permissions with request code 24; granted permissions go to
            // hasPermisson, otherwise the activity's permission result callbacks handle the rest.
            CallPermissonManager.checkVideoPermisson(this,
                    24, new CallPermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            if (currentRoom != null) {
                                boolean isMaster = false;
                                // The user is the room's master when their uid equals the room
                                // creator's id.
                                if (UserStorage.getInstance().getUid() == vodInfo.getPair_room().getCreate_id()) {
                                    isMaster = true;
                                }
                                // Exclusive rooms, type 1, ask normal users to confirm first;
                                // other user types join straight away, and any other pair room
                                // type joins as a match room.
                                if (currentRoom.getType() == 1) {
                                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                        showExclusiveDialog(isMaster);
                                    } else {
                                        joinExclusiveRoom(isMaster);
                                    }
                                } else {
                                    joinMatchRoom(isMaster);
                                }
                            } else if (currentPartyRoom != null) {
                                // With only a party room, the creator id from room_info decides
                                // the master flag and the party room is joined.
                                boolean isMaster = false;
                                if (UserStorage.getInstance().getUid() == vodInfo.getRoom_info().getCreate_id()) {
                                    isMaster = true;
                                }
                                joinMatchRoom(isMaster);
                            }
                        }

                        @Override
                        public void hasNoPermisson() {

                        }

                        @Override
                        public void showDialog(PermissonDialog dialog) {
                            // Keeps the permission dialog shown by the manager so it can be
                            // dismissed when permissions are granted.
                            mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                        }
                    });
        } else {
            ToastUtil.showToast("房间信息出错");
        }
    }

    @Override
    protected void onRequestMatchPermissionsFail() {
        super.onRequestMatchPermissionsFail();
        ToastUtil.showToast("进入直播间失败，请授予相关权限");
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // The dialog is dismissed only if it still exists, is showing and the activity is not
        // finishing.
        if (mPermissonDialog != null && mPermissonDialog.get() != null
                && mPermissonDialog.get().isShowing() && !isFinishing()) {
            mPermissonDialog.get().dismiss();
        }
        // Repeats the routing of hasPermisson using the stored room; a room already joined has
        // been cleared to null and is not joined again.
        if (currentRoom != null) {
            // The join calls read ext_info, so a room without it only gets an error toast.
            if (currentRoom.getExt_info() == null) {
                ToastUtil.showToast("房间信息错误");
            } else {
                boolean isMaster = false;
                if (UserStorage.getInstance().getUid() == currentRoom.getCreate_id()) {
                    isMaster = true;
                }
                if (currentRoom.getType() == 1) {
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        showExclusiveDialog(isMaster);
                    } else {
                        joinExclusiveRoom(isMaster);
                    }
                } else {
                    joinMatchRoom(isMaster);
                }
            }
        } else if (currentPartyRoom != null) {
            boolean isMaster = false;
            if (UserStorage.getInstance().getUid() == currentPartyRoom.getCreate_id()) {
                isMaster = true;
            }
            joinMatchRoom(isMaster);
        }
    }

    /*显示专属弹窗*/
    private void showExclusiveDialog(final boolean isMaster) {
        // Joins only after the user confirms; cancelling just closes the dialog and keeps
        // currentRoom set.
        AppCommon.showExclusiveDialog(this, new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom(isMaster);
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /*进入专属房间*/
    private void joinExclusiveRoom(boolean isMaster) {
        // Requires currentRoom with non-null ext_info, as checked by jumpMatch and
        // onRequestMatchPermissionsSuccess.
        AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
        // The creator id is passed as a chat-style id with the "girl_" prefix, alongside the room
        // name, channel and host data from ext_info.
        LiveMatchManager.matchExclusiveStart(this, isMaster,
                currentRoom.getName(),
                currentRoom.getExt_info().getChannel_name(),
                String.valueOf(currentRoom.getId()),
                "girl_" + String.valueOf(currentRoom.getCreate_id()),
                currentRoom.getExt_info().getHostName(),
                currentRoom.getExt_info().getHostHeadImg());
        // Cleared after launch so a later permission result does not join the same room again.
        currentRoom = null;
    }

    /*进入相亲房间*/
    private void joinMatchRoom(boolean isMaster) {
        // A pair room wins over a party room when both are set.
        if (currentRoom != null) {
            AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
            LiveMatchManager.matchMakerStart(this, isMaster,
                    currentRoom.getName(),
                    currentRoom.getExt_info().getChannel_name(),
                    String.valueOf(currentRoom.getId()),
                    "girl_" + String.valueOf(currentRoom.getCreate_id()),
                    currentRoom.getExt_info().getHostName(),
                    currentRoom.getExt_info().getHostHeadImg());
            currentRoom = null;
        } else if (currentPartyRoom != null) {
            AsyncBaseLogs.makeLog(getClass(), "进入多人房间");
            // Party rooms have no name or host data here, so those arguments are passed as empty
            // strings.
            LiveMatchManager.matchPartyStart(this, isMaster,
                    "",
                    currentPartyRoom.getChannel_name(),
                    String.valueOf(currentPartyRoom.getRoom_id()),
                    "girl_" + String.valueOf(currentPartyRoom.getCreate_id()),
                    "",
                    "");
            // Cleared after launch for the same reason as currentRoom.
            currentPartyRoom = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the base class tears the activity down, so it is
        // not left attached to a destroyed window.
        hiddenLoding();
        super.onDestroy();
        // Drops the pending one-second loading reset and intro animation stop, so they cannot run
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives follow status changes published under this tag and refreshes the current item's
     * user info, which reaches the row through onRefreshUserInfo.
     */
    @Subscriber(tag = "UserFocusStatusEvent")
    private void updateFocusStatus(UserFocusStatusEvent event) {
        mPresenter.fetchUserInfo(listBeanList.get(currentIndex).getDto().getType(),
                listBeanList.get(currentIndex).getDto().getTypeId(), currentIndex);
    }
}
