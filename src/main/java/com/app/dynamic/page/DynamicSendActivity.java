/*
 * Lets the user compose and publish a post made of text, an optional topic, and either images (up
 * to nine) or one short video. The presenter holds the attachment state: the selected image path
 * list, the video path and its width and height, and a list of rotated image copies.
 * onActivityResult fills that state from the camera and picker, and the title bar's right button
 * starts submission. Before commitDynamic passes the text and topic id to the presenter, an
 * oversized video is re-encoded and rotated images are rewritten. isCommit blocks a second
 * submission until hideDialogLoading or commitSuccess clears it, and commitSuccess deletes
 * temporary files, posts a refresh event and closes the screen.
 */
package com.app.dynamic.page;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.picture.AppCompressImageUtil;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.FileUtils;
import com.android.baselibrary.util.GetPathFromUri;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.PhotoBitmapUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.common.MClearEditText;
import com.android.baselibrary.widget.common.NoScrollGridView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.R;
import com.app.dynamic.adapter.DynamicGridAdapter;
import com.app.dynamic.adapter.DynamicTopicAdapter;
import com.app.dynamic.divider.RecycleGridDivider;
import com.app.dynamic.event.DynamicEvent;
import com.app.dynamic.iview.IDynamicSendView;
import com.app.dynamic.presenter.DynamicSendPresenter;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.activity.ImagesGridActivity;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布 界面
 */
