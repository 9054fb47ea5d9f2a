/*
 * Shows the device's local media as a grid grouped into folders, lets the user switch folders from
 * a popup list, and starts the system camera or video recorder to add new items. onCreate
 * registers with the shared AndroidImagePicker instance for selection and crop events and reads
 * its select type. onCreateView builds both adapters, shows a loading HUD on a fresh start and
 * asks a LocalDataSource to load media, which answers through onImagesLoaded or onNothingImage. A
 * photo returned to onActivityResult is written to MediaStore and kept in the picker's cache list,
 * and the next onImagesLoaded call moves it into the selection. onDestroy closes the data source
 * and removes the listeners that onCreate added.
 */
package com.garsatix.manager.imagepicker.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.baselibrary.R;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.ImagesPikerUtils;
import com.garsatix.manager.imagepicker.adapter.ImageGridAdapter;
import com.garsatix.manager.imagepicker.adapter.ImageSetAdapter;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.imagepicker.bean.ImageSet;
import com.garsatix.manager.imagepicker.data.DataSource;
import com.garsatix.manager.imagepicker.data.OnImagesLoadedListener;
import com.garsatix.manager.imagepicker.data.impl.LocalDataSource;
import com.garsatix.manager.imagepicker.widget.ImageGridFooterView;
import com.garsatix.manager.imagepicker.widget.PopTakeChooseView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册的图片
 */
