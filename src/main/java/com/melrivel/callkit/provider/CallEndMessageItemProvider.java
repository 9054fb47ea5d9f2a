/*
 * Renders call-termination messages as chat bubbles in the Rong IM conversation view and handles
 * taps and long presses on them. newView inflates the layout and stores a ViewHolder as the view's
 * tag, and bindView reads that tag back. bindView then takes the call duration and a call-type
 * marker from the message extra, maps the disconnect reason to a label, and appends a media-type
 * suffix. The user type from UserStorage is checked in newView, bindView and onItemClick: a
 * NOMAL_USER gets a rate/report link and a redial on tap, and any other user gets a help page
 * instead.
 */
package com.melrivel.callkit.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.callkit.R;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.calllib.bean.message.CallSTerminateMessage;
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
 * Registers this provider for CallSTerminateMessage content, with read state, warning, progress
 * and name-prefixed summary all turned off.
 */
@ProviderTag(messageContent = CallSTerminateMessage.class, showReadState = false, showWarning = false, showProgress = false, showSummaryWithName = false)
public class CallEndMessageItemProvider extends IContainerItemProvider.MessageProvider<CallSTerminateMessage> {


    /**
     * Holds the two views found in newView so that bindView does not look them up again on
     * recycled rows.
     */
    private static class ViewHolder {
        AutoLinkTextView message;
        TextView textAlertView;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // No parent is passed, so the view is not attached during inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.call_end_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(android.R.id.text1);
        holder.textAlertView = view.findViewById(R.id.text_alert_view);

