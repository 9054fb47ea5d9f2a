package com.lanvelor.event;

/**
 * 头像已更换, tag "HeadViewEvent"
 */
public class HeadViewEvent {
}
