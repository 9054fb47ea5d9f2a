package com.lanvelor.event;

/**
 * 余额变化, tag "UpdateUserBalanceEvent"
 */
public class UpdateUserBalanceEvent {
}
