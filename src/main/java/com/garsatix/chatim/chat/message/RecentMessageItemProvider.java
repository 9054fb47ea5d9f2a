/*
 * Renders recent-visitor notices as centered items with no portrait in a chat, and supplies their
 * text for the conversation list. Both the list summary and the bubble prefer the message's JSON
 * extra string, parsed with Gson into the nested RecentMessageExtraBean. They use its msg when
 * present and a visitor count otherwise. The two paths word the count differently: the summary
 * caps it at 999+, while the bubble shows the raw sum together with a time. A long press offers
 * only deleting the message.
 */
package com.garsatix.chatim.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.garsatix.chatim.R;
import com.garsatix.manager.im.message.RecentVisitorMessage;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = RecentVisitorMessage.class, showReadState = true, showPortrait = false, centerInHorizontal = true)
public class RecentMessageItemProvider extends IContainerItemProvider.MessageProvider<RecentVisitorMessage> {

    private static final String TAG = "RecentMessageItemProvider";

    @Override
    public View newView(Context context, ViewGroup group) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.recent_test_msg);

        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(RecentVisitorMessage data) {
        if (data == null) {
            return null;
        }
        String content = "";
        // Without an extra string no summary is produced, so the list receives null.
        if (StringUtils.isNotEmpty(data.getExtra())) {
            RecentMessageExtraBean sMessageBean = new Gson().fromJson(data.getExtra(), RecentMessageExtraBean.class);
            if (TextUtils.isEmpty(sMessageBean.getMsg())) {
                // Counts above 999 collapse to 999+: a sum of 1500 gives 最近被访问999+次, while a sum
                // of 42 gives 最近被访问42次.
                if (sMessageBean.getSum() > 999) {
                    content = "最近被访问999+次";
                } else {
                    content = "最近被访问" + sMessageBean.getSum() + "次";
                }
            } else {
                content = sMessageBean.getMsg();
            }
            // The summary is cut to its first 100 chars, and AndroidEmoji.ensure then converts
            // emoji for display.
            if(content != null && content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position, RecentVisitorMessage data, UIMessage message) {

    }

    @Override
    public void onItemLongClick(final View view, int position, final RecentVisitorMessage data, final UIMessage message) {
        String[] items = new String[1];
        items[0] = view.getContext().getResources().getString(com.melrivel.callkit.R.string.rc_dialog_item_message_delete);

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Index 0 is the only popup entry; it deletes the message by its local id.
                if (which == 0) {
                    int[] ids = {message.getMessageId()};
                    RongIM.getInstance().deleteMessages(ids, null);
                }
            }
        }).show();
    }

    @Override
    public void bindView(View v, int position, final RecentVisitorMessage data, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        if (StringUtils.isNotEmpty(data.getExtra())) {
            RecentMessageExtraBean sMessageBean = new Gson().fromJson(data.getExtra(), RecentMessageExtraBean.class);
            // With no msg in the extra, the bubble shows the sum and time from the extra, and the
            // sum is not capped.
            if (TextUtils.isEmpty(sMessageBean.getMsg())) {
                holder.message.setText("访客数量" + sMessageBean.getSum() + "  time=" + sMessageBean.getTime());
            } else {
                holder.message.setText(sMessageBean.getMsg());
            }
        } else {
            // Without an extra, the count and time come from the message object's own fields
            // instead.
            holder.message.setText("访客数量" + data.getCount() + "  time=" + data.getTime());
        }
    }

    private static class ViewHolder {
        TextView message;
    }

    /**
     * Gson target for the extra JSON. sum is shown as the visit count, time is shown as is, and a
     * non-empty msg replaces the generated text. Keys that are absent leave sum at 0 and the
     * strings null.
     */
    public static class RecentMessageExtraBean {

        private int sum;
        private String time;
        private String msg;

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
