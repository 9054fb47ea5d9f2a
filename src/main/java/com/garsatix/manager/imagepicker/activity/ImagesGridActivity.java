/*
 * Reads the selection options from the launching Intent, applies them to the shared
 * AndroidImagePicker instance, and hosts an ImagesGridFragment that shows the grid. onCreate runs
 * its steps in a fixed order: initData fills the fields, initAndroidImagePicker configures the
 * singleton from those fields, initUI reads the singleton back to label the OK button, and
 * initFragment attaches the grid. The activity registers itself as a selection listener on the
 * singleton, so onImageSelected updates the button as the count changes, and onDestroy unregisters
 * it. The activity finishes with RESULT_OK when the OK button is pressed or when the image preview
 * returns OK.
 */
package com.garsatix.manager.imagepicker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.android.baselibrary.activity.ActivityStackManager;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.adapter.ImageGridAdapter;
import com.garsatix.manager.imagepicker.fragment.ImagesGridFragment;

import java.util.ArrayList;

/**
 * 图片九宫格选择页面
 */
public class ImagesGridActivity extends AppCompatActivity implements View.OnClickListener, AndroidImagePicker.OnImageSelectedListener {

    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_DEFAULT_SELECTED_TYPE = "default_select_type";
    public static final String EXTRA_IMAGE_LIMIT = "image_limit";
    public static final String EXTRA_GIF_SIZE_LIMIT = "gif_size_limit";
    public static final String EXTRA_DEFAULT_SHOW_CAMERA = "default_show_camera";

    String imagePath; // 最初由其他页面传过来的默认选择的图片文件路径

    AndroidImagePicker androidImagePicker; // 限制条件的单例
    /**
     * Replaced in initData by the Intent extra, which is null when the caller passed none. Only
     * its size is used, to seed the picker's selected count.
     */
    private ArrayList<String> resultList = new ArrayList<>(); // 默认选中的图片路径列表
    /**
     * These defaults match the fallbacks passed to getIntExtra in initData.
     */
    private int selectLimit = 9;
    private int gifSizeLimit = 10;
    private int selectType = 0;  // 0:图片，1:视频

    private boolean showCamera = false; // 是否显示拍摄按钮

    private TextView mBtnOk;  // 确定按钮

    ImagesGridFragment mFragment; // 图片九宫格的Fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_grid);
        // Registered with the app-wide activity stack here and removed again in onDestroy.
        ActivityStackManager.getAppManager().addActivity(this);