        // The alert label and its colour depend only on the user type, so they are set once at
        // creation. A NOMAL_USER sees a blue rate/report label, and other users see a grey
        // "problem with the call" hint.
        holder.textAlertView.setVisibility(View.VISIBLE);
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            holder.textAlertView.setText("评价/举报");
            holder.textAlertView.setTextColor(Color.parseColor("#FF4B75F0"));
        } else {
            holder.textAlertView.setText("通话有问题点这");
            holder.textAlertView.setTextColor(Color.parseColor("#FFA2A2A2"));
        }
        // bindView casts this tag back to a ViewHolder.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, CallSTerminateMessage content, final UIMessage data) {
        // The holder is read before the null check. When data or content is null, the recycled
        // view keeps whatever it showed before.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data == null || content == null) {
            return;
        }

        // Outgoing messages use the right-hand bubble with black text, and incoming ones use the
        // left bubble with dark grey text.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.message.setTextColor(Color.BLACK);
        } else {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.message.setTextColor(0xff262626);
        }

        // Starts empty, so a reason that falls to the default branch reaches the suffix step with
        // no label.
        String resultText = "";
        CallEnums.CallMediaType netType = content.getMediaType();

        // extra carries the call duration, optionally followed by "&" and a call-type marker
        String time = "";
        boolean isRandom = false;
        boolean isVideoPro = false;
        // Example: an extra of "05:32&random" splits on "&" into ["05:32", "random"], so time
        // becomes "05:32". An extra with no marker, such as "03:10", is used whole as time.
        if (content.getExtra() != null) {
            // The code tests contains, so a marker anywhere in the extra counts. Because random is
            // tested first, an extra holding both markers is treated as random only.
            if (content.getExtra().contains("random")) {
                isRandom = true;
                String[] array = content.getExtra().split("&");
                if (array.length > 0) {
                    time = array[0];
                }
            } else if (content.getExtra().contains("video_pro")) {
                isVideoPro = true;
                String[] array = content.getExtra().split("&");
                if (array.length > 0) {
                    time = array[0];
                }
            } else {
                time = content.getExtra();
            }
        }

        // Only the network-error and hangup labels append time. The other labels ignore the
        // duration.
        switch (content.getReason()) {
            case CANCEL:
                resultText = view.getResources().getString(R.string.rc_voip_mo_cancel);
                break;
            case REJECT:
                resultText = view.getResources().getString(R.string.rc_voip_mo_reject);
                break;
            case BUSY_LINE:
            case NO_RESPONSE:
                resultText = view.getResources().getString(R.string.rc_voip_mo_no_response);
                break;
            case REMOTE_BUSY_LINE:
                resultText = view.getResources().getString(R.string.rc_voip_mt_busy);
                break;
            case REMOTE_NO_RESPONSE:
                resultText = view.getResources().getString(R.string.rc_voip_mt_no_response);
                break;
            case REMOTE_REJECT:
                resultText = view.getResources().getString(R.string.rc_voip_mt_reject);
                break;
            case REMOTE_CANCEL:
                resultText = view.getResources().getString(R.string.rc_voip_mt_cancel);
                break;
            case REMOTE_CANCEL_ERROR:
                resultText = "对方呼叫失败";
                break;
            case NETWORK_ERROR:
            case REMOTE_NETWORK_ERROR:
                resultText = view.getResources().getString(R.string.rc_voip_call_interrupt) + time;
                break;
            case HANGUP:
            case REMOTE_HANGUP:
                resultText = view.getResources().getString(R.string.rc_voip_call_time_length) + time;
                break;
            case OTHER_DEVICE_HAD_ACCEPTED:
                resultText = view.getResources().getString(R.string.rc_voip_call_other);
                break;
            case INIT_VIDEO_ERROR:
                resultText = "初始化视频失败";
                break;
            case ENGINE_UNSUPPORTED:
                resultText = "系统权限未开启";
                break;
            case REMOTE_ENGINE_UNSUPPORTED:
                resultText = "对方系统权限未开启";
                break;
            case CALL_ERROR:
                resultText = "无人接听";
                break;
            // This reason builds a complete "other side started a call" label, choosing random or
            // plain and audio or video. It sets the text directly because the suffix step below
            // skips this reason.
            case CALL_RECOARD:
                resultText = isRandom ? (netType == CallEnums.CallMediaType.AUDIO ? "对方发起呼叫(随机语音通话)" : "对方发起呼叫(随机视频通话)") : (netType == CallEnums.CallMediaType.AUDIO ? "对方发起呼叫(语音通话)" : "对方发起呼叫(视频通话)");
                holder.message.setText(resultText);
                break;
            default:
                break;
        }

        // Example: HANGUP, AUDIO, random and time "05:32" give the call-length label, then
        // "05:32", then " (随机语音通话)". A random call whose reason left the label empty shows "已挂断"
        // (hung up) plus that suffix. The video_pro branch ignores netType and always uses "
        // (视频聊)".
        if (content.getReason() != CallEnums.CallDisconnectedReason.CALL_RECOARD) {
            if (isRandom) {
                resultText = netType == CallEnums.CallMediaType.AUDIO ? (resultText.isEmpty() ? (resultText + "已挂断 (随机语音通话)") : resultText + " (随机语音通话)") : (resultText.isEmpty() ? (resultText + "已挂断 (随机视频通话)") : resultText + " (随机视频通话)");
            } else if (isVideoPro) {
                resultText = resultText.isEmpty() ? (resultText + "已挂断 (视频聊)") : resultText + " (视频聊)";
            } else {
                resultText = netType == CallEnums.CallMediaType.AUDIO ? resultText + " (语音通话)" : resultText + " (视频通话)";
            }
            holder.message.setText(resultText);
        }

        // Sets a 15-pixel gap between the text and the media icon that makeRightImage adds next.
        holder.message.setCompoundDrawablePadding(15);
        makeRightImage(holder, netType);
        // The listener is attached only for a NOMAL_USER. It routes to the comment page with the
        // conversation target id and type=1.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            holder.textAlertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterUtil.openActivityByRouter(view.getContext(), "huhuspeed://comment/index_activity?targetId=" + data.getTargetId() + "&type=1");
                }
            });
        }
    }

    @Override
    public Spannable getContentSummary(CallSTerminateMessage data) {
        // The conversation-list summary depends only on the media type: AUDIO gets the audio
        // string, and any other type gets the video string.
        if (data.getMediaType().equals(CallEnums.CallMediaType.AUDIO))
            return new SpannableString(RongIM.getInstance().getApplicationContext().getString(R.string.rc_voip_message_audio));
        return new SpannableString(RongIM.getInstance().getApplicationContext().getString(R.string.rc_voip_message_video));
    }

    /**
     * Places an audio or video icon to the right of the text. Any media type other than AUDIO gets
     * the video icon. setBounds is required because setCompoundDrawables draws the drawable with
     * whatever bounds it already has.
     */
    private void makeRightImage(ViewHolder holder, CallEnums.CallMediaType mediaType) {
        Drawable drawable = null;
        if (mediaType == CallEnums.CallMediaType.AUDIO) {
            drawable = BaseApplication.getInstance().getResources().getDrawable(R.mipmap.icon_call_audio_msg);
        } else {
            drawable = BaseApplication.getInstance().getResources().getDrawable(R.mipmap.icon_call_video_msg);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.message.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onItemClick(View view, int i, CallSTerminateMessage callSTerminateMessage, UIMessage uiMessage) {
        // While CallCheckUtil.isMatch() returns true, a tap only shows a toast asking the user to
        // leave the live room first. No call starts and no page opens.
        if (CallCheckUtil.isMatch()) {
            ToastUtil.showToast("退出直播间可以通话哦");
            return;
        }

        // A NOMAL_USER redials the same target with the ended call's media type. Other users open
        // the help web page with activity type 0.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            CallEnums.CallMediaType mediaType = callSTerminateMessage.getMediaType();
            SingleCallEntrance.getInstance().reCallTo1v1(view.getContext(), uiMessage.getTargetId(), 0, mediaType);
        } else {
            Intent intent = new Intent(view.getContext(), HelpWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_TYPE_ACTIVITY", 0);
            //网址
            bundle.putString("KEY_INTENT_ACTIVITY", "https://help.example/call-faq");
            intent.putExtras(bundle);
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int i, final CallSTerminateMessage callSTerminateMessage, final UIMessage uiMessage) {
        // Delete is the only option offered, so index 0 is the only choice handled.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes just this message by its id. null is passed in place of a result
                    // callback.
                    RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                }
            }
        }).show();
    }
}
