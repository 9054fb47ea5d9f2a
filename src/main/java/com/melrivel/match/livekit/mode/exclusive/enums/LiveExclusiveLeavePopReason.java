/*
 * Source-only int codes, 0 to 2, for which back action made the user leave an exclusive room.
 */
package com.melrivel.match.livekit.mode.exclusive.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveExclusiveLeavePopReason {
    //系统物理键触发离开
    int LIVE_EXCLUSIVE_LEAVE_SYSTEM_BACK = 0;
    //导航条返回键触发离开
    int LIVE_EXCLUSIVE_LEAVE_NAV_BACK = 1;
    //空白处离开
    int LIVE_EXCLUSIVE_LEAVE_EMPTY_BACK = 2;
}
