package com.melrivel.match.livekit.common.component.transform;

/**
 * 变身特效组件回调
 */
public interface LiveTransformComponentListener {
}
