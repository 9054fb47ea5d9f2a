package com.garsatix.mediator.centercall.chat;

/**
 * 消息已清除, 隐藏未读红点, tag "RedEvent"
 */
public class RedEvent {
}
