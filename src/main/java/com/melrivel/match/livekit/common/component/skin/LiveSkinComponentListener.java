package com.melrivel.match.livekit.common.component.skin;

/**
 * 皮肤组件回调
 */
public interface LiveSkinComponentListener {
}
