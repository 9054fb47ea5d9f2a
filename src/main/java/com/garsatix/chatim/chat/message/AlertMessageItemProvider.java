/*
 * Renders a centered system alert bubble, with no portrait, for AlertMessage content in a chat.
 * newView inflates the layout and caches its views in a ViewHolder on the view tag. bindView fills
 * in the fixed warning text plus a clickable opt-out phrase, and wires a tap on the top area to a
 * help page. A long press offers a single delete option that removes the message through the IM
 * kit, while getContentSummary supplies the text for the conversation list.
 */
package com.garsatix.chatim.chat.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;
import com.garsatix.chatim.R;
import com.garsatix.manager.im.message.AlertMessage;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.common.AppCommon;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = AlertMessage.class, showReadState = true, showPortrait = false, centerInHorizontal = true)
public class AlertMessageItemProvider extends IContainerItemProvider.MessageProvider<AlertMessage> {

    private static final String TAG = "AlertMessageItemProvider";

    @Override
    public View newView(Context context, ViewGroup group) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_alert_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.c_alert_message);
        // Without a LinkMovementMethod, the ClickableSpan added in bindView would not receive
        // taps.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        holder.topView = view.findViewById(R.id.c_alert_top_view);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(AlertMessage data) {
        if (data == null) {
            return null;
        }
        String content = "";
        // A summary is returned only when the message carries user info with a user id; otherwise
        // the list gets null, as it does for a null message.
        if (data.getUserInfo() != null && data.getUserInfo().getUserId() != null) {
            if(content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }
        return null;
    }

    @Override
    public void onItemClick(View view, int position, AlertMessage data, UIMessage message) {

    }

    @Override
    public void onItemLongClick(final View view, int position, final AlertMessage data, final UIMessage message) {
        String[] items = new String[1];
        items[0] = view.getContext().getResources().getString(com.melrivel.callkit.R.string.rc_dialog_item_message_delete);

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Index 0 is the sole delete entry; the message is deleted by its local id with no
                // completion callback.
                if (which == 0) {
                    int[] ids = {message.getMessageId()};
                    RongIM.getInstance().deleteMessages(ids, null);
                }
            }
        }).show();
    }

    @Override
    public void bindView(View v, int position, final AlertMessage data, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        String strMsg="绿色交友提醒：禁止聊天、视频中有任何涉黄行为，拒绝任何色情擦边行为，发现立即封号。交友过程中请勿相信“送礼物可裸露”、“到微信可色情交易”、“投资赚钱”，此类都是骗子！";
        String strChange="不再提醒";
        Spanny spanny = new Spanny(strMsg, new ForegroundColorSpan(Color.parseColor("#2E2E2E")))
                .append(strChange, new ForegroundColorSpan(Color.parseColor("#48DACF")));
        // The opt-out phrase is appended after the warning, and the span covers exactly the range
        // from the warning's length to that length plus the phrase length, so only the phrase is
        // tappable.
        spanny.setSpan(new Clickable(new ClickableLisenter() {
            @Override
            public void onClick() {
                // Tapping the phrase replaces the text with the bare warning, which drops the
                // phrase and its span, and records in UserStorage that the alert should no longer
                // show.
                holder.message.setText(strMsg);
                UserStorage.getInstance().hiddenShowAlert();
            }
        }), strMsg.length(), strMsg.length() + strChange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.message.setText(spanny);
        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the same view id within 800 ms are ignored, so the help page does not
                // open twice.
                if (!AppCommon.isFastDoubleNewClick(view.getId(), 800)) {
                    Intent intent = new Intent(view.getContext(), HelpWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_INTENT_ACTIVITY", "https://www.app-help.example/jiaoyoutixing.html");
                    // The help activity receives the page address and a type of 0 in its extras.
                    bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                    intent.putExtras(bundle);
                    view.getContext().startActivity(intent);
                }
            }
        });

    }

    public interface ClickableLisenter {
        void onClick();
    }

    /**
     * Span that draws the opt-out phrase in the accent color without an underline and forwards
     * clicks to a ClickableLisenter, ignoring clicks when none is set.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private ClickableLisenter iClickableLisenter;

        public void setiClickableLisenter(ClickableLisenter iClickableLisenter) {
            this.iClickableLisenter = iClickableLisenter;
        }

        public Clickable(ClickableLisenter iClickableLisenter) {
            setiClickableLisenter(iClickableLisenter);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the default link color and underline first; the two calls after it
            // override both.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#48DACF"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            if (iClickableLisenter != null) {
                iClickableLisenter.onClick();
            }
        }
    }

    /**
     * Cached child views of one inflated bubble, stored as the view tag by newView and read back
     * in bindView.
     */
    private static class ViewHolder {
        TextView message;
        RelativeLayout topView;
    }
}
