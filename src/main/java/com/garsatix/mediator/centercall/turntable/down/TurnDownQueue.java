/*
 * Caches turntable prize images in a "turn" folder under the app cache directory, one file per
 * image URL, named by the URL's MD5. addDownTask queues downloads on a single background thread,
 * so they run one at a time in the order they were submitted. mDownloading stops a prize id from
 * queuing the same URL again while it is pending. getCacheImage only reports files that have been
 * fully written.
 */
package com.garsatix.mediator.centercall.turntable.down;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 转盘奖品图片的下载队列: 逐个下载到缓存目录, 按图片地址取本地文件
 */
public class TurnDownQueue {

    private static volatile TurnDownQueue instance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    //正在下载的: 奖品id -> 图片地址
    private final Map<String, String> mDownloading = new ConcurrentHashMap<>();

    public static TurnDownQueue getInstance() {
        if (instance == null) {
            synchronized (TurnDownQueue.class) {
                if (instance == null) {
                    instance = new TurnDownQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 添加下载任务, 已下载或正在下载时忽略
     *
     * @param key 奖品id
     * @param url 图片地址
     */
    public void addDownTask(final String key, final String url) {
        // A URL already on disk is never fetched again; a null or empty URL is ignored.
        if (url == null || url.length() == 0 || getCacheFile(url).exists()) {
            return;
        }
        // Only the same key with the same URL counts as a duplicate; a new URL for the key, or the
        // same URL under another key, is queued again.
        if (url.equals(mDownloading.get(key))) {
            return;
        }
        mDownloading.put(key, url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
                // The entry is removed whether the download worked or failed, so a failed image
                // can be queued again later.
                mDownloading.remove(key);
            }
        });
    }

    /**
     * 已下载图片的本地路径, 未下载时返回""
     */
    public String getCacheImage(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        File file = getCacheFile(url);
        // Returns the empty string, not null, when the file is missing.
        return file.exists() ? file.getAbsolutePath() : "";
    }

    private File getCacheFile(String url) {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "turn");
        return new File(dir, md5(url));
    }

    private void download(String url) {
        File target = getCacheFile(url);
        // Writing to a .tmp file and renaming it once complete means the target name only ever
        // appears with its full contents.
        File temp = new File(target.getParentFile(), target.getName() + ".tmp");
        target.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // If the rename fails, the temp file is deleted and the image counts as not
            // downloaded.
            if (!temp.renameTo(target)) {
                temp.delete();
            }
        } catch (Exception e) {
            temp.delete();
            AsyncBaseLogs.makeELog(TurnDownQueue.class, "转盘图片下载失败：" + url + " " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Signum 1 keeps the digest positive; the hex form drops leading zeros, but names stay
            // consistent because every lookup uses the same function.
            return new BigInteger(1, digest.digest(text.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            // Fallback name when MD5 or UTF-8 is unavailable.
            return String.valueOf(text.hashCode());
        }
    }
}
