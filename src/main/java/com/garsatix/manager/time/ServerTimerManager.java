/*
 * Keeps an estimate of server time as an offset from the local clock. requestServerTime sends a
 * HEAD request to the Retrofit base URL on a new thread and derives the offset from the reply's
 * Date header, and getCurrentTimeMillis adds that offset to the local time. Until one request
 * succeeds, the offset stored in UserStorage is used instead. startTimerTask repeats a forced
 * request on a daemon Timer.
 */
package com.garsatix.manager.time;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.user.UserStorage;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * 服务器时间: 用服务器应答的Date头校准本地时间与服务器时间的差值
 */
public class ServerTimerManager {

    //定时校准间隔
    private static final long TIMER_DELAY = 10 * 60 * 1000L;

    private static ServerTimerManager instance;

    //服务器时间 - 本地时间
    private volatile long mTimeOffset = 0;
    private volatile boolean isCalibrated = false;
    private volatile boolean isRequesting = false;
    private Timer mTimer;

    public static ServerTimerManager getInstance() {
        synchronized (ServerTimerManager.class) {
            if (instance == null) {
                instance = new ServerTimerManager();
            }
        }
        return instance;
    }

    /**
     * 当前服务器时间(毫秒). 未校准时用登录时存下的时间差
     */
    public long getCurrentTimeMillis() {
        if (isCalibrated) {
            return System.currentTimeMillis() + mTimeOffset;
        }
        return System.currentTimeMillis() + UserStorage.getInstance().getServeceTime();
    }

    /**
     * 请求服务器时间
     *
     * @param isForce false时已校准过则不再请求
     */
    public void requestServerTime(boolean isForce) {
        // Skips while a request is in flight; with isForce false it also skips once any request
        // has succeeded.
        if (isRequesting || (!isForce && isCalibrated)) {
            return;
        }
        isRequesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
                    Request request = new Request.Builder().url(retrofit.baseUrl()).head().build();
                    long startTime = System.currentTimeMillis();
                    Response response = retrofit.callFactory().newCall(request).execute();
                    long endTime = System.currentTimeMillis();
                    Date serverDate = response.headers().getDate("Date");
                    response.close();
                    if (serverDate != null) {
                        // 应答在往返时间的一半时生成
                        mTimeOffset = serverDate.getTime() + (endTime - startTime) / 2 - endTime;
                        isCalibrated = true;
                        AsyncBaseLogs.makeLog(ServerTimerManager.class, "服务器时间差：" + mTimeOffset);
                    }
                } catch (Exception e) {
                    // On failure the previous offset and calibration state stay as they were.
                    AsyncBaseLogs.makeELog(ServerTimerManager.class, "服务器时间请求失败：" + e.getMessage());
                } finally {
                    isRequesting = false;
                }
            }
        }).start();
    }

    /**
     * 开始定时校准服务器时间
     */
    public void startTimerTask() {
        if (mTimer == null) {
            mTimer = new Timer(true);
            // The first run is at once, then one every TIMER_DELAY (10 minutes); the null check
            // means repeated calls schedule only one timer.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestServerTime(true);
                }
            }, 0, TIMER_DELAY);
        }
    }
}
