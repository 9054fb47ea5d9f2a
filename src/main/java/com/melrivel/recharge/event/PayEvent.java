/*
 * Mutable holder for one payment-result type value, read back through getType.
 */
package com.melrivel.recharge.event;

/**
 * 支付结果事件(tag "PayEvent"): type 0 为支付成功
 */
public class PayEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