public class ImagesGridFragment extends Fragment
        implements OnImagesLoadedListener, AndroidImagePicker.OnImageSelectedListener, AndroidImagePicker.OnImageCropCompleteListener {
    /**
     * Host activity captured in onCreate; used for the adapters, the popup, toasts and the window
     * alpha changes.
     */
    private Activity mContext;
    private ImageSetAdapter mImageSetAdapter; //图片文件的adapter
    /**
     * Empty until the first load; onImagesLoaded then replaces it with the list the data source
     * delivers, and the folder popup reads it each time it opens.
     */
    private List<ImageSet> mImageSetList = new ArrayList<>(); //设置图片文件列表
    /**
     * Only the grid adapter's first backing list; later refreshes pass the items of the current
     * folder instead.
     */
    private List<ImageItem> imageItemList = new ArrayList<>(); //图片列表
    private ListPopupWindow mFolderPopupWindow; //弹出图片文件列表
    private ImageGridAdapter mGridAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener; //图片选中回调
    private ImageGridFooterView mFooterView; //底部选择图片文件
    private GridView mGridView;
    private AndroidImagePicker androidImagePicker;
    private DataSource dataSource;
    /**
     * Non-null only while a loading HUD exists; hideDialogLoading sets it back to null so the next
     * showDialogLoading builds a fresh one.
     */
    private KProgressHUD hud;
    private static final String TAG = "ImagesGridFragment";
    private PopTakeChooseView chooseView; //弹出选择拍照或录制av
    /**
     * Select type copied from the picker; it is passed to LocalDataSource, and the value 1 makes
     * the camera tile offer a photo or video choice.
     */
    private int file_type = 0;
    /**
     * Output path handed to the system camera; set in takePicture, read in onActivityResult, and
     * cleared on cancel or once onImagesLoaded finds the photo.
     */
    private String TEMP_PHOTO = "";
    /**
     * Output path handed to the video recorder; set in recordVideo and read and cleared in
     * onActivityResult.
     */
    private String TEMP_VIDEO = "";

    /**
     * 设置图片选中回调
     */
    public void setOnImageItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        androidImagePicker = AndroidImagePicker.getInstance();
        androidImagePicker.addOnImageSelectedListener(this);
        androidImagePicker.addOnImageCropCompleteListener(this);
        // Read once here, so a later change of the picker's select type does not reach this
        // fragment.
        file_type = androidImagePicker.getSelectType();
    }

    @SuppressWarnings("FieldCanBeLocal")
    private int cacheImageCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_grid, null);
        // Only on a fresh create; a restored fragment starts loading without the HUD.
        if (null == savedInstanceState) {
            showDialogLoading("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        }
        mFooterView = view.findViewById(R.id.image_footer_view);
        mGridView = view.findViewById(R.id.gridview);
        //handle for ImageGridFooterView
        mFooterView.setImageGridFooterViewOnClickLisenter(new ImageGridFooterView.ImageGridFooterViewOnClickLisenter() {
            @Override
            public void onFooterBtnClick() {
                showPopunFolerList();//显示图片选择列表
            }
        });
        initChooseView();
        //图片文件数据设置
        mImageSetAdapter = new ImageSetAdapter(mContext);
        mImageSetAdapter.refreshData(mImageSetList);
        //图片数据设置
        mGridAdapter = new ImageGridAdapter(mContext, imageItemList);

        mGridAdapter.setImageGridAdapterLisenter(new ImageGridAdapter.ImageGridAdapterLisenter() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onTakePicOrVideo(View view) { //拍照资源
                // With type 1 and nothing selected, the user picks photo or video from the popup;
                // otherwise only a photo can be taken, and if the first selected item is a video
                // (type 1) a toast is shown instead, as only one video may be chosen.
                if (0 == androidImagePicker.getSelectedImages().size() && 1 == file_type) {
                    if (null != chooseView) {
                        chooseView.showPopupWindow(view);
                    }
                } else {
                    if (null != androidImagePicker.getSelectedImages() && androidImagePicker.getSelectedImages().size() > 0 && androidImagePicker.getSelectedImages().get(0).getType() == 1) {
                        Toast.makeText(mContext, getResources().getString(R.string.you_have_a_select_video_only_one), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    takePicture();
                }

            }

            @Override
            public void onClickItem(View view, int position, long id) {
                // Forwards with mGridView as the parent so the outside listener receives the same
                // arguments as a plain GridView click.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mGridView, view, position, id);
                }
            }
        });

        mGridView.setAdapter(mGridAdapter);

        // Loading starts only after the adapters and footer exist, because the load callbacks
        // refresh mGridAdapter and mFooterView.
        dataSource = new LocalDataSource(mContext, file_type);
        dataSource.provideMediaItems(this);
        return view;
    }

    @Override
    public void onImageSelected(int position, int selectImageCount) {
        // Position and count are ignored; the grid is redrawn from the picker's current folder so
        // selection marks stay in step.
        mGridAdapter.refreshData(AndroidImagePicker.getInstance().getImageItemsOfCurrentImageSet());
    }


    @Override
    public void onImageCropComplete(Bitmap bmp, float ratio) {
        // A finished crop ends the whole host activity.
        getActivity().finish();
    }

    @Override
    public void onImagesLoaded(List<ImageSet> imageSetList) {
        hideDialogLoading();
        AsyncBaseLogs.makeELog(this.getClass(), "\u56fe\u7247\u52a0\u8f7d\u56de\u8c03");
        // Early return for reloads with no new media: if the last load saw 120 items in the first
        // folder and this one sees 120 or fewer while no photo path is pending, nothing is
        // refreshed; 121 items, or a pending path, continue on.
        if (cacheImageCount > 0 && imageSetList.size() > 0) {
            Log.i("onImagesLoaded:", cacheImageCount + "--" + imageSetList.get(0).imageItems.size());
            if (cacheImageCount == imageSetList.get(0).imageItems.size() || cacheImageCount > imageSetList.get(0).imageItems.size()) {
                if (TextUtils.isEmpty(androidImagePicker.getCurrentPhotoPath())) {
                    return;
                }
            }
        }

        // With a pending photo path, the current folder is searched for an item whose path matches
        // exactly; a match is added to the selection and both the picker's path and TEMP_PHOTO are
        // cleared.
        if (!TextUtils.isEmpty(androidImagePicker.getCurrentPhotoPath()) && imageSetList.size() > 0) {
            boolean isFound = false;
            for (int i = 0; i < imageSetList.get(currentGroupIndex).imageItems.size(); i++) {
                if (imageSetList.get(currentGroupIndex).imageItems.get(i).getPath().equals(androidImagePicker.getCurrentPhotoPath())) {
                    isFound = true;
                    //已经找到拍照的图片
                    ImageItem findImage = imageSetList.get(currentGroupIndex).imageItems.get(i);
                    if (androidImagePicker.isShouldShowCamera()) {
                        androidImagePicker.addSelectedImageItem(findImage);
                        androidImagePicker.setCurrentPhotoPath("");
                    } else {
                        androidImagePicker.addSelectedImageItem(findImage);
                        androidImagePicker.setCurrentPhotoPath("");
                    }
                    TEMP_PHOTO = "";
                    break;
                }
            }

            //没有找到
            if (!isFound) {
                ImageSet imageSet = imageSetList.get(0);
                for (ImageItem item : androidImagePicker.getCacheItemList()) {
                    imageSet.imageItems.add(0, item);
                    if (item.isCacheSeleced()) {
                        androidImagePicker.addSelectedImageItem(item);
                        androidImagePicker.setCurrentPhotoPath("");
                        androidImagePicker.getCacheItemList().remove(item);
                    }
                }
            }
        }

        this.mImageSetList = imageSetList;
        if (mImageSetList.size() > 0) {
            // Stored for the early-return comparison on the next load.
            cacheImageCount = mImageSetList.get(0).imageItems.size();
        }
        if (imageSetList != null && imageSetList.size() > 0) {
            // The folder chosen in the popup stays shown across reloads because currentGroupIndex
            // is reused here.
            mFooterView.showText(imageSetList.get(currentGroupIndex).getName());
            mGridAdapter.refreshData(imageSetList.get(currentGroupIndex).imageItems);
        }

    }

    @Override
    public void onNothingImage() {
        hideDialogLoading();
    }

    /**
     * Builds the photo or video chooser only once; its two buttons lead to the same
     * permission-checked launches as the camera tile.
     */
    public void initChooseView() {
        if (null == chooseView) {
            chooseView = new PopTakeChooseView(getActivity());
            chooseView.setOnChooseClickListener(new PopTakeChooseView.OnChooseClickListener() {
                @Override
                public void onTakePic() {
                    takePicture();
                }

                @Override
                public void onRecordVideo() {
                    recordVideo();
                }
            });
        }
    }

    /**
     * 创建弹出的ListView
     */
    private void showPopunFolerList() {
        // The popup is built lazily on first use, sized from the screen's pixel dimensions.
        if (mFolderPopupWindow == null) {
            createPopupFolderList(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        }
        // Dims the host window; the popup's dismiss listener sets the alpha back to 1.
        backgroundAlpha(0.3f);
        mImageSetAdapter.refreshData(mImageSetList);
        mFolderPopupWindow.setAdapter(mImageSetAdapter);
        // The footer button toggles the popup: a second press closes it.
        if (mFolderPopupWindow.isShowing()) {
            mFolderPopupWindow.dismiss();
        } else {
            mFolderPopupWindow.show();
            //默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
            int index = mImageSetAdapter.getSelectIndex();
            index = index == 0 ? index : index - 1;
            mFolderPopupWindow.getListView().setSelection(index);
        }
    }

    private void createPopupFolderList(int width, int height) {
        mFolderPopupWindow = new ListPopupWindow(mContext);
        mFolderPopupWindow.setAdapter(mImageSetAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);
        // Integer math on the screen height: 1920 pixels gives a popup 1200 pixels high.
        mFolderPopupWindow.setHeight(height * 5 / 8);
        mFolderPopupWindow.setAnchorView(mFooterView);
        // Modal so touches outside close the popup instead of reaching the grid.
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //设置dialog的进入和退出动画
        mFolderPopupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
            /*设置ListView的点击事件*/
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /*position标识ListView条目的位置*/
            @Override
            public void onItemClick(AdapterView<?> tempAdapterView, View view, int position, long id) {
                // Adapter, picker and field are updated together so the highlight, the picker's
                // current folder and later reloads all agree.
                mImageSetAdapter.setSelectIndex(position);
                androidImagePicker.setCurrentSelectedImageSetPosition(position);
                currentGroupIndex = position;
                // After a 100 ms delay the popup is closed and the grid refilled from the tapped
                // folder, read back from the list's own adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();
                        ImageSet imageSet = (ImageSet) tempAdapterView.getAdapter().getItem(currentGroupIndex);
                        if (null != imageSet) {
                            mGridAdapter.refreshData(imageSet.imageItems);
                            mFooterView.showText(imageSet.getName());
                        }
                        //滑动列表到最顶端
                        mGridView.smoothScrollToPosition(0);
                    }
                }, 100);

            }
        });
    }

    private void backgroundAlpha(float alpha) {
        // The alpha is set on the host window's attributes, so the whole screen dims, not just
        // this fragment.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Index into the folder list; 0 by default and changed only by a popup tap.
     */
    private int currentGroupIndex = 0;

    private void takePicture() {
        // Camera permission is checked before anything else; with it granted, a random .jpg name
        // under the app directory is stored in TEMP_PHOTO before launch so onActivityResult can
        // find the file under REQ_SYSTEM_CAMERA. An IOException from preparing the directory is
        // only logged and no camera opens.
        PermissionManager.checkCameraPermisstion(mContext, new PermissonCallBack() {
            @Override
            public void hasPermisson() {
                try {
                    TEMP_PHOTO = ImagesPikerUtils.checkDirPath(AndroidImagePicker.APP_FILE + "/") + AndroidImagePicker.getRandomFileName() + ".jpg";
                    androidImagePicker.takeNewPicture(ImagesGridFragment.this, AndroidImagePicker.REQ_SYSTEM_CAMERA, TEMP_PHOTO);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noHasPermissionAndReject() {
                PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
            }
        });
    }


    /**
     * Same flow as takePicture, but with an .mp4 path in TEMP_VIDEO and the REQ_SYSTEM_VIDEO
     * request code.
     */
    private void recordVideo() {
        PermissionManager.checkCameraPermisstion(mContext, new PermissonCallBack() {
            @Override
            public void hasPermisson() {
                try {
                    TEMP_VIDEO = ImagesPikerUtils.checkDirPath(AndroidImagePicker.APP_FILE + "/")
                            + AndroidImagePicker.getRandomFileName() + ".mp4";
                    androidImagePicker.recordVideo(ImagesGridFragment.this, AndroidImagePicker.REQ_SYSTEM_VIDEO, TEMP_VIDEO);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noHasPermissionAndReject() {
                PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
            }
        });
    }

    /**
     * 显示加载对话框
     */
    public void showDialogLoading(String label) {
        // Creates the HUD only if none exists and the host is alive; an existing hidden HUD is
        // shown again instead. The label is set only when non-empty, and cancelling the HUD
        // finishes the host activity.
        if (getActivity() != null && !getActivity().isFinishing() && hud == null) {
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            if ((label != null) && (label.length() > 0)) {
                hud.setLabel(label);
            }
            hud.setCancellable(false);
            hud.setCancellable(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            if (!getActivity().isFinishing()) {
                hud.show();
            }
        } else if (hud != null && !hud.isShowing() && !getActivity().isFinishing()) {
            hud.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialogLoading() {
        if (hud != null) {
            try {
                // A dismiss that throws IllegalArgumentException is caught and logged, and hud is
                // nulled either way so the next show starts fresh.
                hud.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        hud = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The picker's own camera flow: the saved path is added to the gallery, the host is
        // finished, and the picker is told a picture was taken.
        if (requestCode == AndroidImagePicker.REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(androidImagePicker.getCurrentPhotoPath())) {
                AndroidImagePicker.galleryAddPic(mContext, androidImagePicker.getCurrentPhotoPath());
                getActivity().finish();
                androidImagePicker.notifyPictureTaken();
            } else {
                Log.i(TAG, "didn't save to your path");
            }
        } else if (requestCode == AndroidImagePicker.REQ_SYSTEM_CAMERA && resultCode == Activity.RESULT_OK) {
            Log.i("onActivityResult====", "\u62cd\u7167\u5b8c\u6210");
            // Successful system camera shot: amendRotatePhoto gives the path of the
            // rotation-corrected photo, which becomes the pending path that onImagesLoaded looks
            // for, and a MediaStore images row is inserted for it.
            if (!TextUtils.isEmpty(TEMP_PHOTO)) {
                File originalFile = new File(TEMP_PHOTO);
                String compressPath = ImagesPikerUtils.amendRotatePhoto(originalFile.getPath(), getActivity());
                File compressFile = new File(compressPath);

                androidImagePicker.setCurrentPhotoPath(compressFile.getAbsolutePath());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, compressFile.getName());
                values.put(MediaStore.Images.Media.DATA, compressFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // The camera's original file is deleted once the MediaStore row is inserted.
                originalFile.delete();
                ImageItem imageItem = new ImageItem(compressFile.getAbsolutePath(), compressFile.getName(), 0, compressFile.length());
                // Flagged as selected and cached so onImagesLoaded can add it to the selection
                // when the photo is not in the loaded folder yet.
                imageItem.setCacheSeleced(true);
                AndroidImagePicker.getInstance().getCacheItemList().add(imageItem);
                //显示拍照的图片
                AndroidImagePicker.galleryAddPic(mContext, compressPath);
            }
        } else if (requestCode == AndroidImagePicker.REQ_SYSTEM_CAMERA && resultCode == Activity.RESULT_CANCELED) {
            Log.i("onActivityResult====", "\u62cd\u7167\u53d6\u6d88" + TEMP_PHOTO);
            // A cancelled shot may still leave an empty file behind; it is deleted and the path
            // cleared so a later reload sees no pending photo.
            if (!TextUtils.isEmpty(TEMP_PHOTO)) {
                File temp = new File(TEMP_PHOTO);
                Log.i("onActivityResult===", temp.exists() + "");
                if (temp.exists()) {
                    Log.i("onActivityResult===", "\u5220\u9664\u56fe\u7247" + temp.getAbsolutePath());
                    temp.delete();
                }
                TEMP_PHOTO = "";
            }
        } else if (requestCode == AndroidImagePicker.REQ_SYSTEM_VIDEO && resultCode == Activity.RESULT_OK) {
            Log.i("onActivityResult====", "\u89c6\u9891\u5f55\u5236\u5b8c\u6210");
            // A finished video is selected as a type 1 item and the host returns RESULT_OK right
            // away; if the file is missing, nothing happens and the grid stays open.
            if (!TextUtils.isEmpty(TEMP_VIDEO)) {
                File videoFile = new File(TEMP_VIDEO);
                if (videoFile.exists()) {
                    ImageItem sourceItem = new ImageItem(TEMP_VIDEO, videoFile.getName(), 0, 0);
                    sourceItem.setType(1);
                    androidImagePicker.addSelectedImageItem(sourceItem);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

        } else if (requestCode == AndroidImagePicker.REQ_SYSTEM_VIDEO && resultCode == Activity.RESULT_CANCELED) {
            Log.i("onActivityResult====", "\u89c6\u9891\u5f55\u5236\u53d6\u6d88" + TEMP_VIDEO);
            // A cancelled recording deletes the file and any MediaStore video rows whose DATA
            // matches the path, using the path itself as the LIKE argument, then clears
            // TEMP_VIDEO.
            if (!TextUtils.isEmpty(TEMP_VIDEO)) {
                File temp = new File(TEMP_VIDEO);
                Log.i("onActivityResult===", temp.exists() + "");
                if (temp.exists()) {
                    Log.i("onActivityResult===", "\u5220\u9664\u89c6\u9891" + temp.getAbsolutePath());
                    temp.delete();
                }
                Log.i("onActivityResult===", "\u5220\u9664\u6570\u636e\u5e93\u4e2d\u7684\u89c6\u9891\u6587\u4ef6" + temp.getAbsolutePath());
                String[] retCols = new String[]{temp.getAbsolutePath()};
                getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " LIKE ?", retCols);
                TEMP_VIDEO = "";
            }
        }
    }

    @Override
    public void onDestroy() {
        // The HUD is hidden first so no dialog outlives the fragment.
        hideDialogLoading();
        if (dataSource != null) {
            if (dataSource instanceof LocalDataSource) {
                ((LocalDataSource) dataSource).close();
            }
            dataSource.provideMediaItems(null);
        }
        // Removes both listeners added in onCreate, so the shared picker stops calling into this
        // destroyed fragment.
        androidImagePicker.removeOnImageItemSelectedListener(this);
        androidImagePicker.removeOnImageCropCompleteListener(this);
        super.onDestroy();
    }
}
