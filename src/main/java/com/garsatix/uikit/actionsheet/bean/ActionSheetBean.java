/*
 * Holds one unchangeable bottom action sheet entry: the text shown and the number that identifies
 * it.
 */
package com.garsatix.uikit.actionsheet.bean;

/**
 * 底部选择框的一项
 */
public class ActionSheetBean {
    //项的标识, 点击时回传
    private int index;
    private String title;

    public ActionSheetBean(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
