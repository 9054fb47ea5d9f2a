/*
 * Builds, once per process, the shared Retrofit that network calls go through. The private
 * constructor installs a global RxJava error logger and creates a 20-thread executor and a
 * connection pool for OkHttp. It chains three interceptors: per-URL timeouts, logging, and headers
 * carrying the user agent, version and client name. Retrofit converts with Gson, runs RxJava2
 * calls asynchronously on that executor, and posts raw Call callbacks to the main thread.
 * getInstance creates the manager lazily under a class lock.
 */
package com.garsatix.manager.net.http;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.logger.LogBaseInfo;
import com.google.gson.Gson;
import com.garsatix.manager.net.UrlConstants;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Set only by getInstance; as a public field it reads null before the first getInstance call.
     */
    public static RetrofitManager instance;
    private Retrofit mRetrofit;
    private ThreadPoolExecutor netThreadPool;
    private ConnectionPool connectionPool;
    /**
     * Null until getVersionName first loads it or setVersionName sets it.
     */
    private String versionName;

    public String getVersionName() {
        if (versionName == null) {
            versionName = BaseApplication.getInstance().getAppVersionName();
        }
        return versionName;
    }

    public void setVersionName(String mVersionName) {
        this.versionName = mVersionName;
    }

    public static RetrofitManager getInstance() {
        // The check and the creation share the class lock, so concurrent first callers build only
        // one manager and one Retrofit.
        synchronized (RetrofitManager.class) {
            if (null == instance) {
                instance = new RetrofitManager();
            }
        }
        return instance;
    }

    private RetrofitManager() {
        // wrap rxjava global exception handler
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AsyncBaseLogs.makeELog("RxJava catch global exception" + "\n" + throwable.getMessage());
            }
        });

        //网络请求的 ****Retrofit****的内部实现线程缓存池设置
        if (null == netThreadPool || netThreadPool.isShutdown()) {
            // Has 20 core threads that may time out, and at most 20 threads. Idle workers exit
            // after one minute, and up to 99999 tasks can wait in the queue.
            netThreadPool = new ThreadPoolExecutor(20, 20,
                    1, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(99999));
            // Without this, the 20 core threads would never exit, since the pool never grows past
            // its core size.
            netThreadPool.allowCoreThreadTimeOut(true);
        }
        //连接池设置
        if (null == connectionPool) {
            // Keeps at most 5 idle connections, and evicts each one after 5 idle seconds.
            connectionPool = new ConnectionPool(5, 5, TimeUnit.SECONDS);
        }
        // Interceptors run in the order they are added, so timeouts are set first and the logger
        // sees each request before the header interceptor adds User-Agent, version and client.
        OkHttpClient mHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .addInterceptor(new DynamicTimeoutInterceptor())
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // addHeader appends, so the old User-Agent is removed first to avoid
                        // sending two; method and body are copied over unchanged.
                        Request request = original.newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", getUserAgent())
                                .addHeader("version", BaseApplication.getInstance().getAppVersionName())//客户端版本号
                                .addHeader("client", "lite")//app名
                                .method(original.method(), original.body())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .dispatcher(new Dispatcher(netThreadPool))
                .connectionPool(connectionPool)
                .build();
        // createAsync enqueues calls on the OkHttp dispatcher, so they run on netThreadPool rather
        // than on the subscribing thread.
        // Raw Call callbacks (uploads, Alipay form) come on the main thread, as Retrofit's Android
        // platform does; Retrofit picks that platform only on Dalvik, so it is named here.
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .callbackExecutor(new Executor() {
                    // Bound to the main looper, so each posted callback runs on the UI thread.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .client(mHttpClient)
                .baseUrl(UrlConstants.NEW_BASE_URL)
                .build();
    }

    /**
     * * head信息
     */
    private static String getUserAgent() {
        // Called for every request, so the header follows the current device and package info.
        String mVersions = LogBaseInfo.getInstance().getVersionName();
        String mModels = LogBaseInfo.getInstance().getModels();
        String mSysVersion = LogBaseInfo.getInstance().getSystemVersion();
        String mDeviceBrand = android.os.Build.BRAND;
        String mUserAgent;
        try {
            // Joins channel meta-data, version name and version code with underscores, giving for
            // example Android/v/BrandModel/sys/channel_name_code, where brand and model are joined
            // with no separator.
            mUserAgent = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL") + "_"
                    + BaseApplication.getInstance().getAppVersionName() + "_"
                    + BaseApplication.getInstance().getAppVersionCode();
            mUserAgent = ("Android" + "/" + mVersions + "/" + mDeviceBrand + mModels + "/" +
                    mSysVersion + "/" + mUserAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mUserAgent = "Android" + "/" + mVersions + "/" + mDeviceBrand + mModels + "/" +
                    mSysVersion;
        }
        return mUserAgent;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }


    /**
     * 按url设置不同超时时间的拦截器
     */

    public class DynamicTimeoutInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            // The groups are checked in order, so a URL that matches more than one gets the first:
            // 60 s for uploads, 3 s for billing, 5 s for the party list, and 15 s otherwise, each
            // for this call only.
            if (isLoginTimeOut(url)) {
                return chain
                        .withConnectTimeout(60, TimeUnit.SECONDS)
                        .withReadTimeout(60, TimeUnit.SECONDS)
                        .withWriteTimeout(60, TimeUnit.SECONDS)
                        .proceed(request);
            } else if (isCallPayTimeOut(url)) {
                // Billing calls give up after 3 s on connect, read or write.
                return chain
                        .withConnectTimeout(3, TimeUnit.SECONDS)
                        .withReadTimeout(3, TimeUnit.SECONDS)
                        .withWriteTimeout(3, TimeUnit.SECONDS)
                        .proceed(request);
            } else if (isCallPartyTimeOut(url)) {
                return chain
                        .withConnectTimeout(5, TimeUnit.SECONDS)
                        .withReadTimeout(5, TimeUnit.SECONDS)
                        .withWriteTimeout(5, TimeUnit.SECONDS)
                        .proceed(request);
            } else {
                // Every other call gets 15 s instead of OkHttp's 10-second defaults.
                return chain
                        .withConnectTimeout(15, TimeUnit.SECONDS)
                        .withReadTimeout(15, TimeUnit.SECONDS)
                        .withWriteTimeout(15, TimeUnit.SECONDS)
                        .proceed(request);
            }
        }
    }

    private boolean isLoginTimeOut(String url) {
        // Matches substrings of the full URL, so for example base/api/moment/userAdd?x=1 matches,
        // and so does any path that contains one of these.
        return url.contains(DynamicTimeOutUrl.USER_ADD_DYNAMIC)
                || url.contains(DynamicTimeOutUrl.GIRL_ADD_DYNAMIC)
                || url.contains(DynamicTimeOutUrl.GIRL_UPLOAD_LOG)
                || url.contains(DynamicTimeOutUrl.USER_UPLOAD_LOG);
    }

    private boolean isCallPayTimeOut(String url) {
        return url.contains(DynamicTimeOutUrl.USER_CALL_AUDIO_PAY)
                || url.contains(DynamicTimeOutUrl.USER_CALL_VIDEO_PAY)
                || url.contains(DynamicTimeOutUrl.USER_CALL_SINGLEPRO_PAY);
    }

    private boolean isCallPartyTimeOut(String url) {
        // Uses the same substring rule, here with a single path.
        return url.contains(DynamicTimeOutUrl.PARTY_WHEAT_LIST);
    }

}
