/*
 * Host callback pair: the show method receives the GiftBottomView instance that opened, and the
 * dismiss method takes no arguments.
 */
package com.melrivel.gifts.old;

import com.melrivel.gifts.view.single.GiftBottomView;

/**
 * 礼物面板显示和关闭时通知宿主(用于调整聊天区域)
 */
public interface GiftChatListener {

    void showGiftView(GiftBottomView giftBottomView);

    void dismissGiftView();
}
