/*
 * Caches room skin images on disk. downSkinImage fetches a URL on a background thread and writes
 * it to a file named after the skin id and image type. checkSkinImage later returns that file's
 * path, or the original URL if no file is there yet. Both methods locate the file through
 * skinFile, so they always agree on the name.
 */
package com.melrivel.match.livekit.common.component.skin.uitl;

import android.content.Context;
import android.text.TextUtils;

import com.android.baselibrary.BaseApplication;
import com.melrivel.match.livelog.LiveLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 房间皮肤图片的本地缓存：下载后按 皮肤id_类型 保存，使用时优先取本地文件
 */
public class SkinManager {

    /**
     * Type suffixes used in cache file names. For example, skin id 12 with TOP_IMAGE is stored as
     * "12_top".
     */
    public static final String TOP_IMAGE = "top";
    public static final String BOTTOM_IMAGE = "bottom";
    public static final String VIDEO_IMAGE = "video";
    public static final String BG_IMAGE = "bg";

    /**
     * Built on first use inside a download thread and then reused by later downloads.
     */
    private static OkHttpClient client;

    /**
     * 已下载返回本地路径，否则返回原地址（空地址返回空串）
     */
    public static String checkSkinImage(String skinId, String url, String type) {
        // An empty URL gives "" rather than a cached file, even if a file for that skin id and
        // type exists.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = skinFile(skinId, type);
        // A zero-length file counts as missing, so the caller gets the URL instead.
        if (file != null && file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return url;
    }

    /**
     * 后台下载一张皮肤图，已存在则跳过
     */
    public static void downSkinImage(final String skinId, final String url, final String type) {
        // Only values starting with "http" (which also covers https) are fetched; local paths and
        // other values are skipped.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        final File file = skinFile(skinId, type);
        // A null file means no app context or no cache directory, so there is nowhere to save and
        // the download is skipped.
        if (file == null || (file.exists() && file.length() > 0)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    if (client == null) client = new OkHttpClient();
                    // execute() blocks, which is why the whole download runs on its own thread
                    // rather than the caller's.
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful() || response.body() == null) {
                        if (response.body() != null) response.body().close();
                        return;
                    }
                    // The data is written to a ".tmp" name first. The final name, which
                    // checkSkinImage looks for, only appears after the rename once the whole body
                    // is written.
                    File tmp = new File(file.getAbsolutePath() + ".tmp");
                    in = response.body().byteStream();
                    out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    // The file is renamed before the streams are closed; the finally block closes
                    // them after this point.
                    tmp.renameTo(file);
                    LiveLog.W(SkinManager.class, "皮肤下载完成：" + file.getName());
                } catch (IOException e) {
                    LiveLog.W(SkinManager.class, "皮肤下载失败：" + url);
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "SkinDown").start();
    }

    /**
     * Returns null when the application instance is not available or the "match_skin" folder under
     * the cache directory cannot be created.
     */
    private static File skinFile(String skinId, String type) {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "match_skin");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, skinId + "_" + type);
    }
}
