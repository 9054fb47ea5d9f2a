/*
 * Single-method callback that GiftBottomView runs from its dialog dismiss listener.
 */
package com.melrivel.gifts.view.single;

/**
 * 礼物面板关闭
 */
public interface GiftDismissListener {
    void onDismiss();
}
