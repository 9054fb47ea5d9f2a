package com.melrivel.match.livekit.common.component.notice;

/**
 * 公告组件回调
 */
public interface LiveNoticeComponentListener {
}
