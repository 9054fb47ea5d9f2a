/*
 * Event marker class with no fields beyond its TAG constant.
 */
package com.garsatix.mediator.centercall;

public class MatchToSingleEvent {
    public static final String TAG = "MatchToSingleEvent";
}
