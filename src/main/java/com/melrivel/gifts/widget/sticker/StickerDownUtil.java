/*
 * Downloads one file per instance with OkHttp into a directory, resuming from the existing file's
 * length through a Range header. Progress, finish and failure go to a StickerDownloadListener
 * together with the task map. Callers use it in order: setListener, then initDownload to set the
 * directory, then startDownload. A 10-second timeout is posted on a handler when the request
 * starts, and a finish or failure removes it first. Response callbacks run on OkHttp's thread and
 * the timeout runs on the handler's thread.
 */
package com.melrivel.gifts.widget.sticker;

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

public class StickerDownUtil {
    private OkHttpClient client;
    private long startPosition;
    private File file;
    private StickerDownloadListener listener;
    private File downloadFile;
    private String filePath;
    private Call call;
    private static final String TAG = "StickerDownUtil";
    /**
     * Bound to the Looper of the thread that constructs this object, so construction needs a
     * thread with a Looper; the timeout runs on that thread.
     */
    private Handler mHandler = new Handler();
    private Map<String, String> curretItem;
    /**
     * 10 000 ms, counted from the enqueue in startDownload to the finish or failure that removes
     * it.
     */
    private final static long TIME_OUT = 10 * 1000;
    private Runnable timeRunnable;

    public StickerDownUtil(Map<String, String> curretItem) {
        this.curretItem = curretItem;
        client = new OkHttpClient();
        // Only notifies the listener, passing the directory held in file. The call is not
        // cancelled here, so the transfer keeps running.
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.timeOutToTenMinis(file, curretItem);
                    AsyncBaseLogs.makeLog(getClass(), "超时移除贴纸下载", "key:" + curretItem.get(StickerDownQueue.KEY_KEY));
                }
            }
        };
    }


    public void setListener(StickerDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 解除callback
     */
    public void unListener() {
        this.listener = null;
    }

    /**
     * 初始化文件路径
     */
    public void initDownload(String filePth) {
        //1.创建保存数据的文件夹
        file = new File(filePth);
        // mkdir creates a single level, so the parent's own parent must already exist. The target
        // directory itself is created next.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        if (!file.exists()) {
            file.mkdir();
        }
        filePath = file.getAbsolutePath();
        Log.i(TAG, "initDownload: " + filePath);
    }


    /**
     * Example: ".../a/snow.zip" gives "snow.zip". Returns "" when the url lacks '/' or its last
     * segment lacks '.'.
     */
    public static String getGiftName(String url) {
        if (url.contains(".")) {
            String giftType = url.substring(url.lastIndexOf(".") + 1);//后缀名
            if (url.contains("/") && url.lastIndexOf("/") < url.lastIndexOf(".")) {
                String giftName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));//前缀
                return giftName + "." + giftType;
            }
        }
        return "";
    }

    /**
     * url的MD5值（十六进制）
     */
    public String transFromUrl(String url) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Produces the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Each of the 16
        // digest bytes goes through %02x, which treats a negative byte as unsigned, so -1 becomes
        // "ff".
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(url.getBytes("UTF-8"));
        byte[] digest = messageDigest.digest();

        String hexValue = "";
        for (int i = 0; i < digest.length; i++) {
            hexValue += String.format("%02x", digest[i]);
        }

        return hexValue;
    }

    /**
     * 开始下载文件
     */
    public void startDownload(String url) {
        //判断路径是否为""
        if (TextUtils.isEmpty(url)) {
            // Returns before the timeout is posted and without calling the listener.
            return;
        }
        String giftName = getGiftName(url);
        Log.i(TAG, "startDownload：" + url + "---" + giftName);
        //用文件对象储存路径
        downloadFile = new File(file, giftName);
        //获取开始位置
        startPosition = 0;
        // Bytes already on disk set the resume point; 4096 bytes gives the header "bytes=4096-",
        // and a missing file gives "bytes=0-".
        if (downloadFile.exists()) {
            startPosition = downloadFile.length();
        }
        //获取请求对象
        Request request = new Request.Builder()
                .addHeader("Range", "bytes=" + startPosition + "-")
                .addHeader("client", "lite")
                .url(url)
                .build();
        // Posted before enqueuing, so the limit covers connecting as well as reading the body.
        mHandler.postDelayed(timeRunnable, TIME_OUT);
        //创建请求对象  开始请求 添加请求回调
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    mHandler.removeCallbacks(timeRunnable);
                    listener.failedDownload(downloadFile, curretItem);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null) {
                    listener.startDownload();
                }
                //要执行文件的保存
                //获取网络数据流
                ResponseBody body = response.body();
                try {
                    // 416 means the requested range starts at or past the end of the resource, as
                    // when the file on disk is already complete. It is reported as finished
                    // without writing anything.
                    if (response.code() == 416) {
                        if (listener != null) {
                            mHandler.removeCallbacks(timeRunnable);
                            listener.finishDownload(downloadFile, curretItem);
                        }
                        return;
                    }
                    if (!response.isSuccessful()) {
                        if (listener != null) {
                            mHandler.removeCallbacks(timeRunnable);
                            listener.failedDownload(downloadFile, curretItem);
                        }
                        return;
                    }
                    // Only 206 means the server honoured the range. A 200 carries the whole file,
                    // so writing restarts at byte 0.
                    long offset = response.code() == 206 ? startPosition : 0;
                    //获取数据流的总长度
                    long totalLength = offset + body.contentLength();
                    Log.i(TAG, "totalLength: " + totalLength + "----");
                    //读取数据流中的数据
                    InputStream inputStream = body.byteStream();
                    //创建缓冲数组
                    byte[] buffer = new byte[2048];
                    //记录写入数据的长度
                    long totalNum = offset;
                    int len = 0;
                    //创建输出流数据,将读取的网络数据流保存到本地
                    RandomAccessFile raf = new RandomAccessFile(downloadFile, "rw");
                    try {
                        if (offset == 0) {
                            // On a full response the file is truncated, so an older, longer file
                            // leaves no stale bytes after the new data.
                            raf.setLength(0);
                        }
                        //移动位置
                        raf.seek(offset);
                        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                            //写入数据
                            raf.write(buffer, 0, len);
                            //重新定位相对进度
                            totalNum += len;
                            //下载进度
                            if (listener != null) {
                                listener.downloadProgress((totalNum * 100) / totalLength);
                            }
                        }
                    } finally {
                        // Closed in finally, so a read or write error still releases the file;
                        // body.close in the outer finally then releases the response.
                        raf.close();
                    }
                    Log.i(TAG, "totalNum==" + totalNum + "---");
                    if (listener != null) {
                        // The timeout is removed before reporting success so that a finished task
                        // is not also reported as timed out.
                        mHandler.removeCallbacks(timeRunnable);
                        listener.finishDownload(downloadFile, curretItem);
                    }
                } finally {
                    //关闭流
                    body.close();
                }
            }
        });
    }

    /**
     * 暂停下载文件
     */
    public void pauseDownload() {
        if (listener != null) {
            listener.pauseDownload();
        }
        // isExecuted is true once the call has been enqueued. Cancelling stops the transfer but
        // leaves the partial file, and a later startDownload resumes from its length.
        if (call != null && call.isExecuted()) {
            //取消请求 留下已下载的数据
            call.cancel();
        }
    }
}
