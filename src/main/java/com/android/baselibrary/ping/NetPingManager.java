package com.android.baselibrary.ping;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * Pings one host in the background with the system ping command (4 packets) and hands back its
 * summary. Where the command cannot run, a reachability check with its time is reported instead.
 */
public class NetPingManager {

    public interface IOnNetPingListener {
        /** The ping report, once. Called on a background thread. */
        void ontDelay(String log);

        void onError(String error);
    }

    private final String mDomain;
    private final IOnNetPingListener mListener;

    public NetPingManager(String domain, IOnNetPingListener listener) {
        this.mDomain = domain;
        this.mListener = listener;
    }

    public void startPing() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ping(mDomain);
                if (mListener != null) {
                    mListener.ontDelay(result);
                }
            }
        }, "NetPing").start();
    }

    /**
     * The summary lines of "ping -c 4 -w 8 host" (loss and round-trip times), or a fallback.
     */
    public static String ping(String host) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", "-w", "8", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder summary = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("packet loss") || line.contains("min/avg/max") || line.startsWith("PING")) {
                    if (summary.length() > 0) {
                        summary.append("\n");
                    }
                    summary.append(line);
                }
            }
            reader.close();
            process.waitFor();
            if (summary.length() > 0) {
                return summary.toString();
            }
        } catch (Exception ignored) {
            // No ping command here: fall back below.
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return reachability(host);
    }

    private static String reachability(String host) {
        try {
            long start = System.currentTimeMillis();
            InetAddress address = InetAddress.getByName(host);
            boolean reachable = address.isReachable(3000);
            long time = System.currentTimeMillis() - start;
            return host + " (" + address.getHostAddress() + ") " + (reachable ? "可达, 耗时" + time + "ms" : "不可达");
        } catch (Exception e) {
            return host + " 解析失败: " + e.getMessage();
        }
    }
}
