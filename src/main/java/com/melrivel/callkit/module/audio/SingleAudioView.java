/*
 * Inflates the one-to-one audio call layout and exposes it through setters and two TextView
 * getters. The layout holds two control bars, one with user-side buttons and one with girl-side
 * buttons. initUI shows only the bar matching the stored user type, and initAction wires both
 * bars' hang-up, hands-free and gift buttons to the same three listener callbacks. Text updates
 * such as price and user name skip input that is null or not positive, leaving the earlier text in
 * place.
 */
package com.melrivel.callkit.module.audio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;

import io.rong.imkit.widget.AsyncImageView;

public class SingleAudioView extends FrameLayout {

    /**
     * Shows the remind text, which SingleAudioModule fills with the call duration.
     */
    private TextView rcVoipCallRemindInfoTextView;
    private TextView userNameTextView;
    /**
     * Floating gift name, animated and then hidden by SingleAudioModule.showOldGiftAnimation.
     */
    private TextView giftTextView;
    private TextView priceView;
    private AsyncImageView asyncImageView;
    private TextView tipView;
    private TextView randomTextView;

    private ImageView mUserHangUpBtn,mGirlHangUpBtn;
    private ImageView mUserHandFreeBtn,mGirlHandFreeBtn;
    private ImageView giftGirlImageView, giftImageView;

    private FrameLayout audio_voip_user_back,audio_voip_girl_back;


    /**
     * Single receiver for all button taps; taps made before it is set are ignored.
     */
    private SingleAudioViewLisenter iSingleAudioViewLisenter;

    public void setSingleAudioViewLisenter(SingleAudioViewLisenter iSingleAudioViewLisenter) {
        this.iSingleAudioViewLisenter = iSingleAudioViewLisenter;
    }


    public interface SingleAudioViewLisenter{

        public void onAudioHangUp(View v);
        public void onAudioChangeHandFree(View v);
        public void onAudioSendGift();

    }


    public SingleAudioView(@NonNull Context context) {
        super(context);
        // Inflates into this FrameLayout, so the findViewById lookups below search the inflated
        // layout; initAction relies on initUI having found the buttons first.
        LayoutInflater.from(context).inflate(R.layout.single_audio_view,this);
        initUI();
        initAction();
    }


    private void initUI() {

        mUserHangUpBtn = findViewById(R.id.audio_voip_user_center);
        mGirlHangUpBtn = findViewById(R.id.audio_voip_girl_center);

        mUserHandFreeBtn = findViewById(R.id.audio_voip_user_left);
        mGirlHandFreeBtn = findViewById(R.id.audio_voip_girl_left);

        tipView =findViewById(R.id.tonghua_tip_view);

        priceView =findViewById(R.id.single_audio_price_view);

        asyncImageView =findViewById(R.id.rc_voip_user_portrait);
        userNameTextView =findViewById(R.id.rc_voip_user_name);
        randomTextView =findViewById(R.id.random_text_view);

        rcVoipCallRemindInfoTextView =findViewById(R.id.rc_voip_call_remind_info);

        audio_voip_user_back = findViewById(R.id.audio_voip_user_back);
        audio_voip_girl_back = findViewById(R.id.audio_voip_girl_back);

        // MARK_USER gets the girl-side bar and any other type gets the user-side bar; both bars
        // stay wired, and only their visibility differs.
        if(UserStorage.getInstance().getUserType()== UserType.MARK_USER){
            audio_voip_girl_back.setVisibility(VISIBLE);
            audio_voip_user_back.setVisibility(GONE);
        }else {
            audio_voip_girl_back.setVisibility(GONE);
            audio_voip_user_back.setVisibility(VISIBLE);
        }

        giftImageView =findViewById(R.id.audio_voip_user_right);
        giftGirlImageView =findViewById(R.id.audio_voip_girl_right);

        giftTextView =findViewById(R.id.audio_gift_text_view);
    }


    private void initAction(){

        // Both hang-up buttons pass the tapped view through unchanged to the same callback.
        mUserHangUpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iSingleAudioViewLisenter !=null){
                    iSingleAudioViewLisenter.onAudioHangUp(v);
                }
            }
        });

        mGirlHangUpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iSingleAudioViewLisenter !=null){
                    iSingleAudioViewLisenter.onAudioHangUp(v);
                }
            }
        });

        // Both hands-free buttons likewise forward the tapped view to one callback.
        mUserHandFreeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iSingleAudioViewLisenter !=null){
                    iSingleAudioViewLisenter.onAudioChangeHandFree(v);
                }
            }
        });

        mGirlHandFreeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iSingleAudioViewLisenter !=null){
                    iSingleAudioViewLisenter.onAudioChangeHandFree(v);
                }
            }
        });

        // Gift taps carry no view, and both bars trigger the same callback.
        giftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iSingleAudioViewLisenter !=null){
                    iSingleAudioViewLisenter.onAudioSendGift();
                }
            }
        });

        giftGirlImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iSingleAudioViewLisenter !=null){
                    iSingleAudioViewLisenter.onAudioSendGift();
                }
            }
        });

    }

    public TextView getGiftTextView() {
        return giftTextView;
    }


    public TextView getRcVoipCallRemindInfoTextView() {
        return rcVoipCallRemindInfoTextView;
    }

    /**
     * A null name keeps the current text, while an empty string clears it.
     */
    public void setUserName(String userName) {
        if(userName !=null){
            userNameTextView.setText(userName);
        }
    }
    /**
     * A null URL keeps the current portrait; otherwise the image loads with rc_default_portrait
     * given as the default image.
     */
    public void setImageUri(String imageUri) {
        if(imageUri !=null){
            asyncImageView.setResource(imageUri, R.drawable.rc_default_portrait);
        }
    }

    public void showRandomTag(boolean showRandom){
        if(showRandom){
            randomTextView.setVisibility(VISIBLE);
        }else {
            randomTextView.setVisibility(GONE);
        }
    }

    /**
     * Looks up both hands-free layouts on every call and sets their selected state to open; a
     * layout missing from the inflated view is skipped.
     */
    public void setHandFree(boolean open) {
        RelativeLayout mUserHandFreeLayout = findViewById(R.id.audio_user_voip_handfree);
        if (mUserHandFreeLayout !=null){
            mUserHandFreeLayout.setSelected(open);
        }
        RelativeLayout mUserGirlFreeLayout = findViewById(R.id.audio_girl_voip_handfree);
        if (mUserGirlFreeLayout !=null){
            mUserGirlFreeLayout.setSelected(open);
        }
    }

    /**
     * Zero or negative prices leave the old text. For price 30, a NOMAL_USER sees "消耗30金币/分钟" and
     * other types see "30金币/分钟".
     */
    public void updatePriceText(int price){
        if(price>0){
            if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                priceView.setText("消耗"+price+"金币/分钟");
            }else {
                priceView.setText(price+"金币/分钟");
            }
        }
    }

    /**
     * Only reveals the tip view; nothing in this class hides it again.
     */
    public void connected(){
        tipView.setVisibility(VISIBLE);
    }

}