        // The order matters: initUI reads the values that initAndroidImagePicker has just written
        // into the singleton.
        initData();
        initAndroidImagePicker();
        initUI();
        initFragment();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Intent data = getIntent();
        resultList = data.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        selectLimit = data.getIntExtra(EXTRA_IMAGE_LIMIT, 9);
        gifSizeLimit = data.getIntExtra(EXTRA_GIF_SIZE_LIMIT, 10);
        selectType = data.getIntExtra(EXTRA_DEFAULT_SELECTED_TYPE, 0);
        showCamera = data.getBooleanExtra(EXTRA_DEFAULT_SHOW_CAMERA, false);
        imagePath = data.getStringExtra("key_pic_path");
    }


    /**
     * 初始化AndroidImagePicker
     */
    private void initAndroidImagePicker() {

        // The picker comes from getInstance and outlives this activity, so every setting is
        // applied again for each session.
        androidImagePicker = AndroidImagePicker.getInstance();
        androidImagePicker.clear();
        androidImagePicker.setShouldShowCamera(showCamera);
        androidImagePicker.setSelectLimit(selectLimit);
        androidImagePicker.setGifSelectSizeLimit(gifSizeLimit);

        androidImagePicker.setCurrentSelectedImageSetPosition(0);
        androidImagePicker.setSelectType(selectType);

        androidImagePicker.setCurrentVideoPath("");
        androidImagePicker.setCurrentPhotoPath("");

        //清空已选中的照片列表
        androidImagePicker.clearSelectedImages();
        // The count comes from the number of default paths even though the selected list was just
        // cleared. For example, 3 default paths give a count of 3 while getSelectedImages() is
        // empty.
        if (resultList != null) {
            androidImagePicker.setSelectImageCount(resultList.size());
        } else androidImagePicker.setSelectImageCount(0);

        //监听器
        androidImagePicker.addOnImageSelectedListener(this);
    }


    /**
     * 初始化UI
     */
    private void initUI() {

        mBtnOk = findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        int count = androidImagePicker.getSelectImageCount();
        int selectLimit = androidImagePicker.getSelectLimit();
        if (count > 0) {
            // If the first selected item is a video (type 1), the denominator is 1, because only
            // one video can be chosen.
            if (androidImagePicker.getSelectedImages().size() > 0 && androidImagePicker.getSelectedImages().get(0).getType() == 1) {
                mBtnOk.setText(getResources().getString(R.string.select_complete, "" + count, "" + 1));
            } else {
                mBtnOk.setText(getResources().getString(R.string.select_complete, "" + count, "" + selectLimit));
            }
        }
        // 单选模式下隐藏确定按钮
        if (androidImagePicker.getSelectMode() == AndroidImagePicker.Select_Mode.MODE_SINGLE) {
            // In single mode the OK button is hidden.
            mBtnOk.setVisibility(View.GONE);
        } else {
            mBtnOk.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btn_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Called again with the current values, so this text overrides the one set above and also
        // sets the enabled state. A count of 0 gives the plain "complete" text and a disabled
        // button.
        onImageSelected(androidImagePicker.getSelectImageCount(), androidImagePicker.getSelectLimit());
    }


    /**
     * 初始化Fragment
     */
    private void initFragment() {

        // An existing fragment is reused, with its loading dialog hidden, instead of being created
        // again.
        if (mFragment == null) mFragment = new ImagesGridFragment();
        else mFragment.hideDialogLoading();
        mFragment.setOnImageItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell when one is shown, so with the camera on, tapping
                // position 3 previews image index 2.
                final int index = (androidImagePicker.isShouldShowCamera()) ? position - 1 : position;
                // Taps open a preview only in multi mode. Type 0 opens the image preview by index,
                // and any other type opens the video preview by path.
                if (androidImagePicker.getSelectMode() == AndroidImagePicker.Select_Mode.MODE_MULTI) {
                    // 九宫格图片预览
                    if (((ImageGridAdapter) parent.getAdapter()).getItem(position).getType() == 0) {
                        //查看大图
                        go2Preview(index);
                    } else {
                        //查看视频
                        go2VideoPreview(((ImageGridAdapter) parent.getAdapter()).getItem(position).getPath());
                    }
                }
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mFragment)
                .commit();
    }


    /**
     * 照片预览页面
     *
     * @param position
     */
    private void go2Preview(int position) {
        Intent intent = new Intent();
        // The preview receives the index under "key_pic_selected", and its result comes back as
        // REQ_PREVIEW in onActivityResult.
        intent.putExtra("key_pic_selected", position);
        intent.setClass(this, ImagePreviewActivity.class);
        startActivityForResult(intent, AndroidImagePicker.REQ_PREVIEW);
    }


    /**
     * 视频预览页面
     *
     * @param path
     */
    private void go2VideoPreview(String path) {
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) { // 选择完成
            // The OK result is set before the pick-complete listeners are notified with the
            // current selection and the activity closes.
            setResult(RESULT_OK);
            androidImagePicker.notifyOnImagePickComplete(androidImagePicker.getSelectedImages());
            finish();
        }
    }


    /**
     * The lint suppression is needed because the format arguments below are ints, not strings.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onImageSelected(int selectedSize, int selectLimit) {
        if (selectedSize > 0) {
            mBtnOk.setEnabled(true);
            if (androidImagePicker.getSelectedImages().size() > 0 && androidImagePicker.getSelectedImages().get(0).getType() == 1) {
                mBtnOk.setText(getResources().getString(R.string.select_complete, selectedSize, 1));
            } else {
                mBtnOk.setText(getResources().getString(R.string.select_complete, selectedSize, selectLimit));
            }
        } else {
            mBtnOk.setText(getResources().getString(R.string.complete));
            mBtnOk.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the singleton no longer calls back into this
        // finished activity.
        androidImagePicker.removeOnImageItemSelectedListener(this);
        super.onDestroy();
        ActivityStackManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count, and REQ_CAMERA results are ignored. An OK from the preview closes
        // this page with OK too, and a system-camera result is passed to the fragment.
        if (resultCode == RESULT_OK && requestCode != AndroidImagePicker.REQ_CAMERA) {
            //预览图片返回
            if (requestCode == AndroidImagePicker.REQ_PREVIEW) {
                setResult(RESULT_OK);
                finish();

            } else if (requestCode == AndroidImagePicker.REQ_SYSTEM_CAMERA) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


}
