/*
 * Holds one score history entry: creation time and message text, the score as a String and an int
 * score_type code.
 */
package com.melrivel.common.entity.person;

import java.io.Serializable;

public class CoreHistoryBean implements Serializable {
    private String create_time;
    private String msg;
    private String score;
    private int score_type;

    public String getCreate_time() {
        return create_time;
    }

    public String getMsg() {
        return msg;
    }

    public String getScore() {
        return score;
    }

    public int getScore_type() {
        return score_type;
    }
}
