// Stand-in for the RongIM SDK (not served by any registry): the rows of the conversation list
// (portrait, title, latest message summary, time, unread count). Apps extend it and override
// newView/bindView.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;

public class ConversationListAdapter extends BaseAdapter {
    protected Context mContext;
    private final List<UIConversation> items = new ArrayList<>();
    private OnPortraitItemClick onPortraitItemClick;

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<UIConversation> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnPortraitItemClick(OnPortraitItemClick listener) {
        onPortraitItemClick = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(mContext, position, parent) : convertView;
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    protected void bindView(View v, int position, final UIConversation data) {
        TextView title = v.findViewById(R.id.rc_conversation_title);
        TextView content = v.findViewById(R.id.rc_conversation_content);
        TextView time = v.findViewById(R.id.rc_conversation_time);
        TextView unread = v.findViewById(R.id.rc_unread_message);
        AsyncImageView portrait = v.findViewById(R.id.rc_left);
        title.setText(data.getUIConversationTitle());
        content.setText(MessageListAdapter.summaryOf(data.getMessageContent()));
        // The date is always month-day and hour:minute, while the SDK's conversation list formats
        // the time relative to today.
        time.setText(data.getUIConversationTime() > 0 ? DateFormat.format("MM-dd HH:mm", data.getUIConversationTime()) : "");
        int count = data.getUnReadMessageCount();
        boolean remind = data.getUnReadType() != UIConversation.UnreadRemindType.NO_REMIND && count > 0;
        unread.setVisibility(remind ? View.VISIBLE : View.GONE);
        unread.setText(data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? "" : count > 99 ? "99+" : String.valueOf(count));
        portrait.setAvatar(data.getIconUrl(), R.drawable.rc_default_portrait);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPortraitItemClick != null) {
                    onPortraitItemClick.onPortraitItemClick(view, data);
                }
            }
        });
        v.setBackgroundResource(data.isTop() ? R.color.rc_conversation_top_bg : android.R.color.transparent);
    }

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View v, UIConversation data);
    }
}
