/*
 * Renders gift messages inside RongIM conversations. newView inflates the item layout and caches
 * its child views in a ViewHolder stored as the view's tag, and bindView reads that tag back.
 * bindView parses the message's jsonString into a GiftSendBean. If that works, it shows either the
 * sent card or the received card with count, name, total price and image; otherwise it shows the
 * plain text bubble. getContentSummary chooses the content or extra text for the conversation
 * list, and a long press offers deleting the message.
 */
package com.melrivel.gifts.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garsatix.manager.im.message.GiftMessage;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.gifts.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 自定义的礼物消息显示
 */
@ProviderTag(messageContent = GiftMessage.class, showPortrait = true, showReadState = true, centerInHorizontal = true)
public class GiftMessageItemProvider extends IContainerItemProvider.MessageProvider<GiftMessage> {
    private static final String TAG = "GiftMessageItemProvider";


    /**
     * Caches views for three layouts: the plain text bubble, and the new cards for sent (s) and
     * received (r) gifts. bindView shows only one of them.
     */
    private static class ViewHolder {
        TextView message;

        RelativeLayout oldBackView;

        RelativeLayout newSBackView;
        RelativeLayout newRBackView;

        ImageView sGiftImageView;
        TextView sGiftNameView;
        TextView sGiftPriceView;

        ImageView rGiftImageView;
        TextView rGiftNameView;
        TextView rGiftPriceView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_gift, null);

        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.gift_content);
        holder.oldBackView = view.findViewById(R.id.gift_old_back);
        holder.newSBackView = view.findViewById(R.id.s_gift_new_back);
        holder.newRBackView = view.findViewById(R.id.r_gift_new_back);
        holder.sGiftImageView = view.findViewById(R.id.s_gift_image_view);
        holder.sGiftNameView = view.findViewById(R.id.s_gift_name_text_view);
        holder.sGiftPriceView = view.findViewById(R.id.s_gift_price_text_view);
        holder.rGiftImageView = view.findViewById(R.id.r_gift_image_view);
        holder.rGiftNameView = view.findViewById(R.id.r_gift_name_text_view);
        holder.rGiftPriceView = view.findViewById(R.id.r_gift_price_text_view);
        // bindView casts getTag back to ViewHolder, so every view it receives must come from
        // newView.
        view.setTag(holder);
        return view;
    }

    /**
     * 自定义会话列表的展示
     *
     * @param content 上文中已经定义的消息体
     * @return SpannableString
     */
    @Override
    public Spannable getContentSummary(GiftMessage content) {
        if (content == null) {
            return null;
        }
        if (content.getUserInfo() != null) {
            if (content.getUserInfo().getUserId() != null) {
                String receiverUid = content.getUserInfo().getUserId();
                // When the id contains either marker, its first five characters are dropped. For
                // example, "user_123" becomes "123" and "girl_45" becomes "45".
                if (receiverUid.contains("user_")) {
                    receiverUid = receiverUid.substring(5);
                } else if (receiverUid.contains("girl_")) {
                    receiverUid = receiverUid.substring(5);
                }
                String showText;
                // If the id matches the signed-in user's uid, the content text is shown; otherwise
                // the extra text is shown.
                if (receiverUid.equals(String.valueOf(UserStorage.getInstance().getUid()))) {
                    showText = content.getContent();
                } else {
                    showText = content.getExtra();
                }
                if (showText != null) {
                    String text = showText;
                    // Longer text is cut to its first 100 characters, so a 150-character message
                    // keeps characters 0 to 99.
                    if (showText.length() > 100)
                        text = showText.substring(0, 100);
                    return new SpannableString(AndroidEmoji.ensure(text));
                }
            }
        }
        // Reached when there is no user info, no user id, or no text to show.
        return null;
    }


    @Override
    public void onItemClick(View view, int position, GiftMessage content, UIMessage message) {

    }


    @Override
    public void onItemLongClick(View view, int position, GiftMessage content, final UIMessage message) {
        // There is only one option, so index 0 in the click listener is always delete.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes by the local message id and passes no callback, so success or
                    // failure is not handled here.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }

    @Override
    public void bindView(View view, int position, GiftMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GiftSendBean giftSendBean = null;
        // A null or empty jsonString skips parsing, leaving giftSendBean null and sending the
        // message to the old text layout.
        if (content.getJsonString() != null && content.getJsonString().length() > 0) {
            Log.e("gift", "content:" + content.getJsonString());
            giftSendBean = parseGiftSendBean(content.getJsonString());
        }
        if (giftSendBean != null) {
            // All three layouts are hidden first because item views are reused across messages.
            // The chosen one is then made visible.
            holder.newSBackView.setVisibility(View.GONE);
            holder.newRBackView.setVisibility(View.GONE);
            holder.oldBackView.setVisibility(View.GONE);
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.newSBackView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.newSBackView.getLayoutParams();
                // Sent cards sit on the right, with a 90dp left margin that keeps them clear of
                // the left edge. Received cards do the reverse.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.leftMargin = ScreenUtils.dip2px(view.getContext(), 90);
                holder.newSBackView.setLayoutParams(params);
                holder.sGiftNameView.setText("送出:" + giftSendBean.getGiftCount() + "个" + giftSendBean.getGiftName());
                holder.newSBackView.setBackgroundResource(R.drawable.rc_ic_white_bubble_right);
                // Null means the price or count could not be read, and the label shows "未知"
                // instead of a number.
                Integer price = getTotalPrice(giftSendBean);
                if (price != null) {
                    holder.sGiftPriceView.setText("价值:" + price +"金币");
                } else {
                    holder.sGiftPriceView.setText("价值:未知");
                }
                GlideUtils.getInstance().LoadContextBitmap(view.getContext(), giftSendBean.getGiftImage(), holder.sGiftImageView, 0, 0);
            } else {
                holder.newRBackView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.newRBackView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.rightMargin = ScreenUtils.dip2px(view.getContext(), 90);
                holder.newRBackView.setLayoutParams(params);
                holder.rGiftNameView.setText("收到:" + giftSendBean.getGiftCount() + "个" + giftSendBean.getGiftName());
                holder.newRBackView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                Integer price = getTotalPrice(giftSendBean);
                if (price != null) {
                    holder.rGiftPriceView.setText("价值:" + price +"金币");
                } else {
                    holder.rGiftPriceView.setText("价值:未知");
                }
                GlideUtils.getInstance().LoadContextBitmap(view.getContext(), giftSendBean.getGiftImage(), holder.rGiftImageView, 0, 0);
            }
        }//兼容老版本
        else {
            // Fallback used when the jsonString is missing or cannot be parsed.
            holder.newSBackView.setVisibility(View.GONE);
            holder.newRBackView.setVisibility(View.GONE);
            holder.oldBackView.setVisibility(View.VISIBLE);
            TextView textView = holder.message;

            // Sent messages show the content text and received messages show the extra text.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                textView.setText(content.getContent());
            } else {
                textView.setText(content.getExtra());
            }
        }
    }

    /**
     * Gson's syntax errors are JsonParseException subclasses, so malformed JSON yields null here
     * rather than throwing out of bindView.
     */
    private static GiftSendBean parseGiftSendBean(String json) {
        try {
            return new Gson().fromJson(json, GiftSendBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Multiplies price by count, so "10" and "3" give 30. A null price, or a price or count that
     * is null or not an integer, gives null.
     */
    private static Integer getTotalPrice(GiftSendBean bean) {
        if (bean.getGiftPrice() == null) {
            return null;
        }
        try {
            return Integer.parseInt(bean.getGiftPrice()) * Integer.parseInt(bean.getGiftCount());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
