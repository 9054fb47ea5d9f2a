package com.melrivel.common.event;

/**
 * The province the home list shows. Posted with the tag "HomeProvinceEvent".
 */
public class HomeProvinceEvent {

    private String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
