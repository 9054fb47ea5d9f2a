/*
 * Runs a screen where the user composes a greeting from text, an optional photo and an optional
 * voice clip, above a two-page pager of greeting lists. The header view reports taps through one
 * listener, and the activity routes each one to the presenter, to the camera or gallery, or to the
 * recorder. The presenter holds the chosen image and voice paths and submits them. Recording is
 * press-and-hold: ACTION_DOWN shows a volume dialog and starts both the recorder and a sampling
 * thread, and the recorder's onStop callback keeps or deletes the file depending on mRecordState.
 * One UPlayer plays a single clip at a time, and mPlayType records whether the header or a list
 * owns it, so stop callbacks reset the right icon.
 */
package com.lanvelor.module.mine.hello.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.util.FileUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.CrossPagerTitleView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.common.play.AudioRecoderUtils;
import com.lanvelor.module.mine.hello.fragment.SayHelloHotFragment;
import com.lanvelor.module.mine.hello.fragment.SayHelloMineFragment;
import com.lanvelor.module.mine.hello.iview.ISayNewHelloView;
import com.lanvelor.module.mine.hello.presenter.SayNewHelloPresenter;
import com.lanvelor.module.mine.hello.ui.SayHelloHeadView;
import com.lanvelor.widget.UPlayer;
import com.garsatix.chatim.chat.adapter.FragAdapter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.imagepicker.ImagesPikerUtils;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.person.SayHelloNewBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Serves as the presenter's view and as the recorder's listener (onUpdate, onStop). It is also the
 * player's listener, through onPlayStop.
 */
