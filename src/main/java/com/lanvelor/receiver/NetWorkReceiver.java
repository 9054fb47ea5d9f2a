/*
 * Receiver that only writes a log line per broadcast and changes no app state.
 */
package com.lanvelor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.NetWorkUtils;

/**
 * 网络变化监听(首页动态注册 android.net.conn.CONNECTIVITY_CHANGE): 把网络状态写进日志
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The log holds the connected flag and the network type joined by "===", both read fresh
        // on each broadcast.
        AsyncBaseLogs.makeLog(getClass(), "网络变化：" + NetWorkUtils.isNetworkConnected(context) + "===" + NetWorkUtils.getNetWorkType(context));
    }
}
