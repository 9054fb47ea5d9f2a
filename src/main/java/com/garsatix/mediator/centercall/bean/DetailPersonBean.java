/*
 * Holds one unchangeable title-value pair shown in a person's detail; it is Serializable so it can
 * travel in an Intent or Bundle.
 */
package com.garsatix.mediator.centercall.bean;

import java.io.Serializable;

/**
 * 个人详情中的一条资料: 名称和值
 */
public class DetailPersonBean implements Serializable {
    private String title;
    private String value;

    public DetailPersonBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
