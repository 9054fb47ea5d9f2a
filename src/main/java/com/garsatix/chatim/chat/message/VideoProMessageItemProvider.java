/*
 * Shows one custom chat message type as a single text row in the conversation, builds its short
 * summary for the conversation list, and offers deletion on long press. newView inflates the row
 * and stores a ViewHolder in the view's tag. bindView reads that holder back on every reuse, so it
 * only works on views that newView created. A tap on the row does nothing in this provider. The
 * message is tagged to show read state.
 */
package com.garsatix.chatim.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatix.chatim.R;
import com.garsatix.manager.im.message.VideoProMessage;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.common.AppCommon;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 女神等待视频聊的资料卡(app:GirlWaitVedioMsg); 点击由会话页面处理(余额检查后进入视频聊)
 */
@ProviderTag(messageContent = VideoProMessage.class, showReadState = true)
public class VideoProMessageItemProvider extends IContainerItemProvider.MessageProvider<VideoProMessage> {

    /**
     * Keeps the text view so that recycled rows skip findViewById in bindView.
     */
    private static class ViewHolder {
        TextView content;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so layout_ attributes on the layout's root element are not
        // applied to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_pro_message, null);
        ViewHolder holder = new ViewHolder();
        holder.content = view.findViewById(R.id.video_pro_message_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, VideoProMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The text goes through AndroidEmoji.ensure, the same step getContentSummary uses, so the
        // row and the summary show emoji the same way.
        holder.content.setText(AndroidEmoji.ensure(content.getContent()));
    }

    @Override
    public void onItemClick(View view, int position, VideoProMessage content, UIMessage message) {

    }

    @Override
    public Spannable getContentSummary(VideoProMessage data) {
        // A null message or null text gives a null summary, not an empty one.
        if (data == null || data.getContent() == null) {
            return null;
        }
        String content = data.getContent();
        // The summary keeps at most 100 chars: a 150-char text keeps chars 0 to 99, and text of
        // 100 chars or fewer passes unchanged.
        if (content.length() > 100) {
            content = content.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(content));
    }

    @Override
    public void onItemLongClick(View view, int position, VideoProMessage content, final UIMessage message) {
        // The menu has a single entry, so index 0 is always the delete entry.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes by local message id and passes no callback, so success or failure is
                    // not reported here.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }

    /**
     * extra 是 JSON, 取其中的一个字段; 没有时为 ""
     */
    private static String readExtra(String extra, String key) {
        // A null or empty extra returns "" without parsing.
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        try {
            // optString returns "" for a missing key, so a missing key and malformed JSON both end
            // as "". For example, {"url":"a"} with key "url" returns "a".
            return new JSONObject(extra).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
