/*
 * Multi-item list entry whose only data is the type given to the constructor; getItemType returns
 * it unchanged so the adapter can pick a layout for each type.
 */
package com.melrivel.match.livekit.common.component.audios.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 语音房座位区的分组：1000 麦上用户，1001 麦下用户
 */
public class MatchAudioTypeListBean implements MultiItemEntity {

    private int itemType;

    public MatchAudioTypeListBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
