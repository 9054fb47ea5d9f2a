/*
 * Incoming-call view that inflates its layout into itself. It exposes setters for the caller's
 * name and portrait, the random tag, the come-in tip, and the wait text with its answer icon. Null
 * arguments to the text and image setters are ignored, leaving what the layout already shows.
 */
package com.melrivel.callkit.module.ingoing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivel.callkit.R;
import com.melrivel.calllib.config.CallEnums;

import io.rong.imkit.widget.AsyncImageView;

public class SingleNomalInGoingView extends FrameLayout {
    private AsyncImageView asyncImageView;
    private TextView rcVoipCallRemindInfoTextView;
    private ImageView singleAnswerBtn;
    private ImageView come_in_tip;
    private TextView userNameTextView;
    private TextView tipTextView;

    public SingleNomalInGoingView(@NonNull Context context) {
        super(context);
        // Inflating with this view as the parent attaches the layout's views directly, so the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.single_nomal_in_going_layout, this);
        asyncImageView = findViewById(R.id.single_ingoing_portrait);
        userNameTextView = findViewById(R.id.single_ingoing_name);
        tipTextView = findViewById(R.id.call_tip_text_view);
        rcVoipCallRemindInfoTextView = findViewById(R.id.single_ingoing_remind_info);
        singleAnswerBtn = findViewById(R.id.single_nomal_voip_call_answer_btn);
        come_in_tip = findViewById(R.id.come_in_tip);
    }

    public void setUserName(@Nullable String name){
        if (name != null){
            userNameTextView.setText(name);
        }
    }

    public void showComeTip() {
        // This only ever shows the tip; nothing in this class hides it again.
        come_in_tip.setVisibility(VISIBLE);
    }

    public void setImageUri(@Nullable String imageUriString){
        if (imageUriString != null){
            // rc_default_portrait is passed along as the default image for the portrait load.
            asyncImageView.setResource(imageUriString,R.drawable.rc_default_portrait);
        }
    }

    public void showRandomTag(boolean isRandom){
        if (isRandom ){
            tipTextView.setText("随机");
            tipTextView.setBackgroundResource(R.drawable.random_tag_back);
            tipTextView.setVisibility(VISIBLE);
        }else{
            tipTextView.setVisibility(GONE);
        }
    }

    public void setCallWaitInfo(@Nullable String info, CallEnums.CallMediaType callAction){
        if (info != null) rcVoipCallRemindInfoTextView.setText(info);
        // A null info keeps the old text but still switches the answer icon. callAction must be
        // non-null because equals is called on it, and any non-audio type gets the video icon.
        if (callAction.equals(CallEnums.CallMediaType.AUDIO)) {
            singleAnswerBtn.setImageResource(R.drawable.rc_voip_audio_answer_selector);
        } else {
            singleAnswerBtn.setImageResource(R.drawable.rc_voip_video_answer_selector);
        }
    }
}
