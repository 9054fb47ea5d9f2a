package com.lanvelor.push.manager.rong.event;

/**
 * The other side hung up for lack of balance (a CallRechargeMessage came in). Posted with the tag
 * "CallRechargeMessageEvent".
 */
public class CallRechargeMessageEvent {
}
