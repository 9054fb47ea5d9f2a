package com.lanvelor.event;

/**
 * 邀请数据需要刷新, tag "ShareRefreshEvent"
 */
public class ShareRefreshEvent {
}
