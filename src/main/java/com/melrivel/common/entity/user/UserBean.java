/*
 * Serializable holder for a username, exposed only through a getter; nothing in the class sets it.
 */
package com.melrivel.common.entity.user;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String username;

    public String getUsername() {
        return username;
    }
}
