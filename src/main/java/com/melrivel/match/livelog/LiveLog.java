/*
 * Static wrappers that pass live-room log lines to AsyncBaseLogs: both W overloads go to makeLog,
 * with or without a tag, and E goes to makeELog.
 */
package com.melrivel.match.livelog;

import com.android.baselibrary.logger.AsyncBaseLogs;

/**
 * 直播间日志
 */
public class LiveLog {

    /**
     * 业务日志：写入日志文件
     */
    public static void W(Class cls, String msg) {
        AsyncBaseLogs.makeLog(cls, msg);
    }

    /**
     * 业务日志：带标签
     */
    public static void W(Class cls, String tag, String msg) {
        AsyncBaseLogs.makeLog(cls, tag, msg);
    }

    /**
     * 调试日志：只打印
     */
    public static void E(String msg) {
        AsyncBaseLogs.makeELog(msg);
    }
}
