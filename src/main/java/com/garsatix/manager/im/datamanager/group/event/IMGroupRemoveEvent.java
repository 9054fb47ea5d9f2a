package com.garsatix.manager.im.datamanager.group.event;

/**
 * 当前用户已离开群组, 关闭群会话, tag "IMGroupRemoveEvent"
 */
public class IMGroupRemoveEvent {
}
