/*
 * Holds one day's entry as two Strings: the day and a money amount.
 */
package com.melrivel.common.entity.person;

import java.io.Serializable;

public class CoreHistoryDayBean implements Serializable {
    private String day;
    private String money;

    public String getDay() {
        return day;
    }

    public String getMoney() {
        return money;
    }
}
