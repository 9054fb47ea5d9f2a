/*
 * Defines int codes 0 to 8 naming why a live video session ends, such as the host leaving, a
 * channel or media error, being kicked out, or opening a profile or one-to-one chat.
 */
package com.melrivel.match.livekit.mode.video.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the compiler discards this annotation, so at runtime these reasons are
 * only plain int constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LiveVideoLeaveDestroyReason {
    //女主播默认退出
    int LIVE_DESTROY_BY_MASTER_LEAVE = 0;
    //自动直聊退出
    int LIVE_DESTROY_BY_AUTO_DIRECTLY = 1;
    //直聊推荐退出
    int LIVE_DESTROY_BY_RIGHT_RECOMMEND = 2;
    //频道错误退出
    int LIVE_DESTROY_BY_CHANEL_ERROR = 3;
    //点击1对1
    int LIVE_DESTROY_BY_ONE_TO_ONE = 4;
    //系统退出
    int LIVE_DESTROY_BY_SYSTEM_OUT = 5;
    //点击查看个人资料
    int LIVE_DESTROY_BY_GOTO_USER_DETAIL = 6;
    //音视频出错
    int LIVE_DESTROY_BY_MEDIA_ERROR = 7;
    //语音视频被kit出去
    int LIVE_DESTROY_BY_KIT_OUT = 8;
}