@Router("huhuspeed://dynamic/dynamic_send_activity")
public class DynamicSendActivity extends BaseActivity<DynamicSendPresenter>
        implements IDynamicSendView, DynamicGridAdapter.DeleteImageListener {
    private final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_WIFI_STATE};
    // 上传图片临时存放路径
    private static String TEMP_PHOTO;
    // 请求相机
    private final int REQUEST_CODE_CAMERA = 1;
    /**
     * Request code for the image grid picker, not for a permission request; onActivityResult reads
     * the picker's selected items under this code.
     */
    private final int REQUEST_CODE_PERMISSIONS = 2;
    // 请求相册
    private final int REQUEST_CODE_PICK = 3;
    // 输入法管理
    private InputMethodManager mInputMethodManager;

    // UI
    private ActionSheet mActionSheet;
    private MClearEditText mEditText;
    private NoScrollGridView mGridView;
    private ImageView moreImgButton;
    /**
     * Built on the presenter's own selected path list and refreshed with setData after every add
     * or remove, so the grid and the submitted list stay the same.
     */
    private DynamicGridAdapter mGridAdapter;
    private ImageView dynamic_video_img,video_delete;
    /**
     * Container for the video thumbnail and its delete button; it is visible only while a video is
     * attached.
     */
    private RelativeLayout dynamic_video_img_back;
    private LinearLayout ll_topic;//主題布局
    private RecyclerView rc_dynamic_topic;//主题Recycle
    private DynamicTopicAdapter adapter;
    /**
     * Replaced as a whole by refreshTopic when the presenter delivers the topic list.
     */
    private List<DynamicTopicBean.TopicData> topicList = new ArrayList<>();
    /**
     * Holds the topic id from the intent until refreshTopic uses it to preselect a topic; on
     * submit it is rebuilt from the adapter's selection, and "0" means no topic.
     */
    private String topic_id = "0";//主题id
    /**
     * Raw "type" intent parameter, "0" by default; it is parsed to an int for the presenter, so it
     * must be numeric, and "1" hides the send tip.
     */
    private String type;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_dynamic_send;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton clickIndex) {
        switch (clickIndex) {
            case LEFT:
                hiddenKeyBoard();
                finish();
                break;
            case RIGHT:
                // Drops taps that come within 800 ms of the previous one, and any tap while a
                // submission is still in progress.
                if (AppCommon.isFastDoubleClick(800) || isCommit) {
                    return;
                }
                // Set before any async work starts. It is cleared only by hideDialogLoading or
                // commitSuccess, so a failed submission must end in hideDialogLoading for the
                // button to work again.
                isCommit = true;
                hiddenKeyBoard();
                // A selection index of -1 means no topic is chosen, so the server receives "0";
                // otherwise the chosen topic's id is sent as a string.
                topic_id = "0";
                if (adapter.getSelect_index() != -1)
                    topic_id = "" +adapter.getData().get(adapter.getSelect_index()).getId();
                // A video post takes priority. Any selected images are ignored while a video path
                // is set.
                if (!TextUtils.isEmpty(mPresenter.getVideoPath())) {//视频动态
                    try {
                        Long fileSize = FileUtils.getFileSize(new File(mPresenter.getVideoPath()));
                        // Only files that fail the size check are re-encoded; a file that passes
                        // is submitted unchanged.
                        if (!FileUtils.checkVideoSize(fileSize)) {
                            final String out_path = Constants.COMPRESS_VIDEO + "/" + AppCompressImageUtil.getRandomFileName() + ".mp4";
                            File file_path = new File(Constants.COMPRESS_VIDEO);
                            if (!file_path.exists())
                                file_path.mkdirs();
                            EpVideo epVideo = new EpVideo(mPresenter.getVideoPath());
                            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(out_path);
                            // Width and height were stored by getVideoDuration when the video was
                            // picked. For example, 720x1280 is portrait and becomes 540x960, while
                            // 1280x720, or a square, becomes 960x540.
                            if (mPresenter.getVideoWidth() < mPresenter.getVideoHeight()) {
                                outputOption.setWidth(540);
                                outputOption.setHeight(960);
                            } else {
                                outputOption.setWidth(960);
                                outputOption.setHeight(540);
                            }

                            outputOption.frameRate = 30;
                            outputOption.bitRate = 3;

                            showDialogLoading("提交中...");
                            // Encoding is asynchronous, and the loading dialog stays open while it
                            // runs. On success the presenter's path is switched to the compressed
                            // copy under COMPRESS_VIDEO, which commitSuccess later deletes. On
                            // failure the original path is kept and submitted as it is.
                            EpEditor.exec(epVideo, outputOption, new OnEditorListener() {

                                @Override
                                public void onSuccess() {
                                    AsyncBaseLogs.makeELog("处理完成" + out_path);
                                    mPresenter.setVideoPath(out_path);
                                    commitDynamic();
                                }

                                @Override
                                public void onFailure() {
                                    AsyncBaseLogs.makeELog("视频处理失败");
                                    commitDynamic();
                                }

                                @Override
                                public void onProgress(float progress) {
                                    AsyncBaseLogs.makeELog("压缩进度：" + progress);
                                }
                            });
                        } else {
                            commitDynamic();
                        }
                    } catch (Exception e) {
                        AsyncBaseLogs.makeELog("视频处理出错：" + e.getMessage());
                        commitDynamic();
                    }
                } else if (mPresenter.getmSelectPath().size() > 0) {//图文动态
                    showDialogLoading("提交中...");
                    // Reads each image's rotation degree. A rotated image is rewritten upright,
                    // replaced in the list at the same index, and recorded in the change list so
                    // commitSuccess can delete the copy.
                    for (int i = 0; i < mPresenter.getmSelectPath().size(); i++) {
                        int degree = PhotoBitmapUtils.readPictureDegree(mPresenter.getmSelectPath().get(i));
                        if (degree != 0) {
                            String chPath = PhotoBitmapUtils.amendRotatePhoto(mPresenter.getmSelectPath().get(i), this);
                            mPresenter.getmSelectPath().set(i, chPath);
                            mPresenter.getmChangePath().add(chPath);
                        }
                    }
                    commitDynamic();
                } else {//无附件
                    commitDynamic();
                }
                break;
        }
    }

    /**
     * Submission-in-progress flag checked by the title's right button.
     */
    private boolean isCommit = false;
    @Override
    public void hideDialogLoading() {
        super.hideDialogLoading();
        isCommit = false;
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        TextView titleRightTextView = mTitleBuilder.getTitleRightTextView();
        titleRightTextView.setBackgroundResource(R.drawable.yellow_15_corners);
        titleRightTextView.setTextSize(16);
        titleRightTextView.setGravity(Gravity.CENTER);
        titleRightTextView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) titleRightTextView.getLayoutParams();
        rightLayoutParams.width = ScreenUtils.dip2px(this, 58);
        rightLayoutParams.height = ScreenUtils.dip2px(this, 28);
        rightLayoutParams.rightMargin = ScreenUtils.dip2px(this, 8);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleRightTextView.setLayoutParams(rightLayoutParams);
        mTitleBuilder.setMiddleTitleText("发布动态")
                .setLeftDrawable(R.mipmap.icon_title_back_black)
                .setRightText("发布").setRightTextColor(Color.parseColor("#1F1F1F"));
    }

    /**
     * Checks the camera permission on entry. Only a permanent refusal leads to an explanation
     * dialog; a grant or a plain denial does nothing here.
     */
    private void checkPermisson(){
        PermissionManager.checkCameraPermisstion(DynamicSendActivity.this,new PermissonCallBack() {
            @Override
            public void hasPermisson() {

            }

            @Override
            public void noHasPermissionAndReject() {
                PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
            }

            @Override
            public void noHasPermisson() {

            }
        });
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        initActionSheet();
        checkPermisson();

        // Both values come from the launching intent and default to "0" when absent.
        type = getParamsFromActivity("type","0");
        topic_id = getParamsFromActivity("topic_id","0");
        dynamic_video_img = findViewById(R.id.dynamic_video_img);
        dynamic_video_img_back = findViewById(R.id.dynamic_video_img_back);
        video_delete = findViewById(R.id.video_delete);

        TextView dynamic_send_tip = findViewById(R.id.dynamic_send_tip);
        if(type.equals("1")){
            dynamic_send_tip.setVisibility(View.GONE);
        }else {
            dynamic_send_tip.setVisibility(View.VISIBLE);
        }

        mEditText = findViewById(R.id.dynamic_new_text);
        mGridView = findViewById(R.id.dynamic_grid_view);
        moreImgButton = findViewById(R.id.dynamic_more_btn);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mPresenter.setType(Integer.parseInt(type));
        // The adapter shares the presenter's list, and this activity receives its delete and
        // add-more callbacks.
        mGridAdapter = new DynamicGridAdapter(this, mPresenter.getmSelectPath());
        mGridView.setAdapter(mGridAdapter);
        mGridAdapter.setDeleteImageListener(this);
        // 添加图片
        moreImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenKeyBoard();
                gotoFileChoose();
            }
        });
        // 删除视频
        video_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the video path turns the next submission into an image or text post;
                // the preview is hidden and the add-image button comes back.
                mPresenter.setVideoPath("");
                dynamic_video_img_back.setVisibility(View.GONE);
                dynamic_video_img.setImageDrawable(null);
                moreImgButton.setVisibility(View.VISIBLE);
            }
        });
        initTopicRecycle();
        // Topics arrive asynchronously through refreshTopic, which shows the topic section and
        // applies any preselected topic_id.
        mPresenter.fecthTopicList();
    }

    private void initTopicRecycle(){
        ll_topic = findViewById(R.id.ll_topic);
        rc_dynamic_topic = findViewById(R.id.rc_dynamic_topic);
        // Three topics per row, with a 10 dp gap between items.
        rc_dynamic_topic.setLayoutManager(new GridLayoutManager(this,3));
        rc_dynamic_topic.addItemDecoration(new RecycleGridDivider(ScreenUtils.dip2px(this,10)));
        adapter = new DynamicTopicAdapter(R.layout.dynamic_item_topic,topicList);
        rc_dynamic_topic.setAdapter(adapter);
    }

    /**
     * Builds a two-item sheet: index 0 opens the camera, and any other index opens the gallery
     * picker.
     */
    private void initActionSheet() {
        List<ActionSheetBean> sheetBeens = new ArrayList<ActionSheetBean>();
        ActionSheetBean sheetBean = new ActionSheetBean(0, "拍照");
        ActionSheetBean sheetBean1 = new ActionSheetBean(1, "从手机相册中选取");
        sheetBeens.add(sheetBean);
        sheetBeens.add(sheetBean1);
        mActionSheet = new ActionSheet(this);
        mActionSheet.addItems(sheetBeens);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean sheetBean) {
                mActionSheet.dismiss();
                if (sheetBean.getIndex() == 0) {
                    // 拍照
                    gotoCamera();
                } else {
                    // 选择相册
                    gotoFileChoose();
                }
            }
        });
    }

    /**
     *  提交动态信息
     */
    private void commitDynamic() {
        // Used by every submission branch, including the encoder callbacks. A null editor text is
        // sent as an empty string, and topic_id is the value fixed when the button was pressed.
        if(mEditText.getText()!=null) {
            mPresenter.sendSubmit(mEditText.getText().toString(),topic_id);
        } else {
            mPresenter.sendSubmit("",topic_id);
        }
    }

    /**
     * 选择相册
     */
    private void gotoFileChoose() {
            // Nine images at most. The picker is opened only after the camera permission check
            // passes.
            if (mPresenter.getmSelectPath().size() < 9) {
                PermissionManager.checkCameraPermisstion(DynamicSendActivity.this,new PermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        AndroidImagePicker.getInstance().setSelectMode(AndroidImagePicker.Select_Mode.MODE_MULTI);
                        Intent i = new Intent();
                        // With images already chosen, the picker receives the current list as its
                        // defaults with select type 0; with none it gets select type 1.
                        if(mPresenter.getmSelectPath()!=null&&mPresenter.getmSelectPath().size()>0){
                            i.putExtra("default_list",mPresenter.getmSelectPath());
                            i.putExtra("default_select_type",0);
                        }else{
                            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                                i.putExtra("default_select_type", 1);
                            }else{
                                i.putExtra("default_select_type", 1);
                            }
                        }
                        // The camera entry inside the picker is hidden when
                        // CallCheckUtil.isOpenSinglePro() is true.
                        if(CallCheckUtil.isOpenSinglePro()){
                            i.putExtra("default_show_camera",false);
                        }else{
                            i.putExtra("default_show_camera",true);
                        }
                        i.setClass(DynamicSendActivity.this, ImagesGridActivity.class);
                        startActivityForResult(i, REQUEST_CODE_PERMISSIONS);
                    }

                    @Override
                    public void noHasPermissionAndReject() {
                        PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
                    }

                    @Override
                    public void noHasPermisson() {

                    }
                });
            } else {
                ToastUtil.showToast("最多只能添加九张图片");
            }
    }

    /**
     * 去拍照
     */
    private void gotoCamera() {
        // The photo is written to external storage, so nothing is launched unless the storage is
        // mounted.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showLongToast("SD卡不可用！");
            return;
        }
        try{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File folder = new File(Constants.SD_PATH + "/" + Constants.APP_NAME);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // A random file name under the app folder. The static TEMP_PHOTO is what
            // onActivityResult reads back once the camera returns.
            TEMP_PHOTO = Constants.SD_PATH + "/" + Constants.APP_NAME + "/" + AppCompressImageUtil.getRandomFileName() + ".jpg";
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, new File(TEMP_PHOTO).getAbsolutePath());
            // Inserts a MediaStore row whose DATA column points at TEMP_PHOTO, and passes its Uri
            // as EXTRA_OUTPUT so the camera writes the full image to that file.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }catch(SecurityException e) {
            e.printStackTrace();
            ToastUtil.showToast("请打开相机权限");
        }
    }

    /**
     * Builds a video chooser whose result comes back under REQUEST_CODE_PICK. For the brand
     * matched below it uses GET_CONTENT before API 19 and OPEN_DOCUMENT after; every other brand
     * uses ACTION_PICK with a video MIME type.
     */
    private void selectedVideo() {
        String brand = Build.BRAND;
        if (brand.toLowerCase().contains("vivo")) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT < 19) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("video/*");
            }
            startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), REQUEST_CODE_PICK);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), REQUEST_CODE_PICK);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hiddenKeyBoard() {
        // Hides the keyboard only when a focused view with a window token exists; otherwise it
        // does nothing.
        if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**  删除
     * @param position
     */
    @Override
    public void deleteImage(int position) {
        // Position must be a valid index in the presenter's list. The add button reappears once
        // the last image is removed.
        mPresenter.getmSelectPath().remove(position);
        mGridAdapter.setData(mPresenter.getmSelectPath());
        if(mPresenter.getmSelectPath().size() == 0) {
            moreImgButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addMoreImage() {
        gotoFileChoose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, but super.onActivityResult runs for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // The camera result is rotated upright before being appended, because some
                    // devices save photos with a rotation.
                    if (mPresenter.getmSelectPath().size() < 9) {
                        if(StringUtils.isNotEmpty(TEMP_PHOTO)) {
                            File mHeadImageFile = new File(TEMP_PHOTO);
                            //拍照模式下对部分手机自动进行了旋转角度,手动调正
                            String path = PhotoBitmapUtils.amendRotatePhoto(mHeadImageFile.getPath(), this);
                            mPresenter.getmSelectPath().add(path);
                            mGridAdapter.setData(mPresenter.getmSelectPath());  // 刷新图片列表
                        }
                    } else {
                        ToastUtil.showToast("最多上传九张图片");
                    }
                    break;
                case REQUEST_CODE_PERMISSIONS:
                    // The picker reports its choice through its singleton rather than through the
                    // returned intent.
                    List<ImageItem> imageItems = AndroidImagePicker.getInstance().getSelectedImages();
                    if(imageItems==null||imageItems.size()==0){
                        return;
                    }else if(imageItems.size()==1&&imageItems.get(0).getType()==1){//视频
                        showDialogLoading("处理中...");
                        String video_path = imageItems.get(0).getPath();
                        if(StringUtils.isNotEmpty(video_path)) {
                            int video_duration = getVideoDuration(video_path);
                            // Accepts 1000 to 16000 ms. For example, 15500 ms is attached, while
                            // 800 ms or 20000 ms is rejected and resets the stored width and
                            // height to 0.
                            if(video_duration<=16*1000){//判断视频时长
                                if(video_duration>=1000){
                                    GlideUtils.getInstance().LoadContextBitmap(this,video_path,dynamic_video_img,0,0);
                                    mPresenter.setVideoPath(video_path);
                                    dynamic_video_img_back.setVisibility(View.VISIBLE);
                                    moreImgButton.setVisibility(View.GONE);
                                }else{
                                    mPresenter.setVideoHeight(0);
                                    mPresenter.setVideoWidth(0);
                                    ToastUtil.showToast("请选择大于0秒的视频");
                                }
                            }else{
                                mPresenter.setVideoHeight(0);
                                mPresenter.setVideoWidth(0);
                                ToastUtil.showToast("请选择小于15秒的视频");
                            }
                        }else{
                            ToastUtil.showToast("视频获取失败");
                        }
                        // Closes the loading dialog and clears isCommit. The return skips the
                        // break and goes straight past super.onActivityResult.
                        hideDialogLoading();
                        return;
                    }else{
                        // Taking the image branch clears the video preview.
                        dynamic_video_img_back.setVisibility(View.GONE);
                        dynamic_video_img.setImageDrawable(null);
                        boolean isValidImage = false;
                        for (ImageItem item : imageItems) {
                            // Items that are null, have a null name, or have a name containing
                            // ".down" are skipped. Each skip sets the isValidImage flag, which
                            // produces a single toast.
                            if(item == null || item.name == null || item.name.contains(".down")){
                                isValidImage = true;
                                continue;
                            }
                            mPresenter.getmSelectPath().add(item.path);
                        }
                        if (isValidImage) ToastUtil.showToast("含有无效图片，请选择有效图片");
                        mGridAdapter.setData(mPresenter.getmSelectPath());  // 刷新图片列表
                        // The add button is hidden once the list holds any image; deleteImage
                        // shows it again when the list empties.
                        if(mPresenter.getmSelectPath().size() > 0) {
                            moreImgButton.setVisibility(View.GONE);
                        }
                    }
                    break;
                case REQUEST_CODE_PICK:
                    // A chosen video here is checked only against the 16000 ms upper limit, with
                    // no lower bound.
                    showDialogLoading("处理中...");
                    // Resolves the returned content Uri to a file path; an empty result ends in
                    // the "failed to get video" toast.
                    String video_path = GetPathFromUri.getPath(this,data.getData());
                    if(StringUtils.isNotEmpty(video_path)) {
                        int video_duration = getVideoDuration(video_path);
                        if(video_duration<=16*1000){//判断视频时长
                            GlideUtils.getInstance().LoadContextBitmap(this,video_path,dynamic_video_img,0,0);
                            mPresenter.setVideoPath(video_path);
                        }else{
                            ToastUtil.showToast("请选择小于15秒的视频");
                        }
                    }else{
                        ToastUtil.showToast("视频获取失败");
                    }
                    hideDialogLoading();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the duration in milliseconds, or 0 when the source cannot be read or has no
     * duration. As a side effect it stores the video's width and height in the presenter, which
     * the submit path later uses to choose an orientation.
     */
    public int getVideoDuration(String videoPath){
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        int millSecond = 0;
        String width = null;
        String height = null;
        String duration = null;
        try {
            if (videoPath != null) {
                // A bad path only prints a stack trace; the metadata reads still run and return
                // null, which leads to the 0 result.
                try {
                    retr.setDataSource(videoPath);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);  //宽
            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);  //高

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // The retriever is released in every case, and a failure during release is only
            // logged.
            try { retr.release(); } catch (Exception e) { e.printStackTrace(); }

        }

        // Each dimension is stored only when its metadata value was present.
        if (width != null) mPresenter.setVideoWidth(Integer.valueOf(width));
        if (height != null) mPresenter.setVideoHeight(Integer.valueOf(height));
        if (duration != null) return Integer.parseInt(duration);
        return millSecond;
    }

    @Override
    public void commitSuccess() {
        // Clears the double-submit guard before cleanup and finish.
        isCommit = false;
        if(!TextUtils.isEmpty(mPresenter.getVideoPath())){
            // Only the compressed copy is deleted: the path is checked for the COMPRESS_VIDEO
            // folder, so a user's original file is never removed here.
            if(mPresenter.getVideoPath().contains(Constants.COMPRESS_VIDEO)){
                File file = new File(mPresenter.getVideoPath());
                if(file.exists()){
                    file.delete();
                }
            }
        }
        // Deletes every rotated copy made during submission.
        if(mPresenter.getmChangePath()!=null&&mPresenter.getmChangePath().size()>0){
            for(int i = 0;i<mPresenter.getmChangePath().size();i++){
                File file = new File(mPresenter.getmChangePath().get(i));
                if(file.exists()){
                    file.delete();
                }
            }
        }
        // Posts an event flagged to refresh from the top under the "DynamicEvent" tag, so
        // listeners can reload the feed before this screen closes.
        DynamicEvent event = new DynamicEvent();
        event.setIsRefreshTop(true);
        EventBusUtil.postEventByEventBus(event,"DynamicEvent");
        ToastUtil.showToast("发布成功");
        finish();
    }

    @Override
    public void refreshTopic(List<DynamicTopicBean.TopicData> topicList) {
        this.topicList = topicList;
        if(this.topicList.size()>0){
            ll_topic.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(this.topicList);
        // Preselects the first topic whose id equals topic_id. For example, topic_id "12" with ids
        // [5, 12, 30] selects index 1; "0" or an empty value selects nothing.
        if(!TextUtils.isEmpty(topic_id)&&!topic_id.equals("0")){
            for(int i = 0;i<this.topicList.size();i++){
                if(this.topicList.get(i).getId()==Integer.valueOf(topic_id)){
                    adapter.setSelect_index(i);
                    break;
                }
            }
        }
    }
}
