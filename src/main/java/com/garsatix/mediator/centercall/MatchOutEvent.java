/*
 * Event class with no payload, holding only a TAG name constant.
 */
package com.garsatix.mediator.centercall;

public class MatchOutEvent {
    public static final String TAG = "MatchOutEvent";
}
