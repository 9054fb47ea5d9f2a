package com.android.baselibrary.util;

import android.os.Build;

import com.android.baselibrary.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text of the error reports sent when a received message cannot be read.
 */
public class AppLogUtils {

    /**
     * JSON with the user id, the unreadable message, the time, the app version and the device.
     */
    public static String getMatchLogMsg(String userId, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("message", message);
            object.put("time", GetTimeUtil.long2String(System.currentTimeMillis()));
            object.put("version", BaseApplication.getInstance().getAppVersionName());
            object.put("device", Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
