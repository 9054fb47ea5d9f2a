/*
 * Renders video-invitation messages (InComeMessage) in the Rong IM chat and turns taps on them
 * into outgoing video calls. newView caches the text view and the recall button in a ViewHolder
 * tag, and bindView reads it back. bindView shows one of the two views depending on user type: a
 * NOMAL_USER gets a recall button, and other users get a bubble with the fixed text "视频邀请" (video
 * invitation). Both tap paths check CallCheckUtil.isMatch() before starting a VIDEO call to the
 * conversation target through SingleCallEntrance.callTo1v1. A long press offers deletion.
 */
package com.melrivel.callkit.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.message.InComeMessage;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.config.CallEnums;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Unlike the call-end provider, this one shows the sender portrait and the read state.
 */
@ProviderTag(messageContent = InComeMessage.class, showPortrait = true, showReadState = true)
public class CallIncomingProvider extends IContainerItemProvider.MessageProvider<InComeMessage> {


    /**
     * Holds the text view and the recall button so that bindView does not look them up again on
     * recycled rows.
     */
    private static class ViewHolder {
        AutoLinkTextView message;
        LinearLayout reCallView;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.call_income_layout, null);
        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.in_come_view);
        holder.reCallView = view.findViewById(R.id.in_come_recall_btn);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, InComeMessage content, final UIMessage data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // When data or content is null, the recycled view keeps its previous state.
        if (data == null || content == null) {
            return;
        }

        // A NOMAL_USER sees the recall button with the text bubble hidden, and only this branch
        // sets a click listener.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            holder.reCallView.setVisibility(View.VISIBLE);
            holder.message.setVisibility(View.GONE);

            holder.reCallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The live-room check runs when the button is tapped, not when the view is
                    // bound, so it reflects the state at the moment of the tap.
                    if (CallCheckUtil.isMatch()) {
                        ToastUtil.showToast("退出直播间可以通话哦");
                        return;
                    }

                    // Always places a VIDEO call with 0 as the third argument, whatever the
                    // message content.
                    SingleCallEntrance.getInstance().callTo1v1(view.getContext(), data.getTargetId(), 0, CallEnums.CallMediaType.VIDEO);
                }
            });

        } else {
            holder.message.setVisibility(View.VISIBLE);
            holder.reCallView.setVisibility(View.GONE);
            // Outgoing messages use the right-hand bubble with black text, and incoming ones use
            // the left bubble with dark grey text.
            if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
                holder.message.setTextColor(Color.BLACK);
            } else {
                holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                holder.message.setTextColor(0xff262626);
            }
            holder.message.setText("视频邀请");
            holder.message.setCompoundDrawablePadding(15);

        }

        // The invitation icon is attached to the text view in both branches, even when that view
        // is hidden. Its intrinsic size is set as bounds because setCompoundDrawables does not
        // size the drawable.
        Drawable drawable = view.getResources().getDrawable(R.drawable.shipinyaoqing_in);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        holder.message.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public Spannable getContentSummary(InComeMessage data) {
        // The summary is a fixed bracketed label and does not depend on the message content.
        return new SpannableString("[视频邀请]");
    }

    @Override
    public void onItemClick(View view, int i, InComeMessage inComeMessage, UIMessage uiMessage) {
        // Inside a live room, a tap only shows a toast.
        if (CallCheckUtil.isMatch()) {
            ToastUtil.showToast("退出直播间可以通话哦");
            return;
        }

        // Taps by users other than NOMAL_USER do nothing after the live-room check.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            SingleCallEntrance.getInstance().callTo1v1(view.getContext(), uiMessage.getTargetId(), 0, CallEnums.CallMediaType.VIDEO);
        }
    }

    @Override
    public void onItemLongClick(View view, int i, final InComeMessage inComeMessage, final UIMessage uiMessage) {
        // Delete is the only option, so which == 0 is the only case handled. The message is
        // removed by its id, with no result callback.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                }
            }
        }).show();
    }
}
