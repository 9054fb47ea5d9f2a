/*
 * Inflates recharge_top_view into itself from either constructor and keeps its money TextView, so
 * setMoney can replace the shown amount.
 */
package com.melrivel.recharge.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivel.sleep.recharge.R;

public class RechargeTopView extends RelativeLayout {
    private TextView moneyView;
    public RechargeTopView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.recharge_top_view,this);
        moneyView = findViewById(R.id.recharge_money_view);
    }

    public RechargeTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.recharge_top_view,this);
        moneyView = findViewById(R.id.recharge_money_view);
    }

    /**
     * The string is shown exactly as given; no amount formatting happens here.
     */
    public void setMoney(String monetStr){
        moneyView.setText(monetStr);
    }
}
