/*
 * Callback the gift component raises with a user's id, name and head image.
 */
package com.melrivel.match.livekit.common.component.gift;

/**
 * 礼物动画组件回调
 */
public interface LiveGiftComponentListener {

    void onGiftComponentGirlLikeByGiftModule(String userId, String userName, String userHead);
}
