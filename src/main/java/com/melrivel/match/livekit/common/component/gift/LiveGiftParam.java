package com.melrivel.match.livekit.common.component.gift;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 礼物动画区参数
 */
public class LiveGiftParam extends LiveBaseParam {
}
