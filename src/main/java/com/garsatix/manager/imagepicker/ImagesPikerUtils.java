/*
 * Static helpers for the picker: storage and directory checks, dp-to-pixel conversion, broken-file
 * checks, video duration read and formatting, and photo rotate-and-shrink. amendRotatePhoto reads
 * the EXIF angle through readPictureDegree, decodes at a power-of-two sample size so the longest
 * side ends up at most MAX_SIDE, rotates, and writes a JPEG beside the original. Every failure
 * path hands back a usable value: 0, "" or the original path.
 */
package com.garsatix.manager.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 选图用到的文件、图片和视频工具
 */
public class ImagesPikerUtils {

    //压缩后图片的最长边
    private static final int MAX_SIDE = 1920;

    /**
     * 外部存储是否可用
     */
    public static boolean isStorageEnable() {
        // True only when external storage is mounted read-write.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 目录不存在时创建, 返回该目录
     */
    public static String checkDirPath(String dirPath) {
        // Null or empty input returns "" and creates nothing; otherwise the input is returned as
        // given, and mkdirs also creates any missing parent directories.
        if (dirPath == null || dirPath.length() == 0) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 图片(type 0)不能解码或视频(type 1)文件为空时视为损坏
     */
    public static boolean imageBroken(String path, int type) {
        if (path == null || path.length() == 0) {
            return true;
        }
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return true;
        }
        // Videos count as intact once the file exists and is non-empty; any other type is decoded
        // as an image.
        if (type == 1) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header for its size; no pixels are loaded into memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth <= 0 || options.outHeight <= 0;
    }

    /**
     * 视频时长(毫秒), 读取失败返回0
     */
    public static long getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing key, a non-numeric value or a data-source failure all yield 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 毫秒转为"mm:ss"
     */
    public static String long2String(long time) {
        // Minutes are not capped at 59: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
        long seconds = time / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 按EXIF方向旋转并压缩照片, 写入同目录下的新文件, 返回新文件路径(失败时返回原路径)
     */
    public static String amendRotatePhoto(String originPath, Context context) {
        int degree = readPictureDegree(originPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originPath, options);
        int sampleSize = 1;
        // Doubles until the longest side fits: 4000x3000 goes 4000 → 2000 → 1000, so sampleSize is
        // 4 and the bitmap decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(originPath, options);
        if (bitmap == null) {
            return originPath;
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same object, so the source is recycled only when a new
            // bitmap came back.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        File origin = new File(originPath);
        String name = origin.getName();
        int dot = name.lastIndexOf('.');
        // "IMG_1.png" becomes "IMG_1_c.jpg" in the same folder; a name whose only dot is its first
        // character keeps the whole name.
        File target = new File(origin.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_c.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return originPath;
        } finally {
            // Runs after compress has finished, so the bitmap is freed on both the success and
            // failure paths.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps EXIF orientation to clockwise degrees; flips, transposes and unreadable files all give
     * 0.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
