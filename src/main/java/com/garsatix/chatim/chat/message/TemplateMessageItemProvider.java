/*
 * Renders a template message whose extra field holds JSON. newView caches the title, content and
 * link views in a ViewHolder tag. bindView shows the title and the link marker only when "title"
 * and "url" are present, and sets the emoji-processed content. Taps read "url" and pass it to
 * openUrl, throttled by AppCommon.isFastDoubleNewClick, and long presses offer deleting the
 * message. readExtra turns a missing, empty or malformed extra into "", so every caller only
 * checks for emptiness.
 */
package com.garsatix.chatim.chat.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatix.manager.web.HelpWebActivity;
import com.garsatix.chatim.R;
import com.garsatix.manager.im.message.TemplateMessage;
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
 * 系统模板消息: 标题(extra 的 title)和正文, extra 的 url 存在时点击打开
 */
@ProviderTag(messageContent = TemplateMessage.class, showPortrait = false, centerInHorizontal = true)
public class TemplateMessageItemProvider extends IContainerItemProvider.MessageProvider<TemplateMessage> {

    /**
     * Caches the three child views so each bind avoids searching the row again.
     */
    private static class ViewHolder {
        TextView title;
        TextView content;
        TextView link;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_template_message, null);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.template_message_title);
        holder.content = view.findViewById(R.id.template_message_content);
        holder.link = view.findViewById(R.id.template_message_link);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TemplateMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String title = readExtra(content.getExtra(), "title");
        holder.title.setText(title);
        // Visibility is set on every bind because rows are reused; a title hidden for one message
        // must show again for the next one that has it.
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.content.setText(AndroidEmoji.ensure(content.getContent()));
        // The link marker is visible exactly when onItemClick has a url to try, since both read
        // the same "url" field.
        holder.link.setVisibility(TextUtils.isEmpty(readExtra(content.getExtra(), "url")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position, TemplateMessage content, UIMessage message) {
        String url = readExtra(content.getExtra(), "url");
        // Because the empty check comes first, a message without a link never reaches the
        // double-click check.
        if (!TextUtils.isEmpty(url) && !AppCommon.isFastDoubleNewClick(view.getId(), 800)) {
            openUrl(view.getContext(), url);
        }
    }

    @Override
    public Spannable getContentSummary(TemplateMessage data) {
        if (data == null || data.getContent() == null) {
            return null;
        }
        String content = data.getContent();
        // Caps the preview at 100 characters: a 150-character body gives its first 100, and a body
        // of 100 or fewer is used as is.
        if (content.length() > 100) {
            content = content.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(content));
    }

    @Override
    public void onItemLongClick(View view, int position, TemplateMessage content, final UIMessage message) {
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes locally by message id with a null callback, so the outcome is not
                    // reported here.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }

    /**
     * extra 是 JSON, 取其中的一个字段; 没有时为 ""
     */
    private static String readExtra(String extra, String key) {
        // Example: extra {"title":"t"} with key "url" gives "", since optString returns "" for an
        // absent key; text that is not a JSON object throws and also gives "".
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        try {
            return new JSONObject(extra).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 应用内路由(huhuspeed://)直接打开, 网页地址用帮助网页打开
     */
    private static void openUrl(Context context, String url) {
        // An address matching neither prefix is ignored without feedback; the "http" test also
        // covers https.
        if (url.startsWith("huhuspeed://")) {
            RouterUtil.openActivityByRouter(context, url);
        } else if (url.startsWith("http")) {
            // Opens web addresses in HelpWebActivity, passing the address and a type of 0 in the
            // bundle.
            Intent intent = new Intent(context, HelpWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("KEY_INTENT_ACTIVITY", url);
            bundle.putInt("KEY_TYPE_ACTIVITY", 0);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
