/*
 * Renders the notice that group members were removed as a centered text line with no portrait.
 * newView inflates the shared notice layout and stores its text view as the row's tag. bindView
 * reads that tag back on every reuse and writes the message content into it. The list summary uses
 * the same text, and a long press offers a single delete choice. The static isDelUser helper
 * checks whether the logged-in user is among the removed ids.
 */
package com.melrivel.conversation.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsatix.manager.im.message.GroupRemoveMessage;
import com.melrivel.conversation.R;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.group.GroupMessageBean;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 群成员被移出群聊的提示
 */
@ProviderTag(messageContent = GroupRemoveMessage.class, showPortrait = false, centerInHorizontal = true)
public class GroupRemoveItemProvider extends IContainerItemProvider.MessageProvider<GroupRemoveMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_message, null);
        // The tag is the TextView itself rather than a holder object, so bindView must cast the
        // tag straight to TextView.
        view.setTag(view.findViewById(R.id.notice_message_text));
        return view;
    }

    @Override
    public void bindView(View v, int position, GroupRemoveMessage content, UIMessage message) {
        ((TextView) v.getTag()).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(GroupRemoveMessage data) {
        // A null message or null content yields a null summary; no empty string or placeholder is
        // substituted.
        if (data == null || data.getContent() == null) {
            return null;
        }
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, GroupRemoveMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GroupRemoveMessage content, final UIMessage message) {
        // The menu has exactly one entry, so index 0 in the listener below is always the delete
        // choice.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes only this one message by its local id; the null callback means the
                    // result is not reported back here.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }

    /**
     * 被移出的成员里是否有自己(extra 的 ids 为被移出成员的融云id)
     */
    public static boolean isDelUser(GroupMessageBean data) {
        if (data == null || data.getIds() == null) {
            return false;
        }
        // True only when the current user's id appears in the ids list; a null bean or a null ids
        // list returns false before the lookup.
        return data.getIds().contains(UserStorage.getInstance().getRongYunUserId());
    }
}
