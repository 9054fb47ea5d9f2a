/*
 * Uncaught-exception handler that writes the thread name and stack trace to the async log. It then
 * passes the exception to whichever handler was the default when this object was constructed.
 */
package com.lanvelor;

import android.content.Context;
import android.util.Log;

import com.android.baselibrary.logger.AsyncBaseLogs;

/**
 * 全局崩溃处理: 把未捕获的异常写进本地日志, 再交给原来的处理器
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public MyExceptionHandler(Context context) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AsyncBaseLogs.makeLog(getClass(), "崩溃：" + thread.getName() + "\n" + Log.getStackTraceString(throwable));
        // With no earlier handler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
