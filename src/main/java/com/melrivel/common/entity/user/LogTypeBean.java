/*
 * Holds a single int logtype, which reads 0 when nothing sets it.
 */
package com.melrivel.common.entity.user;

import java.io.Serializable;

public class LogTypeBean implements Serializable {
    private int logtype;

    public int getLogtype() {
        return logtype;
    }
}
