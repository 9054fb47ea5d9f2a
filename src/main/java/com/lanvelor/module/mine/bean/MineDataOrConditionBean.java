package com.lanvelor.module.mine.bean;

/**
 * One editable row of the profile or partner-condition list. value holds the code or text shown;
 * ranges (age, height) also keep their bounds in minValue and maxValue.
 */
public class MineDataOrConditionBean {

    private int id;
    private String title;
    private String value;
    private String minValue;
    private String maxValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }
}
