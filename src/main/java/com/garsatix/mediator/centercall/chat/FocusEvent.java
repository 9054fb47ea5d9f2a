package com.garsatix.mediator.centercall.chat;

/**
 * 关注状态改变, 会话列表刷新, tag "FocusEvent"
 */
public class FocusEvent {
}
