package com.lanvelor.event;

/**
 * 认证状态变化, tag "CertEvent"
 */
public class CertEvent {
}
