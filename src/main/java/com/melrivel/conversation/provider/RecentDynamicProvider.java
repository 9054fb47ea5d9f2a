/*
 * Shows a centered card saying the other user posted a new moment, titled by the message content
 * with a fixed prompt line below. Tapping the card parses the message extra as JSON into a moment
 * bean. If the bean has an id, the tap opens the detail page through the app router. Rapid repeat
 * taps and messages with no extra are ignored. The summary uses the content text, and a long press
 * offers delete only.
 */
package com.melrivel.conversation.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garsatix.manager.im.message.RecentDynamicMessage;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.dynamic.DynamicRecentBean;
import com.melrivel.conversation.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 对方最近动态的卡片(extra 为动态的 JSON), 点击打开动态详情
 */
@ProviderTag(messageContent = RecentDynamicMessage.class, showPortrait = false, centerInHorizontal = true)
public class RecentDynamicProvider extends IContainerItemProvider.MessageProvider<RecentDynamicMessage> {

    /**
     * Holds the title and prompt text views, found once in newView and reused on every bind.
     */
    private static class ViewHolder {
        TextView title;
        TextView content;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_dynamic, null);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.recent_dynamic_title);
        holder.content = view.findViewById(R.id.recent_dynamic_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, RecentDynamicMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The title is the message content; the moment JSON in the extra is not read when binding.
        holder.title.setText(content.getContent());
        // The second line is fixed text, not taken from the message.
        holder.content.setText("TA发布了新动态，点击查看");
    }

    @Override
    public Spannable getContentSummary(RecentDynamicMessage data) {
        if (data == null || data.getContent() == null) {
            return null;
        }
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, RecentDynamicMessage content, UIMessage message) {
        // The debounce check is keyed on the view id with 800 passed as is; a flagged tap, or a
        // missing extra, returns before any parsing.
        if (AppCommon.isFastDoubleNewClick(view.getId(), 800) || content.getExtra() == null) {
            return;
        }
        try {
            // The extra must be a JSON object matching DynamicRecentBean.Moment; a new Gson
            // instance is built on each tap.
            DynamicRecentBean.Moment moment = new Gson().fromJson(content.getExtra(), DynamicRecentBean.Moment.class);
            // A JSON null literal gives a null moment, and a moment without an id is skipped, so
            // no page opens in either case.
            if (moment != null && moment.getId() != null) {
                // The id becomes the dynamic_id query value, and type is fixed to 0.
                RouterUtil.openActivityByRouter(view.getContext(), "huhuspeed://dynamic/dynamic_detail_activity?dynamic_id=" + moment.getId() + "&type=0");
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position, RecentDynamicMessage content, final UIMessage message) {
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Index 0 is the only menu entry and deletes this message.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }
}
