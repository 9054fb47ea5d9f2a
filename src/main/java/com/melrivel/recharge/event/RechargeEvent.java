/*
 * Declares one public constant string tag and no other members.
 */
package com.melrivel.recharge.event;

public class RechargeEvent{

    public final static String TAG = "RechargeEvent";

}
