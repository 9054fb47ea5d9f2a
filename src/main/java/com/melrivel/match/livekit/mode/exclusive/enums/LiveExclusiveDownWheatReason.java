/*
 * Source-only int codes, 0 to 2, for why the user went off the mic in exclusive mode; the
 * annotation is dropped when compiled.
 */
package com.melrivel.match.livekit.mode.exclusive.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveExclusiveDownWheatReason {
    //    通信响应下麦
    int LIVE_EXCLUSIVE_DOWN_BY_SERVICE_LISTEN = 0;
    //    自己下麦
    int LIVE_EXCLUSIVE_DOWN_BY_SELF = 1;
    //    媒体流错误方式下麦
    int LIVE_EXCLUSIVE_DOWN_BY_MEDIA_ERROR = 2;
}
