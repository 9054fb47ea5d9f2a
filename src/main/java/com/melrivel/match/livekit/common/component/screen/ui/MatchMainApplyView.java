/*
 * Shows the video-room mic request button with an optional per-minute price and mic-card count.
 * Four setters store the apply state, call mode, price and card count in fields, and each one
 * calls refresh. refresh rebuilds the whole button from those fields and the current user type, so
 * setters can be called in any order. Taps anywhere on the root are forwarded to one listener.
 */
package com.melrivel.match.livekit.common.component.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;

/**
 * 视频房公屏右下角的申请上麦按钮
 * 状态 0:可申请 1:已申请 2:在麦上（隐藏） 3:免费上麦
 */
public class MatchMainApplyView extends RelativeLayout {

    public interface MatchMainApplyViewLisenter {
        void onClickApply();
    }

    private TextView applyTextView;
    private TextView priceTextView;
    private TextView cardTextView;
    /**
     * Only one listener is kept; a later call to the setter replaces the earlier one.
     */
    private MatchMainApplyViewLisenter iMatchMainApplyViewLisenter;
    private CallEnums.CallModeType callModeType = CallEnums.CallModeType.MATCH_MODEL;
    /**
     * Same codes as the class comment: 0 can apply, 1 applied, 2 on the mic and hidden, 3 free.
     * Other values are shown like 0.
     */
    private int applyState = 0;
    /**
     * Coins per minute; 0 or less hides the price line.
     */
    private int price = 0;
    private int cardNum = 0;

    public MatchMainApplyView(Context context) {
        this(context, null);
    }

    public MatchMainApplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_main_apply_view, this);
        applyTextView = findViewById(R.id.match_apply_text);
        priceTextView = findViewById(R.id.match_apply_price);
        cardTextView = findViewById(R.id.match_apply_card);
        // The click is bound to the root container rather than the label, so a tap on the price or
        // card line also counts as a request.
        findViewById(R.id.match_apply_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMatchMainApplyViewLisenter != null) {
                    iMatchMainApplyViewLisenter.onClickApply();
                }
            }
        });
        // All fields are still 0 here, so the first render shows "申请上麦" with the price and card
        // lines hidden.
        refresh();
    }

    public void setiMatchMainApplyViewLisenter(MatchMainApplyViewLisenter iMatchMainApplyViewLisenter) {
        this.iMatchMainApplyViewLisenter = iMatchMainApplyViewLisenter;
    }

    public void setCallModeType(CallEnums.CallModeType callModeType) {
        this.callModeType = callModeType;
        refresh();
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
        refresh();
    }

    public void showPrice(int price) {
        this.price = price;
        refresh();
    }

    public void updateCardNum(int num) {
        this.cardNum = num;
        refresh();
    }

    /**
     * Rebuilds every child from the stored fields, so the order of the setter calls never changes
     * the final look.
     */
    private void refresh() {
        // Only the root is hidden in state 2; the label, price and card lines are still updated
        // below, so they are already correct when the state changes back.
        findViewById(R.id.match_apply_root).setVisibility(applyState == 2 ? GONE : VISIBLE);
        switch (applyState) {
            case 1:
                applyTextView.setText("已申请");
                break;
            case 3:
                applyTextView.setText("免费上麦");
                break;
            default:
                applyTextView.setText("申请上麦");
                break;
        }
        // The user type is read again on every refresh, not cached, so one view follows account
        // changes the next time any setter runs.
        boolean isUser = UserStorage.getInstance().getUserType() == UserType.NOMAL_USER;
        // Example: a normal user with price 30 in state 0 sees "30金币/分钟". The same price in state
        // 3 hides the line, because a free slot has no price.
        if (isUser && price > 0 && applyState != 3) {
            priceTextView.setVisibility(VISIBLE);
            priceTextView.setText(price + "金币/分钟");
        } else {
            priceTextView.setVisibility(GONE);
        }
        // Example: cardNum 2 for a normal user shows "上麦卡x2". The card line does not depend on the
        // apply state, so it can show together with "免费上麦".
        if (isUser && cardNum > 0) {
            cardTextView.setVisibility(VISIBLE);
            cardTextView.setText("上麦卡x" + cardNum);
        } else {
            cardTextView.setVisibility(GONE);
        }
    }
}