public class SayNewHelloActivity extends BaseActivity<SayNewHelloPresenter> implements ISayNewHelloView, AudioRecoderUtils.OnAudioStatusUpdateListener, UPlayer.UPlayerLisenter {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.say_head)
    RelativeLayout sayHeadView;
    @BindView(R.id.indicator_view)
    MagicIndicator magicIndicator;
    /**
     * Built in code rather than bound, and placed inside the sayHeadView container by
     * initHeaderView.
     */
    private SayHelloHeadView mSayHelloHeadView;
    private ActionSheet mActionSheet;
    private SayHelloMineFragment mineFragment;
    private SayHelloHotFragment hotFragment;
    private List<SayHelloNewBean.Data> sayBeanList = new ArrayList<>();
    /**
     * Tab titles are added in the same order as mFragments, so tab index i selects pager page i.
     */
    private List<String> titleList = new ArrayList<>();
    private FragAdapter mFragAdapter;
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton btn) {
        // The keyboard is hidden before finishing, so it does not linger over the previous screen.
        switch (btn) {
            case LEFT:
                hiddenKeyBoard();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after the camera or gallery result
        // has been delivered.
        mSayHelloHeadView.clearEditFocus();
    }

    @Override
    public void initToolBar(TitleBuilder tb) {
        tb.setMiddleTitleText("打招呼")
                .setLeftDrawable(R.mipmap.icon_title_back_black)
                .setLeftText("我");
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Created before anything can start recording, because ObtainDecibelThread posts to it.
        // The no-argument Handler binds to the looper of the thread running this method.
        volumeHandler = new ShowVolumeHandler();
        // The microphone check completes through a callback that sets isHavePermission, which
        // onRecord reads later.
        requestPermission();
        initActionSheet();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The header view must exist before addHeaderAction attaches its listener to it.
        initHeaderView();
        addHeaderAction();
        // initFragment fills titleList and mFragments. Both the pager adapter and the indicator
        // adapter read them, so it must run first.
        initFragment();
        initViewPager();
        initMagicIndicator();
        mPresenter.fetchListData();
        // The recorder is created here with this activity as its listener, so progress arrives in
        // onUpdate and the finished file in onStop.
        mRecoderUtils = new AudioRecoderUtils();
        mRecoderUtils.setOnAudioStatusUpdateListener(this);
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        titleList.add("我的招呼");
        titleList.add("热门招呼");
        mineFragment = new SayHelloMineFragment();
        mineFragment.setOnPlayListener(new SayHelloMineFragment.OnPlayListener() {
            @Override
            public void playAudio(String url) {
                // Play type 2 marks the mine list as the owner of playback, so onPlayStop resets
                // that list.
                SayNewHelloActivity.this.playAudio(url, 2);
            }

            @Override
            public void playItemStop() {
                SayNewHelloActivity.this.playItemStop();
            }

            @Override
            public void onRefreshSayView() {
                mPresenter.fetchListData();
            }
        });

        hotFragment = new SayHelloHotFragment();
        hotFragment.setOnPlayListener(new SayHelloHotFragment.OnPlayListener() {
            @Override
            public void playAudio(String url) {
                // Play type 3 marks the hot list as the owner of playback.
                SayNewHelloActivity.this.playAudio(url, 3);
            }

            @Override
            public void playItemStop() {
                SayNewHelloActivity.this.playItemStop();
            }

            @Override
            public void onRefreshSayView() {
                mPresenter.fetchListData();
            }
        });
        mFragments.add(mineFragment);
        mFragments.add(hotFragment);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mFragAdapter = new FragAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mFragAdapter);
        // Swipes are forwarded to the indicator so its tabs follow the pager. The other direction,
        // tab tap to page, is set in getTitleView.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 初始化magicIndicator
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#F4F4F4"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the tabs share the indicator's width equally instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CrossPagerTitleView colorTransitionPagerTitleView = new CrossPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titleList.get(index));
                // Normal and selected colors are the same, so the selected tab shows only through
                // its size (18 vs 16) and the line indicator.
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#202020"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#202020"));
                colorTransitionPagerTitleView.setmNormalSize(16);
                colorTransitionPagerTitleView.setmSelectedSize(18);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each tab jumps to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 7dp width set next, instead of matching
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(SayNewHelloActivity.this, 7));
                indicator.setYOffset(UIUtil.dip2px(context, 4));
                indicator.setColors(Color.parseColor("#202020"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 初始化界面
     */
    private void initHeaderView() {
        mSayHelloHeadView = new SayHelloHeadView(this);
        // The container is emptied first, so it only ever holds this one header view.
        sayHeadView.removeAllViews();
        sayHeadView.addView(mSayHelloHeadView);
    }

    private void initActionSheet() {
        mActionSheet = new ActionSheet(this);
        List<ActionSheetBean> mActionSheetBeans = new ArrayList<>();
        // Indices 0 and 1 are the values the click listener below compares against.
        ActionSheetBean mActionSheetBean = new ActionSheetBean(0, "拍照");
        ActionSheetBean mActionSheetBean1 = new ActionSheetBean(1, "从手机相册中选取");
        mActionSheetBeans.add(mActionSheetBean);
        mActionSheetBeans.add(mActionSheetBean1);
        mActionSheet.addItems(mActionSheetBeans);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean sheetBean) {
                mActionSheet.dismiss();
                if (sheetBean.getIndex() == 0) {
                    // Only the photo option is refused while CallCheckUtil reports an open call;
                    // the gallery option is not checked.
                    if (CallCheckUtil.isOpenSinglePro()) {
                        ToastUtil.showToast("视频聊期间无法拍照");
                    } else {
                        gotoCamera();
                    }
                } else if (sheetBean.getIndex() == 1) {
                    gotoSelectImgActivity();
                }
            }
        });
    }

    private void addHeaderAction() {
        mSayHelloHeadView.setSayHelloHeadViewOnClickLisenter(new SayHelloHeadView.SayHelloHeadViewOnClickLisenter() {
            @Override
            public void onSelectImage() {
                // The camera permission is required before the sheet opens, even though one of its
                // options is the gallery.
                PermissionManager.checkCameraPermisstion(SayNewHelloActivity.this, new PermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        hiddenKeyBoard();
                        mActionSheet.show();
                    }

                    @Override
                    public void noHasPermisson() {
                        PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
                    }

                    @Override
                    public void noHasPermissionAndReject() {
                        PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
                    }
                });
            }

            @Override
            public boolean onRecord(View v, MotionEvent event) {
                // ACTION_DOWN returns false when it starts nothing (missing permission or a clip
                // already kept); every other path returns true.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (CallCheckUtil.isOpenSinglePro()) {
                            ToastUtil.showToast("视频聊期间无法录音");
                        } else {
                            // isHavePermission is set only by requestPermission's success
                            // callback. Without it the request is repeated and this touch is
                            // declined.
                            if (isHavePermission) {
                                // Stops any playback first, so the player and the recorder are
                                // never running together.
                                playItemStop();
                                // State 2 means a finished clip is kept. Only onDeleteRecord,
                                // onCommitSuccess or a short recording bring it back to 0.
                                if (mRecordState == 2) {
                                    ToastUtil.showToast("录音已完成，可以删除重新录制");
                                    return false;
                                }
                                mRecordState = 0;
                                initDialogAndStartRecord();
                            } else {
                                requestPermission();
                                return false;
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // During a call ACTION_DOWN started nothing, so ACTION_UP has nothing to
                        // stop.
                        if (CallCheckUtil.isOpenSinglePro()) {

                        } else {
                            // finishRecord can still drop this back to 0 when the hold was shorter
                            // than MIN_INTERVAL_TIME.
                            mRecordState = 2;
                            finishRecord();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (CallCheckUtil.isOpenSinglePro()) {

                        } else {
                            // State 0 makes onStop delete the recorded file instead of keeping it.
                            mRecordState = 0;
                            cancelRecord();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }

            @Override
            public void onTouchPlay() {
                PermissionManager.checkStorage(SayNewHelloActivity.this, new PermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        // State 1 is set by onUpdate while the recorder reports progress.
                        if (mRecordState == 1) {
                            ToastUtil.showToast("正在录音中");
                            return;
                        }
                        // Both null and the empty string mean there is no clip; onDeleteRecord and
                        // onCommitSuccess store the empty string.
                        if (mPresenter.getVoicePath() == null) {
                            ToastUtil.showToast("还没有录音");
                            return;
                        }
                        if (mPresenter.getVoicePath().length() == 0) {
                            ToastUtil.showToast("还没有录音");
                            return;
                        }
                        // Type 1 marks the header's own clip, so the header's play icon switches
                        // to stop.
                        playAudio(mPresenter.getVoicePath(), 1);
                    }
                });
            }

            @Override
            public void onDeleteRecord() {
                // Resetting to 0 lets ACTION_DOWN start a new recording.
                mRecordState = 0;
                mSayHelloHeadView.refreshRecordTime("");
                mSayHelloHeadView.hiddenPlayView(true);
                mPresenter.setVoicePath("");
                // playRecordStop stops the player only when the header clip owns it, so a list
                // item that is playing keeps playing.
                playRecordStop();
            }

            @Override
            public void onDeleteImage() {
                mSayHelloHeadView.hiddenImageContent();
                mPresenter.setImagePath("");
            }

            @Override
            public void onQuestion() {
                openActivity(SayHelloActivity.class);
            }

            @Override
            public void onCommit(String content) {
                // The text is passed in here, while the image and voice paths have already been
                // handed to the presenter through its setters.
                if (mRecordState == 1) {
                    ToastUtil.showToast("正在录音中...");
                } else {
                    hiddenKeyBoard();
                    mPresenter.auditSay(content);
                }
            }
        });
    }

    /**
     * Shows the btn_msg value from the fetched data in the header.
     */
    @Override
    public void onRequestListSuccess(SayHelloNewBean newHelloBean) {
        //更新时间
        mSayHelloHeadView.showSendTime(newHelloBean.getData().getBtn_msg());
    }

    /**
     * Reloads the header data and the mine list after a successful send.
     */
    @Override
    public void onRefreshSayView() {
        ToastUtil.showToast("发送成功");
        //刷新列表
        mPresenter.fetchListData();
        if (mineFragment != null) {
            mineFragment.refreshList();
        }
    }

    @Override
    public void onCommitSuccess() {
        //清空数据
        mRecordState = 0;
        mSayHelloHeadView.clearEditAll();
        mPresenter.setVoicePath("");
        playItemStop();
        playRecordStop();
        mPresenter.setImagePath("");
        mPresenter.fetchListData();
        if (mineFragment != null) {
            mineFragment.refreshList();
        }
    }

    @Override
    public void onDelSuccess(String id) {
        //更新数据
        for (SayHelloNewBean.Data sayBean : this.sayBeanList) {
            // Integer.parseInt throws NumberFormatException for a non-numeric id. Breaking right
            // after remove stops the loop before the iterator is used on the changed list.
            if (sayBean.getId() == Integer.parseInt(id)) {
                sayBeanList.remove(sayBean);
                break;
            }
        }
        ToastUtil.showLongToast("删除成功");
    }

    public void gotoCamera() {
        // The presenter supplies the temp file. Its path is stored as the DATA column of a new
        // MediaStore row, and that row's content Uri is passed as EXTRA_OUTPUT so the camera
        // writes there.
        imgTempFile = mPresenter.createCameraTempFile();
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues value = new ContentValues(1);
        value.put(MediaStore.Images.ImageColumns.DATA, imgTempFile.getAbsolutePath());
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value));
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intentFromCapture, 100);
    }

    /**
     * 跳转到选择图片
     */
    public void gotoSelectImgActivity() {
        // Request code 101 selects the gallery branch in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        switch (requestCode) {
            case 100:
                // The photo is read from imgTempFile, because the camera was given an output
                // location rather than returning data.
                if (resultCode == Activity.RESULT_OK && imgTempFile != null) {
                    path = AppCommon.getRealFilePathFromUri(getApplicationContext(), Uri.fromFile(imgTempFile));
                    mPresenter.setImagePath(path);
                    mSayHelloHeadView.loadImage(imgTempFile);

                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectUri = data.getData();
                    path = AppCommon.getRealFilePathFromUri(getApplicationContext(), selectUri);
                    try {
                        // The size check comes first. Any exception from resolving or measuring
                        // the file is caught below and only printed, with no toast.
                        if (FileUtils.checkImageSize(FileUtils.getFileSize(new File(path)))) {
                            // Formats are rejected by file-name suffix only.
                            if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
                                ToastUtil.showToast("不支持gif图片");
                                return;
                            }
                            if (!TextUtils.isEmpty(path) && path.endsWith(".heic")) {
                                ToastUtil.showToast("暂不支持heic格式图片");
                                return;
                            }
                            if (ImagesPikerUtils.imageBroken(path, 0)) {
                                ToastUtil.showToast("图片已损坏");
                                return;
                            }
                            // The path is stored and shown only after the size, format and damage
                            // checks have all passed.
                            mPresenter.setImagePath(path);
                            mSayHelloHeadView.loadImage(path);
                        } else {
                            ToastUtil.showToast("选取图片过大");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Transitions: ACTION_DOWN sets 0 and onUpdate then sets 1; ACTION_UP sets 2, or 0 if the hold
     * was under 1.5s. Cancel, delete and commit set 0, and the 60s cap sets 2.
     */
    private int mRecordState = 0;//0不在、1录音中、2录音完成

    /**
     * Set by playAudio and read by playRecordStop and onPlayStop to decide which icon or list to
     * reset.
     */
    private int mPlayType = 1;//播放类型 1：录音 2：我的招呼 3：热门招呼

    /**
     * 播放声音
     */
    private void playAudio(String url, int playType) {
        // Any previous playback is stopped, and the header and both lists are reset before the new
        // clip starts.
        if (mPlayer != null) {
            mPlayer.stop();
            mSayHelloHeadView.setPlayImage(R.mipmap.z_bofang_new);
            if (mineFragment != null) {
                mineFragment.refreshState(url, false);
            }
            if (hotFragment != null) {
                hotFragment.refreshState(url, false);
            }
        }
        AsyncBaseLogs.makeELog("playAudio--->");
        // A new UPlayer is created for each play, replacing the previous one.
        mPlayer = new UPlayer(url);
        mPlayer.setOnUPlayerLisenter(this);
        mPlayer.start();

        mPlayType = playType;
        if (mPlayType == 1) {
            mSayHelloHeadView.setPlayImage(R.mipmap.icon_stop_new);
        } else if (mPlayType == 2) {
            // Any type other than 1 or 2, including 3, goes to the hot list.
            mineFragment.refreshState(url, true);
        } else {
            hotFragment.refreshState(url, true);
        }
    }

    /**
     * 播放声音暂停
     */
    private void playRecordStop() {
        if (mPlayType == 1) {
            if (mPlayer != null) mPlayer.stop();

        }
        // The header icon is reset even when the player was left running.
        mSayHelloHeadView.setPlayImage(R.mipmap.z_bofang_new);
    }

    /**
     * 播放声音暂停
     */
    private void playItemStop() {
        // Stops playback whatever its type and clears both lists with an empty url. The header
        // icon is not touched here.
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (mineFragment != null) {
            mineFragment.refreshState("", false);
        }
        if (hotFragment != null) {
            hotFragment.refreshState("", false);
        }
    }

    @Override
    public void onPlayStop() {
        if (mPlayType == 1) {
            mSayHelloHeadView.setPlayImage(R.mipmap.z_bofang_new);
        } else if (mPlayType == 2) {
            mineFragment.refreshState("", false);
        } else {
            hotFragment.refreshState("", false);
        }
    }
    //******************************************录音更新声音图形****************************************************

    private static final int MIN_INTERVAL_TIME = 1500;// 最短录制时间，单位毫秒
    private Dialog recordIndicator;
    /**
     * The handler uses msg.what directly as the index into this array; ObtainDecibelThread sends
     * values 0 to 7.
     */
    private static int[] res = {
            R.drawable.rc_ic_volume_0, R.drawable.rc_ic_volume_1,
            R.drawable.rc_ic_volume_2, R.drawable.rc_ic_volume_3,
            R.drawable.rc_ic_volume_4, R.drawable.rc_ic_volume_5,
            R.drawable.rc_ic_volume_6, R.drawable.rc_ic_volume_7,
            R.drawable.rc_ic_volume_8, };
    /**
     * Static so the static handler can reach it. It is replaced on each recording and nulled in
     * onDestroy.
     */
    private static ImageView imgView;
    private ShowVolumeHandler volumeHandler;

    /**
     * Being a static nested class, it holds no reference to the activity.
     */
    private static class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // the indicator view is cleared in onDestroy while messages may still be pending
            if (imgView != null) {
                imgView.setImageResource(res[msg.what]);
            }
        }
    }

    /**
     * Set when recording starts, and compared with MIN_INTERVAL_TIME in finishRecord.
     */
    private long startTime;
    private String END_STR = "已完成";
    private String LUING_STR = "滑动取消";
    private boolean isHavePermission = false;
    private InputMethodManager mInputMethodManager;
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };
    //******************************************录音********************************************************

    private AudioRecoderUtils mRecoderUtils;
    private UPlayer mPlayer;
    private File imgTempFile;
    private ObtainDecibelThread thread;
    /**
     * Guards the sampler's amplitude read against stopRecording's stopRecord call.
     */
    private final Object recorderLock = new Object();

    @Override
    public void onUpdate(double db, long time) {
        // Converts milliseconds to whole seconds: 59999 ms gives 59, and 60000 ms gives 60, which
        // triggers the cap below.
        maxTime = time / 1000;
        mRecordState = 1;
        mSayHelloHeadView.refreshRecordTime(maxTime + "s  " + LUING_STR);
        if (maxTime >= 60) {
            mRecordState = 2;
            // State 2 is set first, so onStop keeps the file and dismisses the dialog.
            stopRecording();
            ToastUtil.showToast("最长录音60s");
        }
    }


    /**
     * Holds the last reported seconds, reused by onStop for the finished label.
     */
    private long maxTime = 0;

    @Override
    public void onStop(String filePath) {
        // State 0 covers both a cancelled recording and one too short to keep.
        if (mRecordState == 0) {//取消录音了
            File file = new File(FileUtils.checkDirPath(filePath));
            file.delete();
            mPresenter.setVoicePath("");
            mSayHelloHeadView.refreshRecordTime("");
            mSayHelloHeadView.hiddenPlayView(true);
        } else {
            mPresenter.setVoicePath(filePath);
            mSayHelloHeadView.refreshRecordTime(maxTime + "s  " + END_STR);
            mSayHelloHeadView.hiddenPlayView(false);
            // With state 1 the clip is kept but the dialog is left for finishRecord or
            // cancelRecord to dismiss.
            if (mRecordState == 2) { //录音完成了隐藏录音界面
                recordIndicator.dismiss();
            }
        }
    }

    /**
     * 更新声音图形线程
     */
    private class ObtainDecibelThread extends Thread {

        /**
         * volatile so the running=false written by exit() on another thread is seen by the loop.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            // Samples roughly every 200 ms until exit() runs or the recorder goes away.
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int x;
                synchronized (recorderLock) {
                    // The running check sits inside the lock, so after stopRecording releases it
                    // the loop ends here without another read.
                    if (mRecoderUtils == null || !running || mRecoderUtils.getmMediaRecorder() == null) {
                        break;
                    }
                    x = mRecoderUtils.getmMediaRecorder().getMaxAmplitude();
                }
                Log.e(">>>>>>>录音<<<<<<", x + "");
                // Zero is skipped, because the log of 0 is negative infinity.
                if (x != 0) {
                    // f is 10*log10(x), truncated to an int. For example, x=100 gives 20 and level
                    // 1, x=1000 gives 30 and level 3, and x=30000 gives 44 and level 7.
                    int f = (int) (10 * Math.log(x) / Math.log(10));
                    if (f < 20)
                        volumeHandler.sendEmptyMessage(0);
                    else if (f < 24)
                        volumeHandler.sendEmptyMessage(1);
                    else if (f < 28)
                        volumeHandler.sendEmptyMessage(2);
                    else if (f < 32)
                        volumeHandler.sendEmptyMessage(3);
                    else if (f < 36)
                        volumeHandler.sendEmptyMessage(4);
                    else if (f < 40)
                        volumeHandler.sendEmptyMessage(5);
                    else if (f < 44)
                        volumeHandler.sendEmptyMessage(6);
                    else
                        volumeHandler.sendEmptyMessage(7);
                }
            }
        }
    }

    /**
     * 开始录音，启动更新声音图形线程
     */
    private void startRecording() {
        // The recorder starts before the thread, so the first sample finds an active recorder.
        mRecoderUtils.startRecord();

        thread = new ObtainDecibelThread();
        thread.start();
    }

    /**
     * 停止更新声音图形线程并停止录音
     */
    private void stopRecording() {
        // The sampler is told to exit before the recorder stops, and its !running check shares
        // this lock with the amplitude read. Together these keep it from reading amplitude after stopRecord.
        synchronized (recorderLock) {
            // thread is cleared so onDestroy can tell whether sampling is still active.
            if (thread != null) {
                thread.exit();
                thread = null;
            }
            if (null != mRecoderUtils) {
                mRecoderUtils.stopRecord();
            }
        }
    }

    /**
     * 初始化dialog并开始录音，记录开始录音时间
     */
    private void initDialogAndStartRecord() {
        // Recorded before the dialog opens; finishRecord measures the hold from here.
        startTime = System.currentTimeMillis();
        recordIndicator = new Dialog(this, R.style.like_toast_dialog_style);
        // A new ImageView is made per recording, and the static imgView is pointed at it so the
        // handler updates the visible dialog.
        imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.rc_ic_volume_0);
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        recordIndicator.setContentView(imgView, layout);
        recordIndicator.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams lp = recordIndicator.getWindow()
                .getAttributes();
        lp.gravity = Gravity.CENTER;
        // Recording starts before the dialog is shown.
        startRecording();
        recordIndicator.show();
    }

    /**
     * 结束录音，如果小于1.5s，不保存
     */
    private void finishRecord() {
        // Example: a 1200 ms hold is under 1500, so state 0 makes onStop delete the file. A 2000
        // ms hold sets 2, so the file is kept.
        recordIndicator.dismiss();
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < MIN_INTERVAL_TIME) {
            ToastUtil.showToast("时间太短！");
            mRecordState = 0;
            stopRecording();
        } else {
            mRecordState = 2;
            stopRecording();
        }
    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        // State 0 is set before stopping, so onStop deletes the file.
        mRecordState = 0;
        stopRecording();
        recordIndicator.dismiss();
        ToastUtil.showToast("取消录音！");
    }

    /**
     * 隐藏键盘
     */
    private void hiddenKeyBoard() {
        // Only hides the keyboard when a focused view with a window token exists.
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 权限检查
     */
    private void requestPermission() {
        // noHasPermisson is not overridden here, so on a plain denial isHavePermission stays
        // false.
        PermissionManager.checkMicPhone(this, new PermissonCallBack() {

            @Override
            public void hasPermisson() {
                isHavePermission = true;
            }

            @Override
            public void noHasPermissionAndReject() {
                PermissionManager.showPermissonDialog("RECORD_PERMISSION");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static view stops it from keeping this activity's view alive after destroy.
        imgView = null;
        if (recordIndicator != null) {
            recordIndicator.dismiss();
        }
        // Stops the recorder when it is still recording or the sampler is still alive.
        if (mRecordState == 1 || thread != null) {
            stopRecording();
        }
        if (mPlayer != null) mPlayer.stop();
    }


    @Override
    protected int getLayoutView() {
        // The layout that supplies the views bound by @BindView above.
        return R.layout.activity_say_new_hello;
    }

}
