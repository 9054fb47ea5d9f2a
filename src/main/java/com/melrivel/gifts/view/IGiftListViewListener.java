/*
 * Callbacks a gift list view fires toward its host: gift selection, recharge, send, opening the
 * data card, tab switch and chosen count.
 */
package com.melrivel.gifts.view;

import com.android.baselibrary.bean.gifts.GiftBean;

/**
 * Description : 礼物列表事件回调
 */

public interface IGiftListViewListener {
    /**
     * 礼物改变回调
     * @param data 当前选中的礼物
     */
    public abstract void onGiftSelectedGiftBean(GiftBean.Data data);

    /**
     * 跳转到充值页
     */
    public abstract void onGiftPageToRecharge();

    /**
     * 发送礼物
     */
    public abstract void onGiftToSend();

    /**
     * 弹出个人资料卡片
     */
    public abstract void onGiftOpenDataCard();

    public abstract void onGiftChangeTab(int tabType);

    /**
     * Reports the number of gifts chosen to send.
     */
    public abstract void onGiftSelectedCount(int count);
}
