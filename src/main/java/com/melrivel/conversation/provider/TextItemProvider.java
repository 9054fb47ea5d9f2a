/*
 * Renders plain text chat messages in a bubble whose side follows the message direction. Sent
 * messages get the right-hand bubble and received ones the left. The content goes through the
 * kit's emoji handling in both the bubble and the list summary, and the summary is cut to 100
 * characters. A long press opens a two-item menu that either copies the text to the clipboard or
 * deletes the message.
 */
package com.melrivel.conversation.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.conversation.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 文字消息: 自己发送的在右侧气泡, 对方的在左侧气泡; 长按可复制或删除
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    /**
     * Holds only the content view; direction is read from the UIMessage on each bind.
     */
    private static class ViewHolder {
        TextView message;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.text_message_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.message.setText(AndroidEmoji.ensure(content.getContent()));
        // Both branches set a background because rows are reused; without the else branch, a
        // recycled sent row would keep the right bubble when showing a received message.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        if (data == null || data.getContent() == null) {
            return null;
        }
        String content = data.getContent();
        // The list shows at most 100 characters of a message.
        if (content.length() > 100) {
            // For example, a 250-character message keeps characters 0 to 99, while a 100-character
            // one stays whole because the check is strictly greater than 100.
            content = content.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(content));
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(final View view, int position, final TextMessage content, final UIMessage message) {
        // The item order matters: index 0 is copy and index 1 is delete, matching the checks in
        // the listener.
        String[] items = {"复制", view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // getSystemService may return null, so the copy and the toast happen only when
                    // a clipboard service is returned.
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        // Copies the full message content, not the trimmed summary, under a null
                        // clip label.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, content.getContent()));
                        ToastUtil.showToast("已复制");
                    }
                } else if (which == 1) {
                    // Index 1 deletes this message by its local id with no callback.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }
}
