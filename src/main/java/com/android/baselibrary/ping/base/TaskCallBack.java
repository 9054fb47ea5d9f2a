package com.android.baselibrary.ping.base;

/**
 * Progress of a network diagnosis, delivered on the main thread.
 */
public interface TaskCallBack {

    /** A new piece of the report (starts with a line break). */
    void onUpdated(String log);

    /** The diagnosis ended; route is the traced path to the host. */
    void onFinish(String route);

    void onFailed(Exception e);
}
