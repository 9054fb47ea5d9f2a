/*
 * Source-retained int constants for the three gift panel tabs: all gifts, companion gifts and
 * backpack.
 */
package com.melrivel.gifts.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GiftViewTabType {
    //七日礼物列表
    int GIFT_LIST_TAB_ALL  = 0;
    // 陪聊礼物列表
    int GIFT_LIST_TAB_LOVE = 1;
    // 背包列表
    int GIFT_LIST_TAB_BACKPACK = 2;
}
