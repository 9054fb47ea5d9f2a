/*
 * Conversation list adapter that keeps the library's row binding, then paints each row white and
 * sends row clicks to an optional item-click listener.
 */
package com.melrivel.match.livekit.common.component.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 房间内的群组会话列表
 */
public class MatchGroupConversatioinAdapterEx extends ConversationListAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, UIConversation conversation);
    }

    private OnItemClickListener listener;

    public MatchGroupConversatioinAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        super.bindView(v, position, data);
        v.setBackgroundColor(Color.WHITE);
        // The click listener is replaced on each bind, so a recycled row reports the conversation
        // it shows now, not the one it showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that come before a listener is set are dropped.
                if (listener != null) {
                    listener.onItemClick(view, data);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
