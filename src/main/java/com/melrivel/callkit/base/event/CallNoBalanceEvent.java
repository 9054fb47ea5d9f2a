package com.melrivel.callkit.base.event;

/**
 * A call was hung up for lack of balance: the user is sent to recharge.
 */
public class CallNoBalanceEvent {
}
