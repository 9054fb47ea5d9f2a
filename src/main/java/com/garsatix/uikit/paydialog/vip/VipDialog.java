/*
 * Bottom-sheet dialog that shows one option per VIP pay channel. Tapping an option closes the
 * dialog and passes that channel to the listener, while the cancel button only closes it.
 * Everything is built in the constructor, so the channel list is read once and later changes to it
 * are not shown.
 */
package com.garsatix.uikit.paydialog.vip;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipInfoBean;
import com.garsatix.uikit.R;

import java.util.List;

/**
 * 开通VIP: 选择支付方式
 */
public class VipDialog extends Dialog {

    public interface VipDialogLisenter {
        void onSelecedPayChannel(VipInfoBean.PayChannel mPayChannel);
    }

    public VipDialog(Context context, List<VipInfoBean.PayChannel> payChannels, final VipDialogLisenter lisenter) {
        super(context, R.style.PayBottomDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_vip_pay, null);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        LinearLayout channelLayout = layout.findViewById(R.id.vip_pay_channels);
        // A null list leaves the channel row empty, so only cancel can be used.
        if (payChannels != null) {
            for (final VipInfoBean.PayChannel channel : payChannels) {
                // Inflated against channelLayout without attaching, so it gets that parent's
                // layout params and is added by addView below.
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pay_option, channelLayout, false);
                view.setText(channel.getPay_name());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes first and then calls back; with a null listener, the tap only
                        // closes the dialog.
                        dismiss();
                        if (lisenter != null) {
                            lisenter.onSelecedPayChannel(channel);
                        }
                    }
                });
                channelLayout.addView(view);
            }
        }
        // Cancel only closes the dialog; no listener method is called.
        layout.findViewById(R.id.vip_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
