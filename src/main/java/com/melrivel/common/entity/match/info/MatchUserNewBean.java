/*
 * Holds a join target: its id as a String and its kind as an int code, both read-only.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchUserNewBean implements Serializable {
    private String join_id;
    private int join_type;

    public String getJoin_id() {
        return join_id;
    }

    public int getJoin_type() {
        return join_type;
    }
}
