/*
 * Inflates its own layout into itself and keeps the current account and name so the two buttons
 * can pass them to the listener. Until setAccountInfo is called both are empty, so the withdraw
 * button asks the listener to change the account. The owner sets the balance and invite counts as
 * plain text.
 */
package com.lanvelor.module.mine.invitation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;

/**
 * Top of the invitation earnings page: balance, Alipay account, invited counts, and the withdraw
 * and change-account buttons.
 */
public class ShareFriendTopView extends LinearLayout {

    private TextView balanceView, accountView, nameView, onelevelView, unauthView;
    private TextView withdrawBtn, changeBtn;

    /**
     * Never null, because setAccountInfo turns null into empty, so the length checks in the click
     * handlers cannot throw.
     */
    private String account = "";
    private String name = "";

    private EarningTopViewLisenter iEarningTopViewLisenter;

    public void setEarningTopViewLisenter(EarningTopViewLisenter iEarningTopViewLisenter) {
        this.iEarningTopViewLisenter = iEarningTopViewLisenter;
    }

    /**
     * This is the only constructor, so the view can be created in code but not inflated from an
     * XML layout.
     */
    public ShareFriendTopView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.share_friend_top_layout, this);
        balanceView = findViewById(R.id.share_top_balance);
        accountView = findViewById(R.id.share_top_account);
        nameView = findViewById(R.id.share_top_name);
        onelevelView = findViewById(R.id.share_top_onelevel);
        unauthView = findViewById(R.id.share_top_unauth);
        withdrawBtn = findViewById(R.id.share_top_withdraw_btn);
        changeBtn = findViewById(R.id.share_top_change_btn);

        // Withdraw needs a saved account; without one it asks for the account first.
        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before a listener is set does nothing.
                if (iEarningTopViewLisenter != null) {
                    // Both values must be non-empty, so an account with an empty name also goes to
                    // onChangeAccount.
                    if (account.length() > 0 && name.length() > 0) {
                        iEarningTopViewLisenter.onCommit(account, name);
                    } else {
                        iEarningTopViewLisenter.onChangeAccount(account, name);
                    }
                }
            }
        });
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iEarningTopViewLisenter != null) {
                    iEarningTopViewLisenter.onChangeAccount(account, name);
                }
            }
        });
    }

    public void setAccountInfo(String account, String name) {
        this.account = account == null ? "" : account;
        this.name = name == null ? "" : name;
        // Only the account decides the labels, so an account with an empty name shows as set here
        // while withdraw still routes to onChangeAccount.
        if (this.account.length() > 0) {
            accountView.setText(this.account);
            nameView.setText(this.name);
            changeBtn.setText("修改账号");
        } else {
            accountView.setText("未设置提现账号");
            nameView.setText("");
            changeBtn.setText("设置账号");
        }
    }

    public void refreshBalance(String balance) {
        balanceView.setText(balance);
    }

    public void setEarnInfo(String onelevel, String unauth) {
        onelevelView.setText(onelevel);
        unauthView.setText(unauth);
    }

    public interface EarningTopViewLisenter {
        void onCommit(String account, String name);

        void onChangeAccount(String account, String name);
    }
}
