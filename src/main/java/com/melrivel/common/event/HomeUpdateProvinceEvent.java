package com.melrivel.common.event;

/**
 * The user changed the province; the city list reloads. Posted with the tag
 * "HomeUpdateProvinceEvent".
 */
public class HomeUpdateProvinceEvent {

    private String province;

    public void setProvince(String province) {
        this.province = province;
    }
}
