// Stand-in for the FaceUnity beauty SDK (not served by any registry): the filters the panel offers (type 1: beauty filters, type 0: colour filters); no icons here.
package com.faceunity.beautycontrolview;

import com.faceunity.beautycontrolview.entity.Filter;

import java.util.ArrayList;

public enum FilterEnum {
    origin("origin", "原图", 0),
    bailiang1("bailiang1", "白亮", 0),
    lengsediao1("lengsediao1", "冷色调", 0),
    nuansediao1("nuansediao1", "暖色调", 0),
    ziran1("ziran1", "自然", 1),
    danya1("danya1", "淡雅", 1),
    fennen1("fennen1", "粉嫩", 1),
    qingxin1("qingxin1", "清新", 1),
    hongrun1("hongrun1", "红润", 1);

    private final String filterName;
    private final String description;
    private final int filterType;

    FilterEnum(String filterName, String description, int filterType) {
        this.filterName = filterName;
        this.description = description;
        this.filterType = filterType;
    }

    public Filter filter() {
        return new Filter(filterName, 0, description, filterType);
    }

    public static ArrayList<Filter> getFiltersByFilterType(int filterType) {
        ArrayList<Filter> filters = new ArrayList<>();
        for (FilterEnum value : values()) {
            if (value.filterType == filterType) {
                filters.add(value.filter());
            }
        }
        return filters;
    }
}
