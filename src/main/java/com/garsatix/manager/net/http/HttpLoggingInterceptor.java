package com.garsatix.manager.net.http;

import com.android.baselibrary.logger.AsyncBaseLogs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL, then the response code and time taken, or the failure.
 * Bodies are not read, so uploads and streamed replies are left untouched.
 */
public class HttpLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            AsyncBaseLogs.makeLog(getClass(), request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.currentTimeMillis() - start) + "ms)");
            return response;
        } catch (IOException e) {
            AsyncBaseLogs.makeLog(getClass(), request.method() + " " + request.url() + " failed: " + e.getMessage());
            throw e;
        }
    }
}
