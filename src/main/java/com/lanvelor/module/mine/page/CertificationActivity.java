/*
 * Runs photo-based certification: it loads the current audit state, lets the user take or pick a
 * photo, crops it, hands the cropped file to the presenter and submits the result. Control goes
 * from a photo source (request 100 camera, 101 gallery) to ClipImageActivity (request 102), then
 * to handleCrop and saveCertImage, whose outcome returns through onRefreshHeadUrl or
 * onRefreshHeadFail. Those callbacks and onRefreshState share isShowErrorView, which chooses
 * between the first panel and the error panel, and isCanUpload, which gates the commit button.
 * auditState starts from the launching intent, is replaced by the server status and is what
 * commitData sends.
 */
package com.lanvelor.module.mine.page;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.permisson.JumpPermissionManagement;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissionUtils;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.headimage.ClipImageActivity;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.CertPresenter;
import com.lanvelor.module.mine.view.ICertView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.soundcloud.android.crop.Crop;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.person.AuditBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CertificationActivity extends BaseActivity<CertPresenter> implements ICertView,View.OnClickListener{
    @BindView(R.id.cert_state_view1)
    LinearLayout stateView1;
    @BindView(R.id.cert_state_view2)
    LinearLayout stateView2;
    @BindView(R.id.cert_head_image_btn)
    TextView certHeadButton;
    @BindView(R.id.cert_head_image)
    RoundedImageView certHeadImageView;
    @BindView(R.id.cert_left_head_image)
    RoundedImageView certLeftHeadImageView;
    @BindView(R.id.cert_right_head_image)
    RoundedImageView certRightHeadImageView;
    @BindView(R.id.cert_error_text)
    TextView errorTextView;
    @BindView(R.id.cert_commit_btn)
    TextView commitBtn;

    private ActionSheet mActionSheet;
    private File tempFile;
    /**
     * True while the error panel is shown; a new photo then goes into the right-hand image there
     * instead of the main one.
     */
    private boolean isShowErrorView = false;
    /**
     * Set only by a successful upload and cleared by a failure; the commit button does nothing
     * while it is false.
     */
    private boolean isCanUpload = false;

    /**
     * Requested together on API 23 and above when the screen opens.
     */
    private final String[] PERMISSIONS = new String[]{
            "android.permission.INTERNET",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_PERMISSIONS = 2;
    /**
     * Audit status sent with the commit; seeded from the intent extra and overwritten by
     * onRefreshState.
     */
    private int auditState = 0;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_certification;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                break;
            case MARIA:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("真人认证").setLeftDrawable(R.mipmap.icon_title_back_black).setLeftText("我");
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        initData();
        initActionSheet();
        certHeadButton.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // Fetched after views and listeners exist, since onRefreshState switches panels and loads
        // images into them.
        mPresenter.fetchAuditState();
    }

    private void initData() {
        // Runtime permissions exist from API 23, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= 23) {
            requestMorePermissions();
        }
        auditState = getIntent().getExtras().getInt("KEY_INTENT_ACTIVITY");
        // A temp file exists before any result returns, since the crop result deletes it even when
        // the photo came from the gallery.
        tempFile = mPresenter.createCameraTempFile();
    }

    private void initActionSheet() {
        mActionSheet = new ActionSheet(this);
        List<ActionSheetBean> actionItems = new ArrayList<>();
        ActionSheetBean sheetBean = new ActionSheetBean(0, "拍照");
        ActionSheetBean sheetBean1 = new ActionSheetBean(1, "从手机相册中选取");
        actionItems.add(sheetBean);
        actionItems.add(sheetBean1);
        mActionSheet.addItems(actionItems);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean actionSheetBean) {
                mActionSheet.dismiss();
                // Index 0 opens the camera unless CallCheckUtil.isOpenSinglePro() is true, in
                // which case only a toast is shown; index 1 opens the gallery.
                if (actionSheetBean.getIndex() == 0) {
                    if (CallCheckUtil.isOpenSinglePro()) {
                        ToastUtil.showToast("开启视频聊中，无法拍照");
                    } else {
                        gotoCamera();
                    }
                } else if (actionSheetBean.getIndex() == 1) {
                    gotoSelectImgActivity();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cert_head_image_btn:
                // The sheet only opens with camera permission; otherwise, including after a
                // permanent refusal, the camera permission dialog is shown.
                PermissionManager.checkCameraPermisstion(this, new PermissonCallBack() {
                    @Override
                    public void hasPermisson() {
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
                break;
            case R.id.cert_commit_btn:
                // Ignored until onRefreshHeadUrl has accepted an uploaded photo.
                if(isCanUpload) {
                    mPresenter.commitData(auditState);
                }
                break;
        }
    }

    public void gotoCamera() {
        mPresenter.setIsSingle(true);
        // Each shot gets a fresh temp file; the camera writes into a MediaStore entry whose DATA
        // column is that file's path, so on success the photo is read back through
        // Uri.fromFile(tempFile).
        tempFile = mPresenter.createCameraTempFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
        Uri url = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
        startActivityForResult(intent, 100);
    }

    public void gotoSelectImgActivity() {
        mPresenter.setIsSingle(true);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image's Uri arrives in the result data for request 101.
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 100 and 101 pass the photo to the cropper only on RESULT_OK; 102 is the crop result,
        // handled for every result code, after which the temp file is deleted.
        switch (requestCode) {
            case 100:{
                    if (resultCode == RESULT_OK) {
                        gotoClipActivity(Uri.fromFile(tempFile));
                    }
                    break;
                }
            case 101:{
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(result.getData());
                }
                break;
            }
            case 102 :{
                    handleCrop(resultCode, result);//处理照片
                    tempFile.delete();
                    break;
            }
        }
    }

    public void gotoClipActivity(Uri uri) {
        // Nothing is cropped if the source returned no Uri.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    private void handleCrop(int resultCode, Intent result) {
        // Only a successful crop with a Uri reaches the presenter, after the Uri is turned into a
        // file path; a Crop error shows its message, and other codes such as a cancel are ignored.
        if (resultCode == RESULT_OK) {
            Uri uri = result.getData();
            if (uri == null) {
                return;
            }
            String path = AppCommon.getRealFilePathFromUri(getApplicationContext(), uri);
            mPresenter.saveCertImage(path);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getApplicationContext(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshHeadUrl(String url) {
        // Success enables commit and restyles the button.
        isCanUpload = true;
        ToastUtil.showLongToast("上传成功");
        commitBtn.setBackgroundResource(R.drawable.main_color_corners);
        commitBtn.setTextColor(Color.parseColor("#FF000000"));
        // The new photo goes to the right image in the error panel and to the main image
        // otherwise; an empty url shows the placeholder instead.
        if (StringUtils.isEmpty(url)){
            if (isShowErrorView){
                certRightHeadImageView.setImageResource(R.mipmap.icon_cert_head);
            }else {
                certHeadImageView.setImageResource(R.mipmap.icon_cert_head);
            }
        }else {
            if (isShowErrorView){
                GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(BaseApplication.getInstance(), url, certRightHeadImageView, R.mipmap.icon_cert_head,R.mipmap.icon_cert_head, 8);
            }else {
                GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(BaseApplication.getInstance(), url, certHeadImageView, R.mipmap.icon_cert_head,R.mipmap.icon_cert_head,8);
            }
        }
    }

    @Override
    public void onRefreshHeadFail(String errorImg, String upImg, String errorText) {
        ToastUtil.showToast(errorText);
        // A rejected photo disables commit, greys the button and switches to the error panel with
        // upImg on the left and errorImg on the right.
        isShowErrorView = true;
        isCanUpload = false;
        commitBtn.setBackgroundResource(R.drawable.gray_20_corners);
        commitBtn.setTextColor(Color.parseColor("#FF9B9B9B"));
        //升级照片
        GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(BaseApplication.getInstance(), upImg, certLeftHeadImageView, R.mipmap.icon_cert_head,R.mipmap.icon_cert_head,8);
        //错误照片
        GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(BaseApplication.getInstance(), errorImg, certRightHeadImageView, R.mipmap.icon_cert_head,R.mipmap.icon_cert_head,8);
        errorTextView.setText(errorText);
        stateView1.setVisibility(View.GONE);
        stateView2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshState(AuditBean auditBean) {
        // The status is taken before branching, so commitData sends it whatever the code.
        auditState =  auditBean.getData().getStatus();
        // Code 1802 shows the error panel filled from card_img, audit_img and the message; any
        // other code shows the first panel and clears isShowErrorView, so later uploads fill the
        // main image.
        if (auditBean.getCode() == 1802) {
            isShowErrorView = true;
            stateView1.setVisibility(View.GONE);
            stateView2.setVisibility(View.VISIBLE);
            //升级照片
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(BaseApplication.getInstance(), auditBean.getData().getCard_img(), certLeftHeadImageView, R.mipmap.icon_cert_head,R.mipmap.icon_cert_head,8);
            //错误照片
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(BaseApplication.getInstance(), auditBean.getData().getAudit_img(), certRightHeadImageView, R.mipmap.icon_cert_head,R.mipmap.icon_cert_head,8);
            errorTextView.setText(auditBean.getMsg());
        }else {
            isShowErrorView = false;
            stateView1.setVisibility(View.VISIBLE);
            stateView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAuditSuccess() {
        ToastUtil.showLongToast("提交成功");
        // Opens AuditActivity and closes this screen after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openActivity(AuditActivity.class);
                finish();
            }
        }, 500);
    }


    private void requestMorePermissions() {
        // Only the permanently refused branch acts: it requests the set again under
        // REQUEST_CODE_PERMISSIONS and shows a dialog whose button type 1 opens the settings page;
        // exceptions from showing the dialog are swallowed.
        PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {

            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(CertificationActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                try {
                    AppCommon.showPermissonDialog(CertificationActivity.this, new PermissonDialog.PermissonDialogButtonClickLisener() {
                        @Override
                        public void click(PermissonDialog permissonDialog, int buttonType) {
                            permissonDialog.dismiss();
                            if (buttonType == 1) {
                                JumpPermissionManagement.GoToSetting(CertificationActivity.this);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal for REQUEST_CODE_CAMERA shows a toast; results for the bulk request go to
        // PermissionUtils with callbacks that do nothing.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (!PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    ToastUtil.showToast("打开相机失败");
                }
                break;
            case REQUEST_CODE_PERMISSIONS:
                PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDown(String... permission) {

                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
