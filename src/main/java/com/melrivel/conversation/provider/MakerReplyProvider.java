/*
 * Renders the message the matchmaker sends on the other user's behalf. It uses the same two-line
 * layout as the greeting row, under a different fixed caption, and keeps read state shown. The
 * ViewHolder is created in newView and reused by bindView. The summary and the long-press delete
 * behave as in the greeting provider.
 */
package com.melrivel.conversation.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsatix.manager.im.message.MakerReplyMessage;
import com.melrivel.conversation.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 智能红娘代对方回复的消息
 */
@ProviderTag(messageContent = MakerReplyMessage.class, showReadState = true)
public class MakerReplyProvider extends IContainerItemProvider.MessageProvider<MakerReplyMessage> {

    /**
     * Holds the caption and content views so bindView can reach them without lookups.
     */
    private static class ViewHolder {
        TextView label;
        TextView message;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Shares item_maker_message with the greeting provider, so both rows depend on that layout
        // keeping both ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_maker_message, null);
        ViewHolder holder = new ViewHolder();
        holder.label = view.findViewById(R.id.maker_message_label);
        holder.message = view.findViewById(R.id.maker_message_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, MakerReplyMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Only this caption tells the reply row apart from the greeting row; the rest of the
        // binding is identical.
        holder.label.setText("红娘代回复");
        holder.message.setText(AndroidEmoji.ensure(content.getContent()));
    }

    @Override
    public Spannable getContentSummary(MakerReplyMessage data) {
        if (data == null || data.getContent() == null) {
            return null;
        }
        // Emoji handling is applied here too, so the list preview shows the same glyphs as the
        // bubble.
        return new SpannableString(AndroidEmoji.ensure(data.getContent()));
    }

    @Override
    public void onItemClick(View view, int position, MakerReplyMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, MakerReplyMessage content, final UIMessage message) {
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        // The single-entry menu maps index 0 to delete.
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Removes just this message by its local id, with no completion callback.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }
}
