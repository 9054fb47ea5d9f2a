package com.melrivel.common.event;

/**
 * The bound phone number changed. Posted with the tag "UpdatePhoneEvent".
 */
public class UpdatePhoneEvent {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
