/*
 * Starts and stops LivePlayerService for callers, sending the id and title set beforehand as the
 * "notifyId" and "title" extras that the service's onStartCommand reads. Set both before
 * startService, because values set afterwards only take effect on the next start.
 */
package com.melrivel.callkit.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.AppUtils;

public class LiveServiceManager {

    /**
     * This matches the service's own default id of 1.
     */
    private int notifyId = 1;
    private String notificationTitle;

    public  void setNotifyId(int notifyId){
        this.notifyId = notifyId;
    }

    public void setNotificationTitle(String notificationTitle){
        this.notificationTitle = notificationTitle;
    }

    public  void startService(Context context){
        AsyncBaseLogs.makeELog("应用开启前台服务");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, LivePlayerService.class);
            // A null title is left out so that the service uses its default text.
            if (notificationTitle != null){
                intent.putExtra("title", notificationTitle);
            }
            intent.putExtra("notifyId", notifyId);

            // From Android O, background starts must use startForegroundService, which obliges the
            // service to call startForeground promptly.
            context.startForegroundService(intent);
        }else {
            Intent intent = new Intent(context, LivePlayerService.class);
            if (notificationTitle != null){
                intent.putExtra("title", notificationTitle);
            }
            intent.putExtra("notifyId", notifyId);
            context.startService(intent);
        }
    }

    public void stopSerivce(Context context) {
        try {
            // Stops only when AppUtils reports the service as running; any exception is printed
            // and swallowed.
            if (AppUtils.isStartService(context, LivePlayerService.class)) {
                AsyncBaseLogs.makeELog("应用关闭前台服务");
                context.stopService(new Intent(context, LivePlayerService.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
