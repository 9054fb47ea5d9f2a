/*
 * Source-only int codes for why an exclusive room is left and torn down, numbered from 0 to 12
 * with no gaps.
 */
package com.melrivel.match.livekit.mode.exclusive.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveExclusiveLeaveDestroyReason {
    /**
     * The annotation is erased after compiling, so these ints are checked only by tools reading
     * source.
     */
    int LIVE_EXCLUSIVE_DESTROY_BY_MASTER_LEAVE = 0;
    int LIVE_EXCLUSIVE_DESTROY_BY_DOWN_WHEAT_LEAVE = 1;
    int LIVE_EXCLUSIVE_DESTROY_BY_AUTO_DIRECTLY = 2;
    int LIVE_EXCLUSIVE_DESTROY_BY_ONE_TO_ONE = 3;
    int LIVE_EXCLUSIVE_DESTROY_BY_MEDIA_ERROR = 4;
    int LIVE_EXCLUSIVE_DESTROY_BY_GOTO_USER_DETAIL = 5;
    int LIVE_EXCLUSIVE_DESTROY_BY_SYSTEM_OUT = 6;
    int LIVE_EXCLUSIVE_DESTROY_BY_HANG_UP = 7;
    int LIVE_EXCLUSIVE_DESTROY_BY_REFUSE = 8;
    int LIVE_EXCLUSIVE_DESTROY_BY_DOWN_OR_KIT_OUT = 9;
    int LIVE_EXCLUSIVE_DESTROY_BY_CHANEL_ERROR = 10;
    int LIVE_EXCLUSIVE_DESTROY_BY_WHEAT_FAIL = 11;
    int LIVE_EXCLUSIVE_DESTROY_BY_JOIN_ERR = 12;
}
