/*
 * All three values are fixed in the constructor, and the class has no getters or setters to read
 * or change them.
 */
package com.melrivel.calllib.bean;

/**
 * RTM 历史消息查询的 filter：频道与起止时间（UTC）
 */
public class RestfulApiBean {
    private String destination;
    private String start_time;
    private String end_time;

    public RestfulApiBean(String destination, String start_time, String end_time) {
        this.destination = destination;
        this.start_time = start_time;
        this.end_time = end_time;
    }
}
