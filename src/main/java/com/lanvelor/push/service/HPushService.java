/*
 * Push SDK service subclass that owns a GTOppoBroadcastReceiver for the "com.lanvelor.rong.oppo"
 * action while the service runs. onCreate registers it after the SDK's own setup, and onDestroy
 * unregisters it before the superclass tears down.
 */
package com.lanvelor.push.service;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.igexin.sdk.PushService;
import com.lanvelor.push.receiver.GTOppoBroadcastReceiver;

/**
 * 个推 oppo tokenu收到服务
 * 需要AndroidManifest.xml配置Service
 */
public class HPushService extends PushService {
    private GTOppoBroadcastReceiver oppoReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        //注册个推 oppo
        AsyncBaseLogs.makeELog(getClass(),"初始化个推oppo token接收广播");
        oppoReceiver = new GTOppoBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanvelor.rong.oppo");
        // RECEIVER_NOT_EXPORTED exists from API 33; it keeps other apps' broadcasts out, while
        // this app's own package-targeted broadcast from HIntentService still arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(oppoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(oppoReceiver,intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        if (oppoReceiver!=null)
        {
            unregisterReceiver(oppoReceiver);
        }
        super.onDestroy();
    }
}
