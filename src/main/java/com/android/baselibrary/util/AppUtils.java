package com.android.baselibrary.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.android.baselibrary.activity.ActivityStackManager;

import java.util.List;

/**
 * State of the app's own components.
 */
public class AppUtils {

    /**
     * True when a service of this class is running in the app.
     */
    public static boolean isStartService(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the top activity of the app's task is of this class.
     */
    public static boolean isActivityTop(Class<?> cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                ComponentName top = task.getTaskInfo().topActivity;
                if (top != null) {
                    return cls.getName().equals(top.getClassName());
                }
            }
        }
        // No task information: compare with the activity tracked as current.
        Activity current = ActivityStackManager.getAppManager().currentActivity();
        return current != null && cls.getName().equals(current.getClass().getName());
    }
}
