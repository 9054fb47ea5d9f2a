// Stand-in for UMeng's common SDK (com.umeng.umsdk:common, not served by any registry): setting up
// UMeng does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
