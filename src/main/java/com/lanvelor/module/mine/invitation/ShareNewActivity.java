/*
 * Invitation and share screen: it shows the reward rules, the user's balance and friend count, and
 * lets the user share, save a QR image or copy text. On start it lays out its own title bar, fills
 * the four reward texts with defaults and asks the presenter for share data. The presenter hands
 * the data to shareGetSuccess, which stores it in mShareBean. Every action in shareAction reads it
 * from there. Saving the image runs on a worker thread that downloads the bitmap, writes a JPEG,
 * adds it to the media store and reports through a looper created on that same thread.
 */
package com.lanvelor.module.mine.invitation;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.permisson.PermissionUtils;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.lanvelor.event.ShareRefreshEvent;
import com.lanvelor.module.mine.invitation.iview.IShareView;
import com.lanvelor.module.mine.invitation.presenter.SharePresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.share.ShareManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.AppCommon;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.person.ShareBean;
import com.melrivel.common.event.WeixinShareEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.simple.eventbus.Subscriber;

/**
 * 分享页面
 */
@Router("huhuspeed://invitation/index_activity")
public class ShareNewActivity extends BaseActivity<SharePresenter> implements IShareView, View.OnClickListener {

    /**
     * Bound by ButterKnife to the screen's own title bar, which replaces the base toolbar hidden
     * in initToolBar; the app bar listener in initUI recolours it.
     */
    @BindView(R.id.title_text_view)
    TextView title_text_view;

    @BindView(R.id.left_icon_title)
    ImageView left_icon_title;

