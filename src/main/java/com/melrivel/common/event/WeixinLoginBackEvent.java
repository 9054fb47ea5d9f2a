package com.melrivel.common.event;

/**
 * Back from the WeChat login screen. Posted with the tag "WeixinLoginBackEvent".
 */
public class WeixinLoginBackEvent {
}
