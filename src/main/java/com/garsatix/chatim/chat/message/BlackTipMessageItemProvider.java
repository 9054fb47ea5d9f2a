/*
 * Renders a local tip message as a centred row without a portrait: a grey notice sentence followed
 * by a teal link phrase, built with Spanny. A tap posts a RemoveBlackEvent under the tag
 * "RemoveBlackEvent" unless AppCommon.isFastDoubleNewClick flags it as a repeat within the 800
 * window. A long press offers one delete option that removes this message by id, and the list
 * preview is a fixed short text.
 */
package com.garsatix.chatim.chat.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;
import com.android.baselibrary.util.EventBusUtil;
import com.garsatix.chatim.R;
import com.garsatix.manager.im.message.BlackTipMessage;
import com.melrivel.common.AppCommon;
import com.melrivel.common.event.RemoveBlackEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 对方在黑名单中时, 每条发出的消息后面插入的本地提示; 点击"移出黑名单"通知会话页面移除
 */
@ProviderTag(messageContent = BlackTipMessage.class, showPortrait = false, centerInHorizontal = true)
public class BlackTipMessageItemProvider extends IContainerItemProvider.MessageProvider<BlackTipMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_message, null);
        // The TextView itself is stored as the view's tag; bindView casts the tag back to TextView
        // and relies on this.
        view.setTag(view.findViewById(R.id.notice_message_text));
        return view;
    }

    @Override
    public void bindView(View v, int position, BlackTipMessage content, UIMessage message) {
        // Both phrases are colour spans only; the tap is handled for the whole row in onItemClick,
        // not just on the link phrase.
        Spanny spanny = new Spanny("你已将对方拉黑，对方无法收到你的消息。", new ForegroundColorSpan(Color.parseColor("#999999")))
                .append("移出黑名单", new ForegroundColorSpan(Color.parseColor("#48DACF")));
        ((TextView) v.getTag()).setText(spanny);
    }

    @Override
    public Spannable getContentSummary(BlackTipMessage data) {
        return new SpannableString("你已将对方拉黑");
    }

    @Override
    public void onItemClick(View view, int position, BlackTipMessage content, UIMessage message) {
        if (!AppCommon.isFastDoubleNewClick(view.getId(), 800)) {
            EventBusUtil.postEventByEventBus(new RemoveBlackEvent(), "RemoveBlackEvent");
        }
    }

    @Override
    public void onItemLongClick(View view, int position, BlackTipMessage content, final UIMessage message) {
        // The menu holds a single entry, so index 0 is the only choice and means delete.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Passes a null callback, so the result of the delete is not reported here.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }
}
