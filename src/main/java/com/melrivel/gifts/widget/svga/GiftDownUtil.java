/*
 * Downloads one file over HTTP with OkHttp into a given folder. It resumes from the bytes already
 * on disk through a Range header. Progress, finish, failure and a ten-second timeout are reported
 * to a GiftDownloadListener, together with the task map the object was built with. initDownload
 * must run before startDownload, because it sets the folder that startDownload resolves the file
 * name against. startDownload arms the timeout on a Handler and enqueues the call; the OkHttp
 * callback writes the body and removes the pending timeout as it reports the outcome, while the
 * timeout cancels the call and sets a flag that silences the resulting failure.
 */
package com.melrivel.gifts.widget.svga;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.baselibrary.logger.AsyncBaseLogs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GiftDownUtil {
    private static final String TAG = "GiftDownUtil";
    /**
     * Ten seconds in milliseconds. It covers the whole transfer, not only the connection.
     */
    private static final long TIME_OUT=1000 * 10;
    private Call call;
    private File file;
    private File downloadFile;
    private String filePath;
    private long startPosition;
    private OkHttpClient client;
    private GiftDownloadListener listener;
    /**
     * The no-argument constructor binds this Handler to the Looper of the constructing thread, so
     * the timeout runs on that thread. Constructing the object on a thread without a Looper
     * throws.
     */
    private Handler mHandler = new Handler();
    private Runnable timeRunnable;
    private Map<String,String> curretItem;
    /**
     * Volatile because the timeout sets it on the Handler thread, while the OkHttp callback reads
     * it on its own thread.
     */
    private volatile boolean isTimeOut;

    /**
     * Each instance serves one task map, which every listener call carries back as it was given.
     */
    public GiftDownUtil(final Map<String,String> curretItem){
        this.curretItem = curretItem;
        client = new OkHttpClient();
        // Fires once, TIME_OUT after startDownload, unless a finish or failure removes it first.
        // It cancels the HTTP call, so the file is no longer written, and the cancel is not
        // reported again as a failure.
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                call.cancel();
                if (listener!=null){
                    listener.timeOutToTenMinis(file,GiftDownUtil.this.curretItem);
                    AsyncBaseLogs.makeLog(getClass(),"超时移除","key:"+GiftDownUtil.this.curretItem.get(GiftDownQueue.KEY_KEY));
                }
            }
        };
    }

    public void setListener(GiftDownloadListener listener) {
        this.listener = listener;
    }
    public void unListener(){
        this.listener = null;
    }

    //下载文件存放路径
    public void initDownload(String filePath){
        file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        if (!file.exists()) {
            file.mkdir();
        }
        this.filePath = file.getAbsolutePath();
        Log.i(TAG, "initDownload: "+this.filePath);
    }

    /**
     * 下载文件名称，文件类型不变
     **/
    public static String getGiftName(String giftUrl) {
        // Keeps the last path segment with its extension, e.g. ".../a/b/gift.svga" gives
        // "gift.svga". Returns an empty name when the URL has no slash or its last segment no dot.
        String u = giftUrl;
        if (u.contains(".")) {
            String extension = u.substring(u.lastIndexOf(".") + 1);
            if (u.contains("/") && u.lastIndexOf("/") < u.lastIndexOf(".")) {
                String fileName = u.substring(u.lastIndexOf("/") + 1, u.lastIndexOf("."));
                return fileName + "." + extension;
            }
        }
        return "";
    }

    /**
     * Returns the MD5 of the URL's UTF-8 bytes as 32 lowercase hex characters. Integer.toHexString
     * sign-extends negative bytes, so only the last two characters are kept: byte -85 gives
     * "ffffffab", then "ab". A one-digit result is zero-padded: 10 gives "a", then "0a".
     */
    public String transFromUrl(String url) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String n_md5 = "";
        StringBuilder sb = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(url.getBytes("UTF-8"));
        byte[] bytes = md5.digest();
        String b = "";
        for (int i = 0; i < bytes.length; i++) {
            b = Integer.toHexString(bytes[i]);
            if (b.length() == 1) {
                sb.append("0" + b);
            } else {
                sb.append(b.substring(b.length() - 2));
            }
        }
        n_md5 = sb.toString();
        return n_md5;
    }

    /**
     * Does nothing for an empty URL, and in that case no timeout is armed either.
     */
    public void startDownload(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Uses the same naming that GiftDownQueue and GiftSvgaManager use for their lookups, so
        // all three agree on the file path.
        String fileName = getGiftName(url);
        downloadFile = new File(file, fileName);
        // Example: a 1000-byte partial file sends "bytes=1000-"; with no file the header is
        // "bytes=0-".
        startPosition = 0;
        if (downloadFile.exists()) {
            startPosition = downloadFile.length();
        }
        Request request = new Request.Builder()
                .addHeader("Range", "bytes=" + startPosition + "-")
                .addHeader("client", "lite")
                .url(url)
                .build();

        //设置10秒下载超时 若10秒后文件未下载完成则设为超时
        mHandler.postDelayed(timeRunnable,TIME_OUT);

        // Kept in the field so that the timeout and pauseDownload can cancel it.
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a timeout the listener has already received timeOutToTenMinis, so this
                // check stops the cancel from producing a second report.
                if (listener != null && !isTimeOut) {
                    mHandler.removeCallbacks(timeRunnable);
                    listener.failedDownload(downloadFile,curretItem);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Called for every response, including 416 and error codes, before the status is
                // checked.
                if (listener != null) {
                    listener.startDownload();
                }
                ResponseBody body = response.body();
                RandomAccessFile fos = null;
                try {
                    // 416: the range starts at the file's end, so the file on disk is already whole.
                    if (response.code() == 416) {
                        if (listener != null) {
                            mHandler.removeCallbacks(timeRunnable);
                            listener.finishDownload(downloadFile,curretItem);
                        }
                        return;
                    }
                    // Other error codes are reported as failures without the file being opened.
                    if (!response.isSuccessful()) {
                        if (listener != null) {
                            mHandler.removeCallbacks(timeRunnable);
                            listener.failedDownload(downloadFile,curretItem);
                        }
                        return;
                    }
                    // Only a 206 continues the partial file; any other success carries the whole file.
                    long offset = response.code() == 206 ? startPosition : 0;
                    //获取文件总长度
                    long totalLength = body.contentLength() + offset;
                    Log.i(TAG, "totalLength: "+totalLength+"----");
                    InputStream is = body.byteStream();
                    byte[] buffer = new byte[2048];
                    int len = -1;
                    long totalNum = offset;
                    // Example: a 206 reply of 3000 bytes after a 1000-byte partial file gives
                    // totalLength 4000. setLength(1000) keeps the existing bytes, seek(1000)
                    // appends after them, and after a first 2048-byte read the progress is
                    // 100*3048/4000 = 76. For a 200 reply the offset is 0, so setLength(0) empties
                    // the file before the whole body is written again.
                    fos = new RandomAccessFile(downloadFile, "rw");
                    fos.setLength(totalNum);
                    fos.seek(totalNum);
                    // This loop blocks the OkHttp callback thread. If the timeout cancels the
                    // call, read throws, and the exception leaves through the finally block
                    // without a finish report.
                    while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                        fos.write(buffer, 0, len);
                        totalNum += len;
                        if (listener != null) {
                            //百分比
                            listener.downloadProgress(100L * totalNum / totalLength);
                        }
                    }
                    // Closed here so the file is complete on disk before finish is reported. The
                    // finally block closes it a second time, which has no further effect.
                    fos.close();
                    Log.i(TAG, "totalNum=="+totalNum+"---");
                    if (listener != null) {
                        mHandler.removeCallbacks(timeRunnable);
                        listener.finishDownload(downloadFile,curretItem);
                    }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    body.close();
                }
            }
        });
    }

    /**
     * A cancel that happens before the response arrives goes to onFailure, which reports
     * failedDownload because isTimeOut is still false.
     */
    public void pauseDownload() {
        if (listener != null) {
            listener.pauseDownload();
        }
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
