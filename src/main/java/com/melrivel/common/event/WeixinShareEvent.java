package com.melrivel.common.event;

/**
 * A WeChat share succeeded. Posted with the tag "WeixinShareEvent".
 */
public class WeixinShareEvent {
}
