/*
 * Read-only holder pairing an image URL with an int type; nothing in the class sets either field.
 */
package com.melrivel.common.entity.home;

import java.io.Serializable;

public class UserListImageBean implements Serializable {
    private String img_url;
    private int type;

    public String getImg_url() {
        return img_url;
    }

    public int getType() {
        return type;
    }
}
