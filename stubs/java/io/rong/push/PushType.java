// Stand-in for the RongIM push SDK (not served by any registry): the vendor push channels.
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, XIAOMI, MEIZU, VIVO, OPPO, FCM
}
