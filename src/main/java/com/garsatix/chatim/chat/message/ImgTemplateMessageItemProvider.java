/*
 * Renders a template message whose extra field holds JSON. newView caches the image and text views
 * in a ViewHolder tag. bindView shows the image only when "img_url" is present and sets the
 * emoji-processed content. Taps read "url" and pass it to openUrl, throttled by
 * AppCommon.isFastDoubleNewClick, and long presses offer deleting the message. readExtra is the
 * only parser and turns a missing, empty or malformed extra into "", so callers only test for
 * emptiness.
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
import com.android.baselibrary.util.GlideUtils;
import com.garsatix.chatim.R;
import com.garsatix.manager.im.message.ImgTemplateMessage;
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
 * 系统图文消息: 图片(extra 的 img_url)和正文, extra 的 url 存在时点击打开
 */
@ProviderTag(messageContent = ImgTemplateMessage.class, showPortrait = false, centerInHorizontal = true)
public class ImgTemplateMessageItemProvider extends IContainerItemProvider.MessageProvider<ImgTemplateMessage> {

    /**
     * Caches the two child views so each bind avoids searching the row again.
     */
    private static class ViewHolder {
        ImageView image;
        TextView content;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_img_template_message, null);
        ViewHolder holder = new ViewHolder();
        holder.image = view.findViewById(R.id.img_template_image);
        holder.content = view.findViewById(R.id.img_template_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, ImgTemplateMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String image = readExtra(content.getExtra(), "img_url");
        // Visibility is set on every bind because rows are reused: an image hidden for one message
        // must reappear for the next one that has a url.
        holder.image.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(image)) {
            GlideUtils.getInstance().LoadContextBitmap(v.getContext(), image, holder.image, 0, 0);
        }
        // AndroidEmoji.ensure converts emoji in the content for display before it is set.
        holder.content.setText(AndroidEmoji.ensure(content.getContent()));
    }

    @Override
    public void onItemClick(View view, int position, ImgTemplateMessage content, UIMessage message) {
        String url = readExtra(content.getExtra(), "url");
        // Because the empty check comes first, a message without a link never reaches the
        // double-click check.
        if (!TextUtils.isEmpty(url) && !AppCommon.isFastDoubleNewClick(view.getId(), 800)) {
            openUrl(view.getContext(), url);
        }
    }

    @Override
    public Spannable getContentSummary(ImgTemplateMessage data) {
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
    public void onItemLongClick(View view, int position, ImgTemplateMessage content, final UIMessage message) {
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes locally by message id with a null callback; the result is not
                    // reported back.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }

    /**
     * extra 是 JSON, 取其中的一个字段; 没有时为 ""
     */
    private static String readExtra(String extra, String key) {
        // Example: extra {"url":"x"} with key "img_url" gives "", since optString returns "" for
        // an absent key; text that is not a JSON object throws and also gives "".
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
        // An address matching neither prefix is dropped without feedback. The "http" test also
        // matches https addresses.
        if (url.startsWith("huhuspeed://")) {
            RouterUtil.openActivityByRouter(context, url);
        } else if (url.startsWith("http")) {
            // Opens the page in HelpWebActivity, passing the address and a type of 0 in the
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
