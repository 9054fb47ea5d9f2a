/*
 * Queries a channel's RTM message history over HTTPS in two asynchronous steps. getHoistory posts
 * a filter with a time window from GetTimeUtil to the history query endpoint. A successful reply
 * carries a location path, which getHistoryMessage fetches with GET and hands to
 * CallRestfulCallBack.onSuccess as raw text. Each request gets a fresh client from getReqeust that
 * adds the token and uid headers and uses two-second timeouts. Callbacks run on OkHttp's
 * background threads.
 */
package com.melrivel.calllib.adapter.netapi;

import android.text.TextUtils;
import android.util.Log;

import com.android.baselibrary.util.GetTimeUtil;
import com.google.gson.Gson;
import com.garsatix.manager.net.http.NoneInterceptor;
import com.melrivel.calllib.bean.RestfulApiBean;
import com.melrivel.calllib.bean.RestfulHoistoryBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CallRestfulApi {

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    private static final String AGORA_APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * A new client is built for every call. NoneInterceptor is added first, so it sees the request
     * before the header interceptor rebuilds it with the same method and body and adds
     * x-agora-token and x-agora-uid from the arguments.
     */
    private static OkHttpClient getReqeust(String token, String uid) {
        return new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .addInterceptor(new NoneInterceptor())
                .connectTimeout(2,
                        TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2,
                        TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request requestWithUserAgent = originalRequest.newBuilder()
                                .addHeader("x-agora-token", token)
                                .addHeader("x-agora-uid", uid).method(originalRequest.method(),
                                        originalRequest.body())
                                .build();
                        return chain.proceed(requestWithUserAgent);
                    }
                })
                .build();
    }

    public static void getHoistory(String channel, String agoraToken, String uid, CallRestfulCallBack back) {
        String startTime = GetTimeUtil.getRestfulUTCTime(7);
        String endTime = GetTimeUtil.getRestfulUTCTime(0);
        RestfulApiBean bean = new RestfulApiBean(channel, startTime, endTime);
        // The Gson-serialized filter is wrapped by hand with limit 3 and order desc, so at most
        // the three newest messages are asked for; for example the body reads {"filter":{...}
        // ,"limit" : 3,"order" : "desc"}.
        String json = "{\"filter\":" + new Gson().toJson(bean) + " ,\"limit\" : 3,\"order\" : \"desc\"}";
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().post(body)
                .url("https://api.agora.io/dev/v2/project" + "/" + AGORA_APP_ID + "/rtm/message/history/query")
                .build();
        getReqeust(agoraToken, uid).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (back != null) {
                    back.onFail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string. An empty string, a Gson exception or
                // isSuccess() returning false all end in onFail; success chains to
                // getHistoryMessage with the same token and uid.
                String data = response.body().string();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        RestfulHoistoryBean bean = new Gson().fromJson(data, RestfulHoistoryBean.class);
                        if (bean.isSuccess()) {
                            getHistoryMessage(bean.getLocation(), agoraToken, uid, back);
                        } else {
                            if (back != null) {
                                back.onFail();
                            }
                        }
                    } catch (Exception e) {
                        if (back != null) {
                            back.onFail();
                        }
                    }
                } else {
                    if (back != null) {
                        back.onFail();
                    }
                }
            }
        });
    }

    /**
     * url is the location returned by the query; every '~' is stripped before it is appended to
     * the project path, so "~/a/b" becomes "/a/b".
     */
    public static void getHistoryMessage(String url, String agoraToken, String uid, CallRestfulCallBack back) {
        Request request = new Request.Builder()
                .url("https://api.agora.io/dev/v2/project" + "/" + AGORA_APP_ID + url.replace("~", ""))
                .build();

        getReqeust(agoraToken, uid).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (back != null) {
                    back.onFail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No status check is made here: whatever body arrives, including an error reply,
                // is logged and passed to onSuccess.
                String info = response.body().string();
                Log.i("response===========>", info);
                if (back != null) {
                    back.onSuccess(info);
                }
            }
        });
    }
}
