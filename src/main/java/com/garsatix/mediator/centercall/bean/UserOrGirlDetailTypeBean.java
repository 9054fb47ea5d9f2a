/*
 * Wraps one row of a multi-type list. getItemType tells the adapter which layout to use. Only rows
 * that need it carry a DynamicBean.ListData, which stays null until setDynamicItem is called.
 */
package com.garsatix.mediator.centercall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrivel.common.entity.dynamic.DynamicBean;

/**
 * 个人详情列表的一行: itemType 决定展示的内容, 动态行带有对应的动态
 */
public class UserOrGirlDetailTypeBean implements MultiItemEntity {
    private int itemType;
    private DynamicBean.ListData dynamicItem;

    public UserOrGirlDetailTypeBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public DynamicBean.ListData getDynamicItem() {
        return dynamicItem;
    }

    public void setDynamicItem(DynamicBean.ListData dynamicItem) {
        this.dynamicItem = dynamicItem;
    }
}
