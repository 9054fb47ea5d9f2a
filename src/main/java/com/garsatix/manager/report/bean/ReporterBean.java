/*
 * Serializable holder for one report entry: a girl id, an event id and a count, set together by
 * the constructor and each changeable through its own getter and setter.
 */
package com.garsatix.manager.report.bean;

import java.io.Serializable;

public class ReporterBean implements Serializable {
    private String girl_id;
    private int event_id;
    private int num;



    /**
     * Values are stored as given, without checks.
     */
    public ReporterBean(String girl_id, int event_id, int num) {
        this.girl_id=girl_id;
        this.event_id = event_id;
        this.num = num;
    }

    public String getGirl_id() {
        return girl_id;
    }

    public void setGirl_id(String girl_id) {
        this.girl_id = girl_id;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
