/*
 * Shows the invitation screen: a balance and daily reward figures loaded through SharePresenter,
 * highlighted tips, and actions to share, save a promotion image or copy promotion text.
 * initUiAndListener binds the views, keeps the content hidden and requests data. shareGetSuccess
 * stores the returned ShareBean, fills the views and passes the top image to the host listener.
 * shareAction reads that stored bean, so its actions need a successful fetch first. invitation
 * chooses which of two image and text sets the save and copy actions use, and a save runs on its
 * own thread, writing through saveImage into the saveFile field that the same thread then reads to
 * choose its toast.
 */
package com.lanvelor.module.mine.invitation.fragment;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.permisson.PermissionUtils;
import com.android.baselibrary.widget.common.WrapContentHeightViewPager;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.invitation.iview.IShareView;
import com.lanvelor.module.mine.invitation.presenter.SharePresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.share.ShareManager;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.person.ShareBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareFragment extends BaseFragment<SharePresenter> implements IShareView {
    private TextView jiqiaoTextView2,jiqiaoTextView3,jiqiaoTextView4;
    private WrapContentHeightViewPager vp;
    /**
     * Null until shareGetSuccess runs; the click handler and shareAction both check it before
     * reading any data.
     */
    private ShareBean mShareBean;
    private TextView t_money_view,day1_view,day2_view,day3_view,day_top_text_view,recharge_share_text_view;
    private LinearLayout contentView;
    /**
     * Set by saveImage on the save thread and reset to null when writing fails; the same thread
     * reads it afterwards to choose between the success and failure toasts.
     */
    private File saveFile;
    /**
     * 0 selects the user image and text in shareAction, and any other value selects the girl image
     * and text; it is set through invitation.
     */
    private int type=0;
    private ShareFragmentLisenter mShareFragmentLisenter;
    /**
     * True from the start of a share until the next onResume, which then closes the loading
     * dialog.
     */
    private boolean isShare = false;
    /**
     * Keeps the pager so that initUiAndListener can register this fragment's root view at position
     * 0.
     */
    public static ShareFragment getInstance(WrapContentHeightViewPager vp){
        ShareFragment fragment = new ShareFragment();
        fragment.vp = vp;
        return fragment;
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_share;
    }

    public void setVp(WrapContentHeightViewPager vp) {
        this.vp = vp;
    }

    public void setmShareFragmentLisenter(ShareFragmentLisenter mShareFragmentLisenter) {
        this.mShareFragmentLisenter = mShareFragmentLisenter;
    }

    @Override
    public void initUiAndListener(View rootView) {
        // Registers the root view with the pager at index 0; this is skipped when the fragment was
        // created without a pager.
        if(vp!=null)
            vp.setpositionAndView(0,rootView);
        t_money_view = rootView.findViewById(R.id.t_money_view);
        day1_view = rootView.findViewById(R.id.day1_view);
        day2_view = rootView.findViewById(R.id.day2_view);
        day3_view = rootView.findViewById(R.id.day3_view);
        day_top_text_view = rootView.findViewById(R.id.day_top_text_view);
        recharge_share_text_view = rootView.findViewById(R.id.recharge_share_text_view);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.share_ering_btn);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before data arrives is ignored, and a balance of zero or less shows an
                // insufficient-balance toast instead. The listener is called without a null check,
                // so setmShareFragmentLisenter must be called before the user can press the
                // button.
                if(mShareBean!=null){
                    if(mShareBean.getData().getAccount().getBalance()>0){
                        mShareFragmentLisenter.gotoEaring();
                    } else
                        ToastUtil.showToast("余额不足");
                }
            }
        });
        jiqiaoTextView2 = rootView.findViewById(R.id.jiqiao_text_view2);
        SpannableString string = new SpannableString("分享到3个以上微信/QQ群，成功邀请几率提升200%。");
        // The range runs from length-5 up to but not including length-1, which here covers the
        // four characters "200%" and leaves the final full stop uncoloured; because the offsets
        // count from the end, the suffix must keep the same length.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF53C27")),
                string.length()-5,string.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jiqiaoTextView2.setText(string);
        jiqiaoTextView3 = rootView.findViewById(R.id.jiqiao_text_view3);
        SpannableString string3 = new SpannableString("可以告诉男生：这里的异性最主动、颜值高，来了就能脱单!");
        // Fixed offsets 10 to 15 colour the five characters starting at index 10; editing the text
        // before that point shifts the highlight and needs new offsets.
        string3.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF53C27")),
                10,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jiqiaoTextView3.setText(string3);
        jiqiaoTextView4 = rootView.findViewById(R.id.jiqiao_text_view4);
        SpannableString string4 = new SpannableString("可以告诉女生：这里绿色交友，还能赚零花钱，1元可提现，提现秒到！");
        // Indices 21 to 31 cover everything from the digit 1 up to, but not including, the closing
        // exclamation mark at index 31 of this 32-character text.
        string4.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF53C27")),
                21,31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jiqiaoTextView4.setText(string4);
        contentView = rootView.findViewById(R.id.share_content_view);
        // Stays invisible so unfilled views are not shown; shareGetSuccess makes it visible once
        // the data has been filled in.
        contentView.setVisibility(View.INVISIBLE);

        mPresenter.fetchShareData();
    }

    /**
     * Reloads the data and can run while mPresenter is still null, because it first creates a
     * presenter and attaches this view.
     */
    public void fetchShareData(){
        if(mPresenter==null) {
            mPresenter = new SharePresenter();
            mPresenter.setIView(this);
        }
        mPresenter.fetchShareData();
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.mTitleView.setVisibility(View.GONE);
        setToolBarVisible(View.GONE);
    }

    @Override
    public void shareGetSuccess(final ShareBean data) {
        mShareBean = data;
        // The host is told about the top image on every successful fetch, even when the views
        // below are not bound yet.
        if(mShareFragmentLisenter!=null)
            mShareFragmentLisenter.refreshTopImg(data.getData().getTop_img());
        // Only initUiAndListener sets recharge_share_text_view, so null here means the views are
        // not bound; in that case only the bean is kept.
        if(recharge_share_text_view!=null){
            contentView.setVisibility(View.VISIBLE);
            recharge_share_text_view.setText("徒弟充值，师父赚"+ data.getData().getRecharge_share());
            // The balance is concatenated directly after the currency sign, so a balance of 12
            // shows as ¥12.
            t_money_view.setText("¥"+ data.getData().getAccount().getBalance());
            day1_view.setText(data.getData().getDay1_str()+"元");
            day2_view.setText(data.getData().getDay2_str()+"元");
            day3_view.setText(data.getData().getDay3_str()+"元");
            day_top_text_view.setText("每邀请一位徒弟，" + data.getData().getDay_sum_str()+"元怎么提？");
        }
    }

    /**
     * Called from a worker thread. Writes the bitmap as a quality-100 JPEG named by the current
     * millisecond into the image cache directory, then adds it to MediaStore and broadcasts a
     * scan. Write errors are logged and clear saveFile, and the MediaStore insert is skipped.
     */
    private void saveImage(Bitmap bmp) {
        if(bmp!=null){
            File appDir = new File(checkDirPath(Constants.SYSTEM_IMAGE_CACHE));
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // The name is the current millisecond count followed by .jpg, and the same name is
            // passed as the gallery title below.
            String fileName = System.currentTimeMillis() + ".jpg";
            saveFile = new File(appDir.getPath(), fileName);
            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                // The inner try/finally closes the stream even when compress or flush throws. The
                // outer catches then log the error, clear saveFile and return before any gallery
                // insert.
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                saveFile = null;
                return;
            } catch (IOException e) {
                e.printStackTrace();
                saveFile = null;
                return;
            }

            try {
                // insertImage adds the written file to the gallery provider. A failure here is
                // only logged, so the scan broadcast still runs for the saved file.
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                        saveFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFile)));
        }
        else
            ToastUtil.showToast("保存失败,二维码不存在");
    }

    /**
     * Returns the path unchanged after creating any missing directories; a null or empty path
     * returns an empty string and creates nothing.
     */
    private String checkDirPath(String dirPath){
        if(TextUtils.isEmpty(dirPath)){
            return "";
        }
        File destDir = new File(dirPath);
        if(!destDir.exists()){
            destDir.mkdirs();
        }

        return dirPath;
    }

    /**
     * Dispatches on platform: 1 and 2 both run the same friend share, 3 shares to the circle, 4
     * saves the promotion image and 5 copies the promotion text. Other values do nothing, and with
     * no bean loaded every platform only shows a load-failure toast.
     */
    public void shareAction(int platform){
        if(mShareBean!=null)
        switch (platform){
            case 1:// 分享至微信朋友
                // Missing share info shows a toast and starts no share. Either callback closes the
                // loading dialog, and onResume also closes it when isShare is still set on return
                // to this screen.
                if(mShareBean.getData().getShare_info()!=null) {
                    showDialogLoading("分享中...");
                    isShare = true;
                    ShareManager.shareWxToFriend(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {
                        @Override
                        public void onSendSucess() {
                            hideDialogLoading();
                        }

                        @Override
                        public void onError(String msg) {
                            hideDialogLoading();
                            ToastUtil.showToast(msg);
                        }
                    });
                }
                else
                    ToastUtil.showLongToast("获取分享信息失败");
                break;
            case 2:
                // Same friend share as case 1.
                if(mShareBean.getData().getShare_info()!=null) {
                    showDialogLoading("分享中...");
                    isShare = true;
                    ShareManager.shareWxToFriend(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {
                        @Override
                        public void onSendSucess() {
                            hideDialogLoading();
                        }

                        @Override
                        public void onError(String msg) {
                            hideDialogLoading();
                            ToastUtil.showToast(msg);
                        }
                    });
                }
                else
                    ToastUtil.showLongToast("获取分享信息失败");
                break;
            case 3: // 分享至朋友圈
                // Same flow as case 1, but through shareWxToCircle.
                if(mShareBean.getData().getShare_info()!=null) {
                    showDialogLoading("分享中...");
                    isShare = true;
                    ShareManager.shareWxToCircle(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {
                        @Override
                        public void onSendSucess() {
                            hideDialogLoading();
                        }

                        @Override
                        public void onError(String msg) {
                            hideDialogLoading();
                            ToastUtil.showToast(msg);
                        }
                    });
                }
                else
                    ToastUtil.showLongToast("获取分享信息失败");
                break;
            case 4: // 保存相册
                // Saving needs write access to external storage; when access is refused, it is
                // requested again with request code 10 and no save runs.
                PermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                                // type 0 saves the image from user_imgurl, and any other type
                                // saves the one from girl_imgurl.
                                if(type==0) {
                                    showDialogLoading("保存中...");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Fetching and writing both happen on this new thread,
                                            // not on the caller's thread.
                                            final Bitmap bitmap = ShareManager.getPic(mShareBean.getData().getUser_imgurl());
                                            saveImage(bitmap);
                                            // Looper.prepare makes this worker a looper thread so
                                            // the Handler below binds to it; the posted runnable
                                            // therefore runs on this worker, not on the main
                                            // thread, once Looper.loop starts.
                                            Looper.prepare();
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideDialogLoading();
                                                    // Success needs both a bitmap and a written file,
                                                    // and a bitmap with no file means the write failed.
                                                    // With no bitmap, saveImage has already shown its
                                                    // own toast, so nothing more is shown here.
                                                    if(bitmap!=null && saveFile!=null)
                                                        ToastUtil.showLongToast("保存至相册成功");
                                                    else if(bitmap!=null)
                                                        ToastUtil.showLongToast("保存失败");
                                                    // Quitting ends Looper.loop below so the thread can
                                                    // finish; without it, the thread would stay blocked
                                                    // in the loop.
                                                    Looper.myLooper().quit();
                                                }
                                            });
                                            Looper.loop();
                                        }
                                    }).start();
                                }
                                else {
                                    showDialogLoading("保存中...");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same sequence as the type 0 branch, using
                                            // girl_imgurl.
                                            final Bitmap bitmap = ShareManager.getPic(mShareBean.getData().getGirl_imgurl());
                                            saveImage(bitmap);
                                            Looper.prepare();
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideDialogLoading();
                                                    if(bitmap!=null && saveFile!=null)
                                                        ToastUtil.showLongToast("保存至相册成功");
                                                    else if(bitmap!=null)
                                                        ToastUtil.showLongToast("保存失败");
                                                    Looper.myLooper().quit();
                                                }
                                            });
                                            Looper.loop();
                                        }
                                    }).start();
                                }
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDown(@NonNull String... permission) {
                                PermissionUtils.requestPermission(mContext,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(@NonNull String... permission) {
                                PermissionUtils.requestPermission(mContext,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
                                // When asking again is blocked, the request is still made and a
                                // toast asks the user to enable storage access.
                                ToastUtil.showLongToast("请打开读写权限");
                            }
                        }
                );
                break;
            case 5: // 复制文字
                // type 0 copies user_text and any other type copies girl_text; the success toast
                // follows setText with no check of the result.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if(type == 0)
                    cm.setText(mShareBean.getData().getUser_text());
                else
                    cm.setText(mShareBean.getData().getGirl_text());
                ToastUtil.showLongToast("复制成功");
                break;
            default:
                break;
        }
        else
            ToastUtil.showLongToast("数据加载失败");

    }

    /**
     * Selects the asset set for later save and copy actions: 0 for the user set, any other value
     * for the girl set. Shares are not affected, since they always use share_info.
     */
    public void invitation(int type){
        this.type = type;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs when the user comes back after a share has started, and closes the loading dialog
        // even if no share callback has fired.
        if(isShare){
            hideDialogLoading();
            isShare = false;
        }
    }

    /**
     * Host callbacks: gotoEaring fires on a button press when the balance is positive, and
     * refreshTopImg receives top_img after each successful fetch.
     */
    public interface ShareFragmentLisenter{
        void gotoEaring();
        void refreshTopImg(String imgUrl);
    }
}
