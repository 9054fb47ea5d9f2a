/*
 * Reports whether the device has a connected active network and, for getNetWorkType, what kind it
 * is. Both read the active NetworkInfo from ConnectivityManager. isNetConnected only delegates to
 * isNetworkConnected, and getNetWorkType maps a mobile connection's telephony subtype to a
 * generation label.
 */
package com.android.baselibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state.
 */
public class NetWorkUtils {

    /**
     * True when an active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or a missing connectivity service gives false instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // This is null when there is no default network, and a network that is still connecting
        // counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (another mobile type), "OTHER" or "NONE".
     */
    public static String getNetWorkType(Context context) {
        // The context must not be null here; only a missing service falls back to "NONE".
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any type other than Wi-Fi and mobile, such as Ethernet, gives "OTHER", so only mobile
        // links reach the subtype switch.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "OTHER";
        }
        // For example, an HSPA+ link reports NETWORK_TYPE_HSPAP and gives "3G", while a subtype
        // missing from these cases gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
