/*
 * Customises the instant-messaging conversation list rows. Discussion conversations are switched
 * to a reminder-only unread style before binding. Rows carrying a recent-visitor message get a
 * fixed title and icon. Each row's click is forwarded to a single listener that the owning
 * fragment sets. The adapter never reports itself as empty, so the fragment's own empty view is
 * the only empty-state indicator.
 */
package com.melrivel.match.livekit.common.component.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsatix.manager.im.message.RecentVisitorMessage;

import io.rong.imkit.R;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class MatchConversationListAdapterEx extends ConversationListAdapter{

    private OnItemClickListener listener;
    public MatchConversationListAdapterEx(Context context) {
        super(context);
    }

    public interface OnItemClickListener{
        void onItemClick(View view,UIConversation conversation);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        // The unread type is changed before super.bindView because the base binding reads it while
        // drawing the unread badge.
        if (data != null){
            if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)){
                data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
            }
        }
        super.bindView(v, position, data);
        // This runs after the base binding, so it overrides any background the base adapter
        // applied.
        v.setBackgroundColor(Color.WHITE);
        TextView title = v.findViewById(R.id.rc_conversation_title);
        AsyncImageView iconView = v.findViewById(com.melrivel.match.R.id.rc_left);
        if (data != null && data.getMessageContent() instanceof RecentVisitorMessage){
            title.setText("最近访客");
            iconView.setResource("",com.melrivel.match.R.mipmap.icon_recent_visitor);
        }else {
            // A title equal to the sender id is blanked rather than shown. For example, a title of
            // "1024" with sender id "1024" shows an empty title, while "Anna" with sender id
            // "1024" shows "Anna".
            if (data.getUIConversationTitle() != null && data.getConversationSenderId() != null){
                if (data.getUIConversationTitle().equals(data.getConversationSenderId())){
                    title.setText("");
                }else {
                    title.setText(data.getUIConversationTitle());
                }
            }else {
                title.setText("");
            }
        }

        // Rows are recycled, so the listener is replaced on every bind to capture the conversation
        // now at this position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(v,data);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
