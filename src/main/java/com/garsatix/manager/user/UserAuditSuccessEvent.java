package com.garsatix.manager.user;

/**
 * 审核通过事件, tag "UserAuditSuccessEvent"
 */
public class UserAuditSuccessEvent {
}
