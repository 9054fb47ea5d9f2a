/*
 * isSuccess needs result to equal "success" exactly, so null or any other text counts as failure.
 */
package com.melrivel.calllib.bean;

/**
 * RTM 历史消息查询的应答：result 与结果所在的 location
 */
public class RestfulHoistoryBean {
    private String result;
    private String location;

    public boolean isSuccess() {
        return "success".equals(result);
    }

    public String getLocation() {
        return location;
    }
}
