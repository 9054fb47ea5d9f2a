/*
 * Draws the control row of a video gift panel: balance text, a recharge entry, two count buttons
 * for 1 and 10 gifts, and a send button, forwarding each click to a GiftListLiveControlListener.
 * The count buttons work as a toggle pair: the chosen one gets gift_selected_corners with text
 * 0xff3a3a3a and the other gift_nomal_corners with 0xffb3b3b3. initFirstCount hides the 1 button
 * and selects 10, while initOtherCount shows both and selects 1. Set the listener before calling
 * either, since events reach it only when it is non-null.
 */
package com.melrivel.gifts.view.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.gifts.R;

/**
 * Description : 视频礼物顶部按钮布局
 */

public class GiftListLiveControlView extends FrameLayout implements View.OnClickListener{

    private TextView balanceView;
    private LinearLayout rechargeView;
    private Button numButton1;
    private Button numButton2;
    private Button commitButton;

    /**
     * May stay null; every callback below is skipped until setControlListener is called.
     */
    private GiftListLiveControlListener listener;

    public void setControlListener(GiftListLiveControlListener listener) {
        this.listener = listener;
    }

    public GiftListLiveControlView(@NonNull Context context) {
        super(context);
        // The layout is inflated into this view before initUI so that its findViewById lookups can
        // resolve the child ids; both constructors follow the same order.
        LayoutInflater.from(context).inflate(R.layout.layout_gift_live_control, this);
        initUI();
    }

    public GiftListLiveControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_live_control, this);
        initUI();
    }

    private void initUI() {
        balanceView = findViewById(R.id.gl_balance_view);
        rechargeView = findViewById(R.id.gl_recharge_view);
        rechargeView.setOnClickListener(this);

        numButton1 = findViewById(R.id.gl_button1);
        numButton1.setOnClickListener(this);
        numButton2 = findViewById(R.id.gl_button2);
        numButton2.setOnClickListener(this);

        commitButton = findViewById(R.id.gl_commit_btn);
        commitButton.setOnClickListener(this);

        UserType beforeReg = UserStorage.getInstance().getUserType();

    }

    /**
     * 刷新虚拟货币
     */
    public void refreshPriceText() {
        // Balances above 100000 collapse to the fixed label "10万+"; 100000 itself still prints as
        // "100000", and 8500 prints as "8500".
        if (UserStorage.getInstance().getBlance() > 100000) {
            balanceView.setText("10万+");
        } else {
            balanceView.setText(String.valueOf(UserStorage.getInstance().getBlance()));
        }
    }

    public void initFirstCount() {
        numButton1.setBackground(getContext().getResources().getDrawable(R.drawable.gift_nomal_corners));
        numButton1.setTextColor(0xffb3b3b3);

        // Only the 10 button remains visible in this mode.
        numButton1.setVisibility(GONE);

        numButton2.setBackground(getContext().getResources().getDrawable(R.drawable.gift_selected_corners));
        numButton2.setTextColor(0xff3a3a3a);

        // The listener is told 10 so that its count matches the highlighted button.
        if (listener != null) {
            listener.onGiftSelectedNum(10);
        }
    }

    public void initOtherCount() {
        numButton1.setVisibility(VISIBLE);
        numButton1.setBackground(getContext().getResources().getDrawable(R.drawable.gift_selected_corners));
        numButton1.setTextColor(0xff3a3a3a);
        numButton2.setBackground(getContext().getResources().getDrawable(R.drawable.gift_nomal_corners));
        numButton2.setTextColor(0xffb3b3b3);

        if (listener != null) {
            // Reports 1 to match the highlighted 1 button.
            listener.onGiftSelectedNum(1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gl_recharge_view) {// 充值页面
            if (listener != null) {
                listener.onGiftToRechargePage();
            }
        } else if (view.getId() == R.id.gl_button1) {// 一个选择按钮
            // Both buttons are restyled on each tap so that only one looks selected, and the
            // chosen count is then reported.
            numButton1.setBackground(getContext().getResources().getDrawable(R.drawable.gift_selected_corners));
            numButton1.setTextColor(0xff3a3a3a);
            numButton2.setBackground(getContext().getResources().getDrawable(R.drawable.gift_nomal_corners));
            numButton2.setTextColor(0xffb3b3b3);

            if (listener != null) {
                listener.onGiftSelectedNum(1);
            }
        } else if (view.getId() == R.id.gl_button2) {// 十个选择按钮
            numButton2.setBackground(getContext().getResources().getDrawable(R.drawable.gift_selected_corners));
            numButton1.setBackground(getContext().getResources().getDrawable(R.drawable.gift_nomal_corners));
            numButton2.setTextColor(0xff3a3a3a);
            numButton1.setTextColor(0xffb3b3b3);

            if (listener != null) {
                listener.onGiftSelectedNum(10);
            }
        } else if (view.getId() == R.id.gl_commit_btn){// 发送礼物按钮
            if (listener != null) {
                listener.onGiftSend();
            }
        }
    }

    /**
     * Implemented by the host to react to this control row; this class reports counts only as 1 or
     * 10.
     */
    public interface GiftListLiveControlListener {
        /**
         * 跳转到充值页
         */
        void onGiftToRechargePage();

        /**
         * 选择个数
         */
        void onGiftSelectedNum(int num);

        /**
         * 发送礼物
         */
        void onGiftSend();
    }

}