    /**
     * Clicks on the five bottom buttons go to onClick, which maps buttons 1 to 5 to shareAction
     * types 1 to 5.
     */
    @BindView(R.id.share_bottom_view)
    LinearLayout shareBottomView;
    @BindView(R.id.share_bottom_btn_1)
    LinearLayout bottomView1;
    @BindView(R.id.share_bottom_btn_2)
    LinearLayout bottomView2;
    @BindView(R.id.share_bottom_btn_3)
    LinearLayout bottomView3;
    @BindView(R.id.share_bottom_btn_4)
    LinearLayout bottomView4;
    @BindView(R.id.share_bottom_btn_5)
    LinearLayout bottomView5;
    /**
     * initUI gives these five icons fixed images, and nothing else in the class changes them.
     */
    @BindView(R.id.share_erweima_img_view)
    ImageView shareImageView4;
    @BindView(R.id.share_wx_img_view)
    ImageView shareImageView1;
    @BindView(R.id.share_wx_qun_img_view)
    ImageView shareImageView2;
    @BindView(R.id.share_friend_img_view)
    ImageView shareImageView3;
    @BindView(R.id.share_lianjie_img_view)
    ImageView shareImageView5;
    /**
     * The four detail image and text pairs start with local defaults and are overwritten in
     * shareGetSuccess when the server data has a data section.
     */
    @BindView(R.id.iv_share_detail1)
    ImageView shareDetailImageView1;
    @BindView(R.id.tv_share_detail1)
    TextView shareDetailView1;
    @BindView(R.id.iv_share_detail2)
    ImageView shareDetailImageView2;
    @BindView(R.id.tv_share_detail2)
    TextView shareDetailView2;
    @BindView(R.id.iv_share_detail3)
    ImageView shareDetailImageView3;
    @BindView(R.id.tv_share_detail3)
    TextView shareDetailView3;
    @BindView(R.id.iv_share_detail4)
    ImageView shareDetailImageView4;
    @BindView(R.id.tv_share_detail4)
    TextView shareDetailView4;
    @BindView(R.id.user_profit)
    TextView profitBalance;
    @BindView(R.id.user_friend)
    TextView userFriendNum;
    @BindView(R.id.btn_withdraw)
    TextView withDrawBtn;
    @BindView(R.id.btn_detail)
    TextView detailBtn;
    @BindView(R.id.rl_title)
    LinearLayout rl_title;
    @BindView(R.id.share_status_tv)
    View statusView;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_view)
    Toolbar toolbar_view;


    /**
     * Null until shareGetSuccess runs, and it stays null if the presenter passes null; shareAction
     * checks it and its getData() before any action.
     */
    private ShareBean mShareBean;

    /**
     * Written on the save worker thread by saveImage and read right after within the same call to
     * build the media store entry and scan broadcast.
     */
    private File saveFile;

    /**
     * Set just before a WeChat share leaves this screen; onResume uses it to clear a loading
     * dialog that no callback has closed yet.
     */
    private boolean isShare = false;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_share_new;
    }

    /**
     * The base toolbar is hidden in initToolBar, so the back tap the user actually sees is handled
     * by left_icon_title in onClick.
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the base activity's toolbar so only the layout's own rl_title bar is shown above the
     * collapsing app bar.
     */
    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        setToolBarVisible(View.GONE);
    }

    /**
     * initUI runs before the fetch so that the listeners and default texts are in place before
     * shareGetSuccess can replace them.
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        initUI();
        mPresenter.fetchShareData();
    }


    @Override
    public boolean getIsFullscreen() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Sets up the status-bar spacer, the click listeners, the fixed icons, the title colour
     * switching and the default detail texts, in that order.
     */
    private void initUI() {

        // On KitKat and later the spacer statusView is resized to the status bar height, so the
        // title row sits below it on this fullscreen screen. If the height comes back as 0 or
        // less, the layout's own height is kept. The cast needs statusView's parent to be a
        // LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
                layoutParams.height = statusBarHeight;
                statusView.setLayoutParams(layoutParams);
            }
        }

        // All of these views share this activity as their listener, and onClick tells them apart
        // by view id.
        bottomView1.setOnClickListener(this);
        bottomView2.setOnClickListener(this);
        bottomView3.setOnClickListener(this);
        bottomView4.setOnClickListener(this);
        bottomView5.setOnClickListener(this);
        left_icon_title.setOnClickListener(this);
        rl_title.setOnClickListener(this);
        withDrawBtn.setOnClickListener(this);
        detailBtn.setOnClickListener(this);

        shareImageView1.setImageResource(R.mipmap.weixin_nv);
        shareImageView2.setImageResource(R.mipmap.weixinqun_nv);
        shareImageView3.setImageResource(R.mipmap.pengyouquan_nv);
        shareImageView4.setImageResource(R.mipmap.erweima_nv);
        shareImageView5.setImageResource(R.mipmap.lianjie_nv);

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. For example, with a 600px app bar and a 150px toolbar, the title turns solid
        // with a black back icon and text only at offset -450. At any other offset it is
        // transparent with white content.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == (appBarLayout.getHeight() - toolbar_view.getHeight())) {
                    rl_title.setBackgroundResource(R.color.base_color);
                    left_icon_title.setImageResource(R.mipmap.icon_title_back_black);
                    title_text_view.setTextColor(Color.BLACK);
                } else {
                    rl_title.setBackgroundResource(R.color.transparent);
                    left_icon_title.setImageResource(R.mipmap.icon_title_back_white);
                    title_text_view.setTextColor(Color.WHITE);
                }
            }
        });

        setDefaultText();
    }

    /**
     * Shows the reward texts from string resources as HTML, with no server values. shareGetSuccess
     * later rewrites the same four views from the same resources.
     */
    public void setDefaultText() {
        String detail1 = getString(R.string.share_detail1);
        String detail2 = getString(R.string.share_detail2);
        String detail3 = getString(R.string.share_detail3);
        String detail4 = getString(R.string.share_detail4);
        shareDetailView1.setText(Html.fromHtml(detail1));
        shareDetailView2.setText(Html.fromHtml(detail2));
        shareDetailView3.setText(Html.fromHtml(detail3));
        shareDetailView4.setText(Html.fromHtml(detail4));
    }

    /**
     * Presenter callback. The bean is stored even when it is null, so a later shareAction shows
     * the load-failed toast instead of acting. If getData() is null, the defaults from
     * setDefaultText stay on screen.
     */
    @Override
    public void shareGetSuccess(ShareBean mShareBean) {
        this.mShareBean = mShareBean;
        if (mShareBean != null && mShareBean.getData() != null) {
            // String.replace swaps every occurrence of the literal in the resource text for the
            // server value. For example, if getRecharge_share returns "30%", each "20%" in
            // share_detail1 becomes "30%" before the text is parsed as HTML.
            String detail1 = getString(R.string.share_detail1).replace("20%", mShareBean.getData().getRecharge_share());
            String detail2 = getString(R.string.share_detail2).replace("20", mShareBean.getData().getAuth_matchmaker());
            String detail3 = getString(R.string.share_detail3).replace("0.5", mShareBean.getData().getDay1_str());
            // Detail4 replaces every "2" character in its resource string, not only a whole
            // number.
            String detail4 = getString(R.string.share_detail4).replace("2", mShareBean.getData().getAuth_share());
            shareDetailView1.setText(Html.fromHtml(detail1));
            shareDetailView2.setText(Html.fromHtml(detail2));
            shareDetailView3.setText(Html.fromHtml(detail3));
            shareDetailView4.setText(Html.fromHtml(detail4));

            // Each image loads from its server URL into its detail view. The same local mipmap is
            // passed for both of the last two arguments.
            GlideUtils.getInstance().LoadContextBitmap(this, mShareBean.getData().getRecharge_reward_img(), shareDetailImageView1, R.mipmap.ic_share_detail1, R.mipmap.ic_share_detail1);
            GlideUtils.getInstance().LoadContextBitmap(this, mShareBean.getData().getAuth_matchmaker_img(), shareDetailImageView2, R.mipmap.ic_share_detail2, R.mipmap.ic_share_detail2);
            GlideUtils.getInstance().LoadContextBitmap(this, mShareBean.getData().getReg_reward_img(), shareDetailImageView3, R.mipmap.ic_share_detail3, R.mipmap.ic_share_detail3);
            GlideUtils.getInstance().LoadContextBitmap(this, mShareBean.getData().getAuth_girl_reward_img(), shareDetailImageView4, R.mipmap.ic_share_detail4, R.mipmap.ic_share_detail4);
            // Concatenating with "" turns the value into text, so setText is not called with an
            // int that Android would read as a string resource id. getAccount() is used without a
            // null check.
            profitBalance.setText("" + mShareBean.getData().getAccount().getBalance());
            userFriendNum.setText("" + mShareBean.getData().getOnelevel());

        }

    }

    /**
     * Dispatches every click registered in initUI by view id, and an unmatched id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_icon_title) {
            finish();
        } else if (v.getId() == R.id.rl_title) {
            // 标题栏点击不做处理
        } else if (v.getId() == R.id.share_bottom_btn_1) {
            shareAction(1);
        } else if (v.getId() == R.id.share_bottom_btn_2) {
            shareAction(2);
        } else if (v.getId() == R.id.share_bottom_btn_3) {
            shareAction(3);
        } else if (v.getId() == R.id.share_bottom_btn_4) {
            // Only the save button goes through AppCommon.isFastDoubleNewClick with 800, and
            // shareAction(4) runs only when that check returns false.
            if (!AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                shareAction(4);
            }
        } else if (v.getId() == R.id.share_bottom_btn_5) {
            shareAction(5);
        } else if (v.getId() == R.id.btn_withdraw) {
            // The withdraw button opens ShareFriendActivity with no extras, while the detail
            // button below opens the same activity with extra_type set to 1.
            openActivity(ShareFriendActivity.class);
        } else if (v.getId() == R.id.btn_detail) {
            Bundle extras = new Bundle();
            extras.putInt("extra_type", 1);
            openActivity(ShareFriendActivity.class, extras);

        }
    }


    /**
     * @param type 1 微信好友 2 微信群 3 微信朋友圈 4 保存二维码到相册 5 复制文案
     */
    public void shareAction(int type) {
        // Every type needs loaded data; without it each type only shows the load-failed toast. A
        // type outside 1 to 5 matches no case and does nothing.
        if (mShareBean != null && mShareBean.getData() != null) {
            switch (type) {
                case 1://微信好友
                    // Each WeChat type needs share_info. If it is missing, only a toast is shown
                    // and no loading dialog or isShare flag is set.
                    if (mShareBean.getData().getShare_info() != null) {
                        showDialogLoading("分享中...");
                        // Set before the share call so that onResume can close the loading dialog
                        // if the user returns from WeChat before any callback has run.
                        isShare = true;
                        // The send callback closes the dialog on success, and on error it also
                        // shows the error text. The WeixinShareEvent subscriber below shows the
                        // success toast.
                        ShareManager.shareWxToFriend(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {


                            @Override
                            public void onSendSucess() {
                                hideDialogLoading();
                            }

                            @Override
                            public void onError(String errer) {
                                hideDialogLoading();
                                ToastUtil.showToast(errer);
                            }
                        });
                    } else {
                        ToastUtil.showLongToast("获取分享信息失败");
                    }
                    break;
                case 2://微信群
                    if (mShareBean.getData().getShare_info() != null) {
                        showDialogLoading("分享中...");
                        isShare = true;
                        // Types 1 and 2 both call shareWxToFriend with the same share info and
                        // callbacks.
                        ShareManager.shareWxToFriend(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {
                            @Override
                            public void onSendSucess() {
                                hideDialogLoading();
                            }

                            @Override
                            public void onError(String errer) {
                                hideDialogLoading();
                                ToastUtil.showToast(errer);
                            }
                        });
                    } else {
                        ToastUtil.showLongToast("获取分享信息失败");
                    }
                    break;
                case 3://微信朋友圈
                    if (mShareBean.getData().getShare_info() != null) {
                        showDialogLoading("分享中...");
                        isShare = true;
                        // Same flow as types 1 and 2, but it sends to the WeChat moments feed
                        // through shareWxToCircle.
                        ShareManager.shareWxToCircle(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {
                            @Override
                            public void onSendSucess() {
                                hideDialogLoading();
                            }

                            @Override
                            public void onError(String errer) {
                                hideDialogLoading();
                                ToastUtil.showToast(errer);
                            }
                        });
                    } else {
                        ToastUtil.showLongToast("获取分享信息失败");
                    }
                    break;
                case 4://保存到相册
                    // Saving needs the storage write permission. When it is held, the download
                    // starts at once; when it has been refused, it is requested again with request
                    // code 10.
                    PermissionUtils.checkPermission(this,
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            new PermissionUtils.PermissionCheckCallBack() {
                                @Override
                                public void onHasPermission() {
                                    // The image URL depends on the stored user type: MARK_USER
                                    // users save getUser_imgurl, and every other type saves
                                    // getGirl_imgurl. The two branches are otherwise the same.
                                    if (UserStorage.getInstance().getUserType() == (UserType.MARK_USER)) {
                                        // The network check runs before the loading dialog, so an
                                        // offline device gets only a toast and no thread is
                                        // started.
                                        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                                            ToastUtil.showToast("网络连接失败");
                                            return;
                                        }
                                        showDialogLoading("保存中...");
                                        // The download and file write happen off the UI thread.
                                        // The thread then gets its own looper only to run the
                                        // closing dialog and toast step, and it ends once that
                                        // looper quits.
                                        Thread t = new Thread(new Runnable() {
                                            public void run() {
                                                // On failure saveImage reports and runs its own
                                                // looper before returning here. On success it
                                                // returns without one, which is the case that
                                                // continues below.
                                                Bitmap bitmap = ShareManager.getPic(mShareBean.getData().getUser_imgurl());
                                                saveImage(bitmap);
                                                // A looper already exists here only when saveImage
                                                // has reported a failure on this thread.
                                                if (Looper.myLooper() != null) {
                                                    return;
                                                }
                                                // The handler is bound to this worker thread's new
                                                // looper, so the posted runnable runs on this thread
                                                // once loop() starts. It closes the dialog, shows
                                                // the success toast and quits the looper.
                                                Looper.prepare();
                                                new Handler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideDialogLoading();
                                                        ToastUtil.showLongToast("保存至相册成功");
                                                        Looper.myLooper().quit();
                                                    }
                                                });
                                                // Blocks until the posted runnable calls quit();
                                                // after that run() returns and the thread ends.
                                                Looper.loop();
                                            }
                                        });
                                        t.start();
                                    } else {
                                        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                                            ToastUtil.showToast("网络连接失败");
                                            return;
                                        }
                                        showDialogLoading("保存中...");
                                        Thread t = new Thread(new Runnable() {
                                            public void run() {
                                                // Same steps as the MARK_USER branch, with the other
                                                // image URL.
                                                Bitmap bitmap = ShareManager.getPic(mShareBean.getData().getGirl_imgurl());
                                                saveImage(bitmap);
                                                // Same looper check as the MARK_USER branch:
                                                // saveImage leaves a looper on this thread only when
                                                // it has already reported a failure.
                                                if (Looper.myLooper() != null) {
                                                    return;
                                                }
                                                Looper.prepare();
                                                new Handler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideDialogLoading();
                                                        ToastUtil.showLongToast("保存至相册成功");
                                                        Looper.myLooper().quit();
                                                    }
                                                });
                                                Looper.loop();
                                            }
                                        });
                                        t.start();
                                    }
                                }

                                @Override
                                public void onUserHasAlreadyTurnedDown(String... permission) {
                                    PermissionUtils.requestPermission(ShareNewActivity.this,
                                            "android.permission.WRITE_EXTERNAL_STORAGE", 10);
                                }

                                @Override
                                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                    // On a permanent refusal the request is still made, and the
                                    // toast asks the user to turn the read/write permission on.
                                    PermissionUtils.requestPermission(ShareNewActivity.this,
                                            "android.permission.WRITE_EXTERNAL_STORAGE", 10);
                                    ToastUtil.showLongToast("请打开读写权限");
                                }
                            });
                    break;
                case 5://复制文案
                    // Copies the server's getUser_text through the android.content
                    // ClipboardManager, and the toast is shown whatever the copied text is.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mShareBean.getData().getUser_text());  //复制
                    ToastUtil.showLongToast("复制成功");
                    break;
            }
        } else {
            ToastUtil.showLongToast("数据加载失败");
        }

    }

    /**
     * Returning from WeChat after a share closes the loading dialog even when no send callback
     * arrived. Resetting the flag keeps later resumes from doing it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShare) {
            hideDialogLoading();
            isShare = false;
        }
    }

    /**
     * 保存图片到本地相册
     */
    private void saveImage(Bitmap bmp) {
        // Runs on the save worker thread. A null bitmap, from a failed download, skips all file
        // work and reports "QR code missing" here.
        if (bmp != null) {
            // The cache directory may already have been created by checkDirPath; the exists check
            // covers any path it returned without creating.
            File appDir = new File(checkDirPath(Constants.SYSTEM_IMAGE_CACHE));
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // The current time in milliseconds names the file, so each save writes a new JPEG
            // instead of overwriting the previous one.
            String fileName = System.currentTimeMillis() + ".jpg";
            saveFile = new File(appDir.getPath(), fileName);
            try {
                // Compresses at quality 100. Either exception reports the failure through
                // showSaveFailed and returns before the media store entry is made.
                FileOutputStream fos = new FileOutputStream(saveFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showSaveFailed();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                showSaveFailed();
                return;
            }
            // 最后通知图库更新
            ContentValues values = new ContentValues();
            // The media store row records the file path, the JPEG MIME type and the file name, so
            // the image shows up in the gallery.
            values.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            ShareNewActivity.this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .parse("file://" + saveFile)));
        } else {
            // This branch runs on the worker thread started in shareAction. After this looper
            // quits, the caller sees that a looper already exists on the thread and skips its own
            // Looper.prepare, which would throw if called a second time, and its success toast.
            Looper.prepare();
            // As in the caller, the handler is bound to this thread's looper and the runnable
            // quits it after closing the dialog and showing the toast.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    hideDialogLoading();
                    ToastUtil.showLongToast("保存失败,二维码不存在");
                    Looper.myLooper().quit();
                }
            });
            // Blocks here until the runnable quits the looper, and only then does saveImage return
            // to the worker's run().
            Looper.loop();
        }

    }

    /**
     * Reports a failed save on the calling worker thread and lets its looper end afterwards.
     */
    private void showSaveFailed() {
        // Called only from saveImage's exception paths on the worker thread, where no looper
        // exists yet. Preparing here is what makes the caller's myLooper() check skip its own
        // prepare and success toast.
        Looper.prepare();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hideDialogLoading();
                ToastUtil.showLongToast("保存失败");
                Looper.myLooper().quit();
            }
        });
        Looper.loop();
    }

    /**
     * Returns the path unchanged after creating the directory if it is missing. An empty or null
     * path returns "" and touches nothing on disk.
     */
    private String checkDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Tagged event-bus callback for a WeChat share result: it closes the loading dialog left by
     * shareAction and shows the share-success toast.
     */
    @Subscriber(tag = "WeixinShareEvent")
    private void recWeiXinUserinfo(WeixinShareEvent mEvent) {
        hideDialogLoading();
        ToastUtil.showToast("分享成功");
    }


    /**
     * A tagged refresh event re-runs the same fetch as initUiAndListener, so shareGetSuccess
     * replaces mShareBean and redraws the texts, images and numbers.
     */
    @Subscriber(tag = "ShareRefreshEvent")
    private void refreshData(ShareRefreshEvent mEvent) {
        if (mPresenter != null) {
            mPresenter.fetchShareData();
        }
    }


}
