package com.android.baselibrary.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on external storage.
 */
public class FileUtils {

    /** Largest picture accepted as picked, 10 MiB. */
    private static final long MAX_IMAGE_SIZE = 10L * 1024 * 1024;

    /** Largest video sent without compression, 20 MiB. */
    private static final long MAX_VIDEO_SIZE = 20L * 1024 * 1024;

    /**
     * Path of the external storage root, or "" when it is not mounted.
     */
    public static String getSDCardRoot() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    /**
     * Makes the folder getSDCardRoot() + dirPath and the empty file fileName in it when missing,
     * and returns the file's path; null when storage is missing or the file cannot be made.
     */
    public static String createMkdirsAndFiles(String dirPath, String fileName) {
        String root = getSDCardRoot();
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        File dir = new File(root + dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Makes the folder when it is missing and returns the same path.
     */
    public static String checkDirPath(String dirPath) {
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
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    /** True when a picture of this size may be used. */
    public static boolean checkImageSize(long size) {
        return size <= MAX_IMAGE_SIZE;
    }

    /** True when a video of this size may be sent as it is. */
    public static boolean checkVideoSize(long size) {
        return size <= MAX_VIDEO_SIZE;
    }

    /**
     * Deletes the file at the path when it exists; returns whether it is gone.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Writes the text to dirPath/name.txt, replacing an older file of that name.
     */
    public static void saveTxt(String content, String dirPath, String name) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name + ".txt"));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
