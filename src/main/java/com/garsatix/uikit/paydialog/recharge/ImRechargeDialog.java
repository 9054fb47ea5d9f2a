/*
 * Bottom-sheet recharge dialog that lists pay channels and, for the chosen channel, its recharge
 * amounts. It rebuilds both rows of option views whenever a choice changes. The constructor picks
 * the starting channel and calls selectChannel, which redraws the channel row, clears the amount
 * choice and calls refreshAmounts to redraw the amount row. The pay button passes the current
 * channel and amount, either of which may be null, to the listener. Closing the dialog in any way
 * reports onDismiss.
 */
package com.garsatix.uikit.paydialog.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.garsatix.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天充值弹窗: 选择支付方式和充值金额后支付
 */
public class ImRechargeDialog extends Dialog {

    public interface OnPayClickListener {
        /**
         * 点击支付; 未选择时对应参数为null
         */
        void onPayClick(RechargeBean.ChannelBean channel, RechargeBean.ListBean item);

        void onDismiss();

        void onVipClick();
    }

    private final List<RechargeBean.ChannelBean> mChannels;
    private final OnPayClickListener mListener;
    /**
     * Null only when the channel list is empty, because the constructor otherwise always picks a
     * channel.
     */
    private RechargeBean.ChannelBean mSelectChannel;
    /**
     * Reset to null each time a channel is chosen, so pay can report a channel with no amount.
     */
    private RechargeBean.ListBean mSelectItem;
    private LinearLayout mChannelLayout;
    private LinearLayout mAmountLayout;

    public ImRechargeDialog(Context context, List<RechargeBean.ChannelBean> channels, int balance,
                            boolean isShowVip, OnPayClickListener listener) {
        super(context, R.style.PayBottomDialog);
        // A null list becomes empty, so the loops run zero times and the starting channel stays
        // null.
        mChannels = channels == null ? new ArrayList<RechargeBean.ChannelBean>() : channels;
        mListener = listener;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_im_recharge, null);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        ((TextView) layout.findViewById(R.id.im_recharge_balance)).setText("余额：" + balance + "金币");
        mChannelLayout = layout.findViewById(R.id.im_recharge_channels);
        mAmountLayout = layout.findViewById(R.id.im_recharge_amounts);
        View vipView = layout.findViewById(R.id.im_recharge_vip);
        vipView.setVisibility(isShowVip ? View.VISIBLE : View.GONE);
        vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here also triggers the dismiss listener set below, so the listener gets
                // onDismiss as well as onVipClick.
                dismiss();
                if (mListener != null) {
                    mListener.onVipClick();
                }
            }
        });
        layout.findViewById(R.id.im_recharge_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The dialog is not closed here. Either argument can be null: the channel when
                    // the list was empty, and the amount until one is tapped.
                    mListener.onPayClick(mSelectChannel, mSelectItem);
                }
            }
        });
        // Runs however the dialog closes: the VIP click, a touch outside, back, or a dismiss
        // called by the caller.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });

        // Starts with the first channel and moves to each later channel whose select flag is set,
        // so the last flagged one wins. For example, A, B(selected), C(selected) ends on C, and
        // with no flags it stays on A.
        RechargeBean.ChannelBean first = null;
        for (RechargeBean.ChannelBean channel : mChannels) {
            if (first == null || channel.isSelect()) {
                first = channel;
            }
        }
        selectChannel(first);
    }

    private void selectChannel(RechargeBean.ChannelBean channel) {
        mSelectChannel = channel;
        // Amounts belong to one channel, so the old amount choice is dropped.
        mSelectItem = null;
        // The row is rebuilt from scratch, so only the option whose object is the same reference
        // as mSelectChannel is highlighted.
        mChannelLayout.removeAllViews();
        for (final RechargeBean.ChannelBean item : mChannels) {
            TextView view = createOption(mChannelLayout, item.getPay_name(), item == mSelectChannel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the channel that is already chosen still rebuilds the row and clears
                    // the amount choice.
                    selectChannel(item);
                }
            });
        }
        refreshAmounts();
    }

    private void refreshAmounts() {
        mAmountLayout.removeAllViews();
        // With no channel or no amount list, the amount row is left empty.
        if (mSelectChannel == null || mSelectChannel.getRecharge_list() == null) {
            return;
        }
        for (final RechargeBean.ListBean item : mSelectChannel.getRecharge_list()) {
            // The label joins score and money, such as "100金币  ¥6". The highlight again uses
            // reference equality with mSelectItem.
            TextView view = createOption(mAmountLayout, item.getScore() + "金币  ¥" + item.getMoney(), item == mSelectItem);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectItem = item;
                    // Redraws the whole amount row so the previous highlight disappears.
                    refreshAmounts();
                }
            });
        }
    }

    private TextView createOption(LinearLayout parent, String text, boolean selected) {
        // Inflated against the parent without attaching, so the option gets the parent's layout
        // params before addView adds it.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pay_option, parent, false);
        view.setText(text);
        view.setSelected(selected);
        parent.addView(view);
        return view;
    }
}
