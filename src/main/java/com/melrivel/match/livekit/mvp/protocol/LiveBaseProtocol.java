/*
 * Lets each layer bind a shared data context and an Android Context, returning T.
 */
package com.melrivel.match.livekit.mvp.protocol;

import android.content.Context;

/**
 * 直播间各层绑定数据上下文
 */
public interface LiveBaseProtocol<T, E> {

    T bindDataContext(E dataContext, Context context);
}
