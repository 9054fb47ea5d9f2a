/*
 * Base for chat-row renderers; it gives subclasses a Context and the IMatchMessageProvider click
 * callback through getters.
 */
package com.melrivel.match.livekit.common.component.screen.provides;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrivel.calllib.bean.CallMsgCmdBean;

/**
 * 公屏消息行的渲染基类：持有上下文与点击回调
 */
public abstract class MatchBaseMessageProvider {

    private Context mContext;
    private IMatchMessageProvider iMatchMessageProvider;

    public MatchBaseMessageProvider(Context context, IMatchMessageProvider iMatchMessageProvider) {
        this.mContext = context;
        this.iMatchMessageProvider = iMatchMessageProvider;
    }

    public Context getContext() {
        return mContext;
    }

    public IMatchMessageProvider getMatchMessageProvider() {
        return iMatchMessageProvider;
    }

    /**
     * 子类先调用这里，再填充自己的视图
     */
    public void convert(BaseViewHolder helper, CallMsgCmdBean item) {
        // If the renderer was built with a null context, the first bound row supplies one from its
        // item view; a non-null context is never replaced.
        if (helper.itemView.getContext() != null && mContext == null) {
            mContext = helper.itemView.getContext();
        }
    }
}
