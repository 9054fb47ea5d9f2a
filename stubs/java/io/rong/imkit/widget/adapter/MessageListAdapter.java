// Stand-in for the RongIM SDK (not served by any registry): the rows of a conversation screen. Each
// message is drawn by the item provider the app registered for its type (RongIM.registerMessageTemplate),
// inside a row with the sender's portrait on its side; types without a provider show their summary.
// Clicks go to RongIM's ConversationClickListener first, then to the provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Message> list) {
        messages.clear();
        for (Message message : list) {
            messages.add(UIMessage.obtain(message));
        }
        notifyDataSetChanged();
    }

    public void addOrUpdate(Message message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId() == message.getMessageId()) {
                messages.set(i, UIMessage.obtain(message));
                notifyDataSetChanged();
                return;
            }
        }
        messages.add(UIMessage.obtain(message));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessageId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage uiMessage = messages.get(position);
        final MessageContent content = uiMessage.getContent();
        final IContainerItemProvider.MessageProvider provider = content == null ? null
                : RongIM.getMessageTemplate(content.getClass());

        View row = convertView;
        RowHolder holder = row == null ? null : (RowHolder) row.getTag();
        if (holder == null || holder.provider != provider) {
            row = LayoutInflater.from(context).inflate(R.layout.rc_item_message, parent, false);
            holder = new RowHolder();
            holder.provider = provider;
            holder.time = row.findViewById(R.id.rc_time);
            holder.left = row.findViewById(R.id.rc_left);
            holder.right = row.findViewById(R.id.rc_right);
            holder.title = row.findViewById(R.id.rc_title);
            holder.layout = row.findViewById(R.id.rc_layout);
            holder.column = row.findViewById(R.id.rc_content_column);
            holder.status = row.findViewById(R.id.rc_sent_status);
            if (provider != null) {
                holder.contentView = provider.newView(context, holder.layout);
            } else {
                TextView text = new TextView(context);
                text.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                holder.contentView = text;
            }
            holder.layout.addView(holder.contentView);
            row.setTag(holder);
        }

        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        boolean showPortrait = tag == null || tag.showPortrait();
        boolean center = tag != null && tag.centerInHorizontal();
        boolean send = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;

        // Every row shows its sent time, while the SDK's message list shows the time only where it
        // is some minutes after the previous message.
        holder.time.setText(DateFormat.format("MM-dd HH:mm", uiMessage.getSentTime()));
        final UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
        holder.left.setVisibility(!center && showPortrait && !send ? View.VISIBLE : View.INVISIBLE);
        holder.right.setVisibility(!center && showPortrait && send ? View.VISIBLE : View.INVISIBLE);
        if (center) {
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.GONE);
        }
        AsyncImageView portrait = send ? holder.right : holder.left;
        portrait.setAvatar(sender == null ? null : sender.getPortraitUri(), R.drawable.rc_default_portrait);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                UserInfo user = sender != null ? sender : new UserInfo(uiMessage.getSenderUserId(), null, null);
                if (listener != null) {
                    listener.onUserPortraitClick(v.getContext(), uiMessage.getConversationType(), user,
                            uiMessage.getTargetId());
                }
            }
        });
        boolean group = uiMessage.getConversationType() == Conversation.ConversationType.GROUP;
        holder.title.setVisibility(group && !send && !center ? View.VISIBLE : View.GONE);
        holder.title.setText(sender == null ? uiMessage.getSenderUserId() : sender.getName());
        holder.column.setGravity(center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
        holder.status.setVisibility(send && uiMessage.getSentStatus() == Message.SentStatus.FAILED
                ? View.VISIBLE : View.GONE);

        if (provider != null) {
            provider.bindView(holder.contentView, position, content, uiMessage);
        } else {
            ((TextView) holder.contentView).setText(summaryOf(content));
            holder.contentView.setBackgroundResource(send ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        }
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                if (listener != null && listener.onMessageClick(v.getContext(), v, uiMessage.getMessage())) {
                    return;
                }
                if (provider != null) {
                    provider.onItemClick(v, position, content, uiMessage);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                if (listener != null && listener.onMessageLongClick(v.getContext(), v, uiMessage.getMessage())) {
                    return true;
                }
                if (provider != null) {
                    provider.onItemLongClick(v, position, content, uiMessage);
                } else {
                    RongIMClient.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                }
                return true;
            }
        });
        return row;
    }

    /** Summary of a message content: its provider's, else one of the kit's types. */
    @SuppressWarnings("unchecked")
    public static CharSequence summaryOf(MessageContent content) {
        if (content == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        if (provider != null) {
            Spannable summary = provider.getContentSummary(content);
            if (summary != null) {
                return summary;
            }
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof GIFMessage) {
            return "[动画表情]";
        } else if (content instanceof VoiceMessage) {
            return "[语音] " + ((VoiceMessage) content).getDuration() + "\"";
        }
        return "";
    }

    private static class RowHolder {
        IContainerItemProvider.MessageProvider provider;
        TextView time;
        AsyncImageView left;
        AsyncImageView right;
        TextView title;
        FrameLayout layout;
        LinearLayout column;
        TextView status;
        View contentView;
    }
}
