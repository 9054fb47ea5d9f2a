package com.lanvelor.module.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the VIP page; the item type picks the row's layout in VipTypeAdapter.
 */
public class VipTypeBean implements MultiItemEntity {

    private int itemType;

    public VipTypeBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
