package com.android.baselibrary.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the SIM card's operator, "" when there is no SIM.
 */
public class SimUtils {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Operator name, e.g. "中国移动". */
    public static String getOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }

    /** ISO country code of the SIM, e.g. "cn". */
    public static String getCountryZipCode(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getSimCountryIso() == null ? "" : tm.getSimCountryIso();
    }

    /** Mobile country code: the first three digits of the SIM operator, e.g. "460". */
    public static String getMCC(Context context) {
        String operator = simOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** Mobile network code: the digits after the country code, e.g. "00". */
    public static String getMNC(Context context) {
        String operator = simOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String simOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }
}
