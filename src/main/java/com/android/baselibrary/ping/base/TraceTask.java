/*
 * Runs every step on one background thread started by doTask, and each piece of text goes through
 * update, which posts it to the main thread's handler, so onUpdated calls arrive on the main
 * thread in the order the steps produced them. The setters only fill fields that runTask reads on
 * that thread, so they take effect only when called before doTask. DNS and hop failures are caught
 * and written into the report; only an exception escaping runTask ends the diagnosis early, with
 * onFailed instead of onFinish.
 */
package com.android.baselibrary.ping.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.android.baselibrary.ping.NetPingManager;
import com.android.baselibrary.util.NetWorkUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A network diagnosis of one host, run in the background: app and device facts, the network
 * state, the DNS answer, a ping (always, or only when the DNS answer came, see setAlwaysPing) and
 * a trace of the route (ping with growing TTL, up to 30 hops). Each step's text goes to
 * onUpdated; onFinish gets the route.
 */
public class TraceTask {

    private static final int MAX_HOPS = 30;

    private final Context mContext;
    private final String mHost;
    private final TaskCallBack mCallBack;
    /**
     * Every callback goes through this one handler, so onUpdated, onFinish and onFailed all run on
     * the main thread and in posting order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The report fields start empty, so any that is never set prints as nothing after its label.
     */
    private String mAppName = "";
    private String mAppVersion = "";
    private String mAppCode = "";
    private String mDeviceId = "";
    private String mUserId = "";
    private boolean mAlwaysPing = false;

    public TraceTask(Context context, String host, TaskCallBack callBack) {
        this.mContext = context;
        this.mHost = host;
        this.mCallBack = callBack;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public void setAppCode(String appCode) {
        this.mAppCode = appCode;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /** Ping the host even when its name did not resolve. */
    public void setAlwaysPing(boolean alwaysPing) {
        this.mAlwaysPing = alwaysPing;
    }

    /**
     * Each call starts a new thread and a whole new diagnosis; nothing stops two runs on one task
     * from interleaving their updates.
     */
    public void doTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask();
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception reaches here only when it escapes runTask; it is
                            // captured as final so the posted runnable can hand it over.
                            mCallBack.onFailed(e);
                        }
                    });
                }
            }
        }, "TraceTask").start();
    }

    private void update(final String log) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onUpdated(log);
            }
        });
    }

    private void runTask() throws Exception {
        update("应用名称:" + mAppName + "\n应用版本:" + mAppVersion + "(" + mAppCode + ")"
                + "\n用户ID:" + mUserId + "\n设备ID:" + mDeviceId
                + "\n机器类型:" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n系统版本:" + Build.VERSION.RELEASE
                + "\n当前是否联网:" + (NetWorkUtils.isNetworkConnected(mContext) ? "已联网" : "未联网")
                + "\n当前联网类型:" + NetWorkUtils.getNetWorkType(mContext));

        update("\n\n开始解析域名:" + mHost);
        boolean resolved;
        try {
            long start = System.currentTimeMillis();
            InetAddress[] addresses = InetAddress.getAllByName(mHost);
            StringBuilder builder = new StringBuilder("\nDNS解析结果:");
            for (InetAddress address : addresses) {
                builder.append(address.getHostAddress()).append(" ");
            }
            builder.append("(").append(System.currentTimeMillis() - start).append("ms)");
            update(builder.toString());
            resolved = true;
        } catch (Exception e) {
            update("\nDNS解析失败:" + e.getMessage());
            resolved = false;
        }

        // With resolved false and mAlwaysPing false, the ping step is skipped and the trace starts
        // at once.
        if (resolved || mAlwaysPing) {
            update("\n\n开始Ping...\n" + NetPingManager.ping(mHost));
        }

        update("\n\n开始Traceroute...");
        final StringBuilder route = new StringBuilder();
        boolean answered = false;
        // Example: if TTL 1, 2 and 3 all get no answer, the route holds three "*" lines and the
        // loop stops at TTL 3; one answer at TTL 1 keeps it going to the host or hop 30.
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String hop = hop(ttl);
            String line = "\n" + ttl + "  " + (hop == null ? "*" : hop);
            route.append(line);
            update(line);
            // The reached line is appended and sent before the break, so the route ends with the
            // host's own address.
            if (hop != null && hop.startsWith("[reached]")) {
                break;
            }
            // Once any hop has answered, answered stays true and the three-hop cutoff below no
            // longer applies.
            answered |= hop != null;
            if (!answered && ttl >= 3) {
                // No hop answered at all: the trace cannot run here.
                break;
            }
        }
        // Posted after every update of this run, so onFinish arrives after all of them.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFinish(route.toString());
            }
        });
    }

    /**
     * The router answering at this TTL, "[reached] address" when the host itself answered, or null.
     */
    private String hop(int ttl) {
        Process process = null;
        try {
            // One packet with a one-second wait and the TTL set to this hop, so a router on the
            // way answers instead of the host once the TTL runs out.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), mHost});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Pattern from = Pattern.compile("[Ff]rom ([^ :]+)");
            Pattern bytes = Pattern.compile("bytes from ([^ :]+)");
            String result = null;
            while ((line = reader.readLine()) != null) {
                Matcher reached = bytes.matcher(line);
                if (reached.find()) {
                    result = "[reached] " + reached.group(1);
                    break;
                }
                Matcher matcher = from.matcher(line);
                if (matcher.find()) {
                    result = matcher.group(1);
                    break;
                }
            }
            reader.close();
            return result;
        } catch (Exception e) {
            // A hop whose command fails or prints no matching line counts as unanswered and shows
            // as "*".
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
