package com.melrivel.common.event;

/**
 * Back from a VIP payment; the order state can be checked. Posted with the tag "VipEvent".
 */
public class VipEvent {
}
