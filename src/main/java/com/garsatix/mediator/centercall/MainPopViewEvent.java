/*
 * Event object carrying a pop-up type string, with POP_MAIN_MONEY as one defined type value.
 */
package com.garsatix.mediator.centercall;

public class MainPopViewEvent {

    public static final String TAG = "MainPopViewEvent";
    public static final String POP_MAIN_MONEY = "POP_MAIN_MONEY";

    private String popType;

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }
}
