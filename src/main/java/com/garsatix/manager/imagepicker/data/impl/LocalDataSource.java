/*
 * Loads the picker's albums from the system MediaStore on a new background thread and delivers
 * them on the main thread. loadImageSets queries images, and videos too when mFileType is
 * TYPE_IMAGE_AND_VIDEO, drops rows whose file is missing, sorts everything newest first, then
 * builds one all-items set followed by one set per parent folder. The posted callback reads
 * mListener and isClosed when it runs, so close(), or passing null to provideMediaItems, stops
 * delivery of results from any load still running. An empty result goes to onNothingImage.
 */
package com.garsatix.manager.imagepicker.data.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.imagepicker.bean.ImageSet;
import com.garsatix.manager.imagepicker.data.DataSource;
import com.garsatix.manager.imagepicker.data.OnImagesLoadedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取图片(和视频), 按目录分组
 */
public class LocalDataSource implements DataSource {

    //只读图片
    public static final int TYPE_IMAGE = 0;
    //图片和视频
    public static final int TYPE_IMAGE_AND_VIDEO = 1;

    private final Context mContext;
    private final int mFileType;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the caller's thread writes these fields and the main-thread callback reads
     * them.
     */
    private volatile OnImagesLoadedListener mListener;
    private volatile boolean isClosed = false;

    public LocalDataSource(Context context, int fileType) {
        // Keeps only the application context, so a finished Activity is not held by the loader
        // thread.
        mContext = context.getApplicationContext();
        mFileType = fileType;
    }

    @Override
    public void provideMediaItems(OnImagesLoadedListener listener) {
        mListener = listener;
        if (listener == null) {
            return;
        }
        // A new request clears an earlier close(), so this load can deliver again.
        isClosed = false;
        // Each call starts its own thread; an earlier load still running is not stopped and may
        // also post its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageSet> imageSets = loadImageSets();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read when the callback runs, so the newest listener gets the result even
                        // from an older load.
                        OnImagesLoadedListener listener = mListener;
                        if (isClosed || listener == null) {
                            return;
                        }
                        if (imageSets.isEmpty()) {
                            listener.onNothingImage();
                        } else {
                            listener.onImagesLoaded(imageSets);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 停止回调
     */
    public void close() {
        isClosed = true;
    }

    private List<ImageSet> loadImageSets() {
        List<ImageItem> items = new ArrayList<>();
        queryImages(items);
        if (mFileType == TYPE_IMAGE_AND_VIDEO) {
            queryVideos(items);
        }
        Collections.sort(items, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                // Newest first by DATE_ADDED seconds: an image at 100 and a video at 200 put the
                // video first. Images and videos come from separate queries, so the merged list
                // has to be sorted again here.
                return Long.compare(b.time, a.time);
            }
        });
        List<ImageSet> result = new ArrayList<>();
        if (items.isEmpty()) {
            // No items gives an empty list rather than an all-items set with no cover.
            return result;
        }
        ImageSet all = new ImageSet();
        all.name = mFileType == TYPE_IMAGE_AND_VIDEO ? "图片和视频" : "全部图片";
        all.cover = items.get(0);
        // The all-items set shares the sorted list itself, not a copy.
        all.imageItems = items;
        result.add(all);
        // LinkedHashMap keeps folders in first-seen order, so the folder holding the newest item
        // comes first.
        Map<String, ImageSet> folders = new LinkedHashMap<>();
        for (ImageItem item : items) {
            File parent = new File(item.path).getParentFile();
            if (parent == null) {
                continue;
            }
            ImageSet set = folders.get(parent.getAbsolutePath());
            if (set == null) {
                set = new ImageSet();
                set.name = parent.getName();
                set.path = parent.getAbsolutePath();
                // Since items are sorted, the first item seen in a folder is its newest and
                // becomes the cover.
                set.cover = item;
                folders.put(set.path, set);
            }
            set.imageItems.add(item);
        }
        result.addAll(folders.values());
        return result;
    }

    private void queryImages(List<ImageItem> items) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        Cursor cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + " > ?");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The media database can list files that are gone from disk; those rows are
                // skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // Column indexes follow the projection order: path, name, date, size.
                ImageItem item = new ImageItem(path, cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
                item.setType(0);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    private void queryVideos(List<ImageItem> items) {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        Cursor cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.SIZE + " > ?");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem(path, cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
                item.setType(1);
                // Duration comes straight from the MediaStore column, in milliseconds.
                item.setDuration(cursor.getLong(4));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Any exception is logged and turned into null, so that query type simply adds no items.
     */
    private Cursor query(Uri uri, String[] projection, String selection) {
        try {
            return mContext.getContentResolver().query(uri, projection, selection, new String[]{"0"},
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
