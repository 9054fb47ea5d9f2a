/*
 * Keeps process-wide picker state in one lazily created instance: selection limits and mode, the
 * album list with the index of the current album, the selected items, and listener lists.
 * Selections pass through addSelectedImageItem and deleteSelectedImageItem, which keep a set of
 * items and a set of their paths in step under one lock and then tell selection listeners the new
 * count and the limit. Camera and video capture build system intents whose output target is a file
 * on external storage, given to the camera as a FileProvider URI on API 24 and above and as a file
 * URI below that. clear() drops the selection and crop listeners and the album data but keeps the
 * selection, which clearSelectedImages() empties on its own.
 */
package com.garsatix.manager.imagepicker;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.imagepicker.bean.ImageSet;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class AndroidImagePicker {

    public static final String TAG = AndroidImagePicker.class.getSimpleName();
    private String mCurrentPhotoPath;      //当前拍摄照片的照片路径
    private String mCurrentVideoPath;      //当前拍摄视频的路径
    /**
     * Never left null by the getter, which rebuilds it on demand; clear() empties it.
     */
    private List<ImageItem> cacheItemList= new ArrayList<>();


    /**
     * Compared against getSelectImageCount(), which includes the extra count from
     * setSelectImageCount as well as the set size.
     */
    private int selectLimit = 9;                //最大选择图片数量
    private int gifSelectSizeLimit = 10;        //gif最大图片M
    private int selectType = 0;                //0全部（图片gif视频）  1、图片 2、gif图片  3视频
    private int selectMode = Select_Mode.MODE_MULTI;      //选择模式
    private boolean shouldShowCamera = true;  //是否显示拍照item

    private List<ImageSet> mImageSets;                          //所有ImageItem的集合
    /**
     * Index into mImageSets read by getImageItemsOfCurrentImageSet; clear() resets it to 0.
     */
    private int mCurrentSelectedImageSetPosition = 0;           //当前选中集合下标

    private static AndroidImagePicker mInstance;

    private List<OnImageSelectedListener> mImageSelectedListeners;             //图片添加或删除监听
    private OnImagePickCompleteListener mOnImagePickCompleteListener;          //选择图片完成监听
    private List<OnImageCropCompleteListener> mImageCropCompleteListeners;     //图片裁剪监听

    private OnPictureTakeCompleteListener mOnPictureTakeCompleteListener;      //拍照完成监听

    /**
     * Extra count added to the set size by getSelectImageCount, so items tracked outside this
     * picker count towards selectLimit; e.g. 3 here plus 2 in the set gives 5.
     */
    private int selectImageCount = 0;//已经选择的图片的数量
    //已选择的图片
    private Set<ImageItem> mSelectedImages=new LinkedHashSet<ImageItem>();    //选中的图片集合
    /**
     * Mirrors mSelectedImages by path; every membership test uses this set, so two item objects
     * with the same path count as one selection.
     */
    private Set<String> mSelectedPaths=new LinkedHashSet<String>();



    /**
     * Creates the APP_FILE directory when the single instance is first built.
     */
    private AndroidImagePicker() {
        //创建应用图片目录
        File appFile = new File(APP_FILE);
        if (!appFile.exists()){
            appFile.mkdirs();
        }
    }

    public List<ImageItem> getCacheItemList() {
        if(cacheItemList==null){
            cacheItemList= new ArrayList<>();
        }
        return cacheItemList;
    }

    /**
     * The second null check inside the class lock stops two threads that both pass the outer check
     * from each building an instance.
     */
    public static AndroidImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (AndroidImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new AndroidImagePicker();
                }
            }
        }
        return mInstance;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getGifSelectSizeLimit() {
        return gifSelectSizeLimit;
    }

    public void setGifSelectSizeLimit(int gifSelectSizeLimit) {
        this.gifSelectSizeLimit = gifSelectSizeLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isShouldShowCamera() {
        return shouldShowCamera;
    }

    public void setShouldShowCamera(boolean shouldShowCamera) {
        this.shouldShowCamera = shouldShowCamera;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void setCurrentPhotoPath(String currentPhotoPath) {
        mCurrentPhotoPath = currentPhotoPath;
    }

    public String getCurrentVideoPath() {
        return mCurrentVideoPath;
    }

    public void setCurrentVideoPath(String currentVideoPath) {
        mCurrentVideoPath = currentVideoPath;
    }

    /** 处理单张图片的选中效果 */
    public interface OnImageSelectedListener {
        void onImageSelected(int size, int selectLimit);
    }

    /**
     * Backed by an ArrayList, so a listener added twice is called twice per change.
     */
    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        if (mImageSelectedListeners == null) {
            mImageSelectedListeners = new ArrayList<>();
        }
        mImageSelectedListeners.add(l);
    }

    /**
     * 删除指定的监听
     */
    public void removeOnImageItemSelectedListener(OnImageSelectedListener l) {
        if (mImageSelectedListeners == null) {
            return;
        }
        mImageSelectedListeners.remove(l);
    }

    /**
     * Notify
     */
    private void notifyImageSelectedChanged(boolean added) {
        // Stays silent when an add pushes the count past the limit, or a removal leaves it exactly
        // at the limit. With limit 9: adding the 9th item notifies with 9, adding a 10th gives 10
        // > 9 and is silent, and removing one then gives 9 == 9 and is also silent.
        if (added && getSelectImageCount() > selectLimit || !added && getSelectImageCount() == selectLimit) {
            return;
        }
        if (mImageSelectedListeners == null) {
            return;
        }
        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside its callback.
        for (OnImageSelectedListener l : mImageSelectedListeners) {
            l.onImageSelected(getSelectImageCount(), selectLimit);
        }
    }


    /**  图片裁剪监听 */
    public interface OnImageCropCompleteListener {
        /**
         * 裁剪完成
         */
        void onImageCropComplete(Bitmap bitmap, float ratio);
    }

    public void addOnImageCropCompleteListener(OnImageCropCompleteListener l) {
        if (mImageCropCompleteListeners == null) {
            mImageCropCompleteListeners = new ArrayList<>();
        }
        mImageCropCompleteListeners.add(l);
    }

    /**
     * 删除指定的监听
     */
    public void removeOnImageCropCompleteListener(OnImageCropCompleteListener l) {
        if (mImageCropCompleteListeners == null) {
            return;
        }
        mImageCropCompleteListeners.remove(l);
    }

    /**
     * Notify
     */
    public void notifyImageCropComplete(Bitmap bitmap, int ratio) {
        if (mImageCropCompleteListeners != null) {
            for (OnImageCropCompleteListener l : mImageCropCompleteListeners) {
                // The int ratio is widened to the float the callback takes.
                l.onImageCropComplete(bitmap, ratio);
            }
        }
    }

    /**拍照完成 */
    public void notifyPictureTaken() {
        if (mOnPictureTakeCompleteListener != null) {
            mOnPictureTakeCompleteListener.onPictureTakeComplete(mCurrentPhotoPath);
        }
        // One-shot: the listener is dropped after each notify, whether or not it was set, so it
        // has to be set again before the next capture.
        mOnPictureTakeCompleteListener = null;
    }

    /** 图片选择完成监听 */
    public interface OnImagePickCompleteListener {
        /**
         * 选择图片完成监听回调
         *
         * @param items 返回图片集合
         */
        void onImagePickComplete(List<ImageItem> items);
    }

    public void notifyOnImagePickComplete(List<ImageItem> items) {
        if (mOnImagePickCompleteListener != null) {
            mOnImagePickCompleteListener.onImagePickComplete(items);
            // Logged only when a listener was present; items must not be null here.
            Log.i(TAG, "=====notify mOnImagePickCompleteListener:selected size="+items.size());
        }
    }

    public List<ImageItem> getImageItemsOfCurrentImageSet() {
        // With albums set, the current position must be a valid index into them, or get() throws;
        // with no albums an empty list is returned.
        if ((mImageSets != null) && (mImageSets.get(mCurrentSelectedImageSetPosition) != null)) {
            return mImageSets.get(mCurrentSelectedImageSetPosition).imageItems;
        }
        return new ArrayList<>();
    }

    /**
     * 设置所有集合
     */
    public void setImageSets(List<ImageSet> imageSets) {
        // Stores the caller's list itself, so the clear() call in clear() also empties that list.
        mImageSets = imageSets;
    }

    public int getCurrentSelectedImageSetPosition() {
        return mCurrentSelectedImageSetPosition;
    }

    public void setCurrentSelectedImageSetPosition(int currentSelectedImageSetPosition) {
        mCurrentSelectedImageSetPosition = currentSelectedImageSetPosition;
    }

    /**
     * 添加已选中的照片
     */
    public void addSelectedImageItem(ImageItem item) {
        // One lock guards both sets so the item set and the path set never disagree.
        synchronized (mSelectedImages) {
            if (mSelectedPaths != null){
                // A repeated path returns early without notifying, so listeners only see real
                // changes.
                if (mSelectedPaths.contains(item.getPath())) {
                    return;
                }
            }
            mSelectedImages.add(item);
            mSelectedPaths.add(item.getPath());
            // Listeners run while the lock is still held.
            notifyImageSelectedChanged(true);
        }
    }

    public void deleteSelectedImageItem(ImageItem item) {
        synchronized (mSelectedImages) {
            if (mSelectedPaths != null){
                if (!mSelectedPaths.contains(item.getPath())) {
                    return;
                }
            }

            // If removal by equality finds nothing, the first item with the same path is removed
            // instead; the loop breaks at once because the iterator must not be used after the set
            // has changed.
            if (!mSelectedImages.remove(item)) {
                // 按路径查找并移除相同的图片
                Iterator<ImageItem> it = mSelectedImages.iterator();
                while (it.hasNext()) {
                    ImageItem temp = it.next();
                    if (temp.getPath().equals(item.getPath())) {
                        mSelectedImages.remove(temp);
                        break;
                    }
                }
            }
            // The path is removed in every case, keeping the path set in step even when no item
            // object matched.
            mSelectedPaths.remove(item.getPath());
            notifyImageSelectedChanged(false);
        }
    }

    /** 图片选中状态 */
    public boolean isSelect(int position, ImageItem item) {
        // The selected state depends only on the item's path.
        if (mSelectedPaths.contains(item.getPath())) {
            return true;
        }
        return false;
    }

    public int getSelectImageCount() {
        if (mSelectedImages == null) {
            return selectImageCount;
        }
        // Example: extra count 2 plus 4 items in the set returns 6.
        return selectImageCount + mSelectedImages.size();
    }

    /**
     * 设置额外计入的已选图片数量
     */
    public void setSelectImageCount(int selectImageCount) {
        this.selectImageCount = selectImageCount;
    }


    /**
     * 清除所有数据和监听
     */
    public void clear() {
        if (getCacheItemList() != null) {
            getCacheItemList().clear();
        }

        // Set to null rather than only emptied, so the add methods create fresh lists later.
        if (mImageSelectedListeners != null) {
            mImageSelectedListeners.clear();
            mImageSelectedListeners = null;
        }

        if (mImageCropCompleteListeners != null) {
            mImageCropCompleteListeners.clear();
            mImageCropCompleteListeners = null;
        }

        if (mImageSets != null) {
            mImageSets.clear();
            mImageSets = null;
        }
        mCurrentSelectedImageSetPosition = 0;
        Log.i(TAG, "=====destroy:clear all data and listeners");
    }

    /**
     * 返回已选的图片集合
     */
    public List<ImageItem> getSelectedImages() {
        // A copy in selection order, since the LinkedHashSet keeps insertion order; changing the
        // returned list does not change the selection.
        List<ImageItem> temp = new ArrayList<ImageItem>();
        temp.addAll(mSelectedImages);
        return temp;
    }

    /**
     * 清空当前选中的images
     */
    public void clearSelectedImages() {
        if (mSelectedImages != null) {
            mSelectedImages.clear();
            Log.i(TAG, "=====clear all selected images");
        }

        // Cleared along with the items so isSelect and the duplicate check stop matching old
        // paths.
        if (mSelectedPaths != null)
            mSelectedPaths.clear();
    }


//=================================================================================================
    /**拍照*/
    public static final int REQ_CAMERA = 1431;

    public static final int REQ_SYSTEM_CAMERA = 1432;
    public static final int REQ_SYSTEM_VIDEO = 1433;

    public static final int REQ_PREVIEW = 2347;


    /**
     *  拍照文件 Constant
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Under the external storage root; made by the constructor and again by recordVideo if it is
     * missing.
     */
    public final static String APP_FILE=  SD_PATH+"/sleepPic";

    public interface OnPictureTakeCompleteListener {
        /**
         * 拍照或者录制完成
         */
        void onPictureTakeComplete(String path);
    }

    /** 图片选择模式接口 */
    public interface Select_Mode {
        /** 单选 */
        int MODE_SINGLE = 0;
        /** 多选 */
        int MODE_MULTI = 1;
    }

    public static final String KEY_PIC_SELECTED_POSITION = "key_pic_selected";
    public static final String KEY_PIC_PATH = "key_pic_path";

    /**
     * Builds only a File object; the camera app writes the data. The name uses a timestamp to the
     * second, so two calls within one second give the same path. The path is stored in
     * mCurrentPhotoPath, which notifyPictureTaken passes on.
     */
    private File createImageSaveFile(Context context) {
        File image = null;
        // With storage available the public Pictures directory is used and created if missing;
        // otherwise the data directory is used.
        if (ImagesPikerUtils.isStorageEnable()) {
            File storageDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if(!storageDir.exists()){
                storageDir.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String imageFileName = "IMG_" + timeStamp;
            image = new File(storageDir, imageFileName + ".jpg");
            mCurrentPhotoPath = image.getAbsolutePath();
            Log.i(TAG, "=====camera path:" + mCurrentPhotoPath);
        } else {
            File storageDir = Environment.getDataDirectory();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String imageFileName = "IMG_" + timeStamp;

            image = new File(storageDir, imageFileName + ".jpg");
            mCurrentPhotoPath = image.getAbsolutePath();

            Log.i(TAG, "=====camera path:" + mCurrentPhotoPath);
        }

        return image;
    }

    /**
     * 拍照
     */
    public void takePicture(Fragment fragment, int requestCode) throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 有拍照的Activity时才准备输出文件
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // 创建保存图像的文件
            File photoFile = createImageSaveFile(fragment.getActivity());

            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority is the package name plus ".FileProvider", so it needs a
                    // FileProvider registered under exactly that authority.
                    Uri photoUri = FileProvider.getUriForFile(BaseApplication.getInstance(), BaseApplication.getInstance().getPackageName() + ".FileProvider", photoFile);
                    // Lets the camera app read and write the content URI it is given.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                Log.i(TAG, "=====file ready to take photo:" + photoFile.getAbsolutePath());
            }
        }
        try {
            // Runs whether or not a camera activity was found; an ActivityNotFoundException is
            // caught and only printed.
            fragment.startActivityForResult(takePictureIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    public void takeNewPicture(Fragment fragment, int requestCode,String currentPath) throws IOException {
        // Without mounted external storage, a long toast is shown and no camera is launched.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(fragment.getActivity(),"SD\u5361\u4e0d\u53ef\u7528\uff01",Toast.LENGTH_LONG).show();
            return;
        }
        //启动相机程序
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The caller supplies the target path; unlike takePicture, this leaves mCurrentPhotoPath
        // unchanged.
        File photo = new File(currentPath);
        if (Build.VERSION.SDK_INT >= 24){
            Uri photoUri = FileProvider.getUriForFile(BaseApplication.getInstance(),BaseApplication.getInstance().getPackageName()+".FileProvider",photo);
            getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }else {
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        }

        try {
            fragment.startActivityForResult(getImageByCamera,requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    //录制视频
    public void recordVideo(Fragment fragment, int requestCode, String currentPath) throws IOException {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(fragment.getActivity(),"SD\u5361\u4e0d\u53ef\u7528\uff01",Toast.LENGTH_LONG).show();
            return;
        }

        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);


        File videoFolder = new File(APP_FILE);
        if (!videoFolder.exists()){
            videoFolder.mkdirs();
        }
        // A MediaStore video row is inserted with its DATA column set to currentPath, and the
        // content URI returned by the insert becomes the output target.
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Video.Media.DATA, new File(currentPath).getAbsolutePath());
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues));
        // EXTRA_DURATION_LIMIT is in seconds, so recording is capped at 15 seconds.
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);

        try {
            fragment.startActivityForResult(takeVideoIntent,requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a five-digit random number followed by a yyyyMMdd_HHmmss timestamp.
     */
    public static String getRandomFileName() {
        SimpleDateFormat simpleDateFormat;

        simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        Date date = new Date();

        String str = simpleDateFormat.format(date);

        Random random = new Random();

        // nextDouble is in [0, 1), so the result falls in 10000..99999; e.g. 0.5 gives (int)(0.5 *
        // 90000) + 10000 = 55000.
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;

        return rannum + str;
    }

    /**
     * 提示系统更新
     */
    public static void galleryAddPic(Context context, String currentPhotoPath) {
        // Sends a media scanner broadcast so the gallery picks up the new file; galleryAddVideo
        // does the same for a video path.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        Log.i(TAG, "=====MediaScan:" + currentPhotoPath);
    }
    public static void galleryAddVideo(Context context, String currentVideoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(currentVideoPath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        Log.i(TAG, "=====MediaScan:" + currentVideoPath);
    }
}
