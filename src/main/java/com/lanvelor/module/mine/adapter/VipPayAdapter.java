/*
 * Binds each payment channel to a row showing an icon chosen by its type string, its display name,
 * and a selected or normal style taken from isSelect. Tapping a row passes the channel to the
 * listener; the adapter never changes the selection itself, so the listener must update the items
 * and refresh the list.
 */
package com.lanvelor.module.mine.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipInfoBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;

import java.util.List;

public class VipPayAdapter extends HBaseQuickAdapter<VipInfoBean.PayChannel, BaseViewHolder> {
    private VipPriceAdapterLisenser mVipPriceAdapterLisenser;

    public void setmVipPriceAdapterLisenser(VipPriceAdapterLisenser mVipPriceAdapterLisenser) {
        this.mVipPriceAdapterLisenser = mVipPriceAdapterLisenser;
    }

    public VipPayAdapter(int layoutResId, @Nullable List<VipInfoBean.PayChannel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VipInfoBean.PayChannel item) {
        RelativeLayout payView = helper.getView(R.id.rl_pay_view);
        ImageView payImg = helper.getView(R.id.vip_pay_img);
        TextView payText = helper.getView(R.id.vip_pay_text);
        ImageView payChecked = helper.getView(R.id.vip_pay_check);
        // Only the exact type strings alipay, wechat and qqpay set an icon. Any other type leaves
        // the recycled image in place.
        if(item.getType().equals("alipay")){
            payImg.setImageResource(R.mipmap.vip_pay_ali);
        }else if(item.getType().equals("wechat")){
            payImg.setImageResource(R.mipmap.vip_pay_weichat);
        }else if(item.getType().equals("qqpay")){
            payImg.setImageResource(R.mipmap.vip_pay_qq);
        }

        payText.setText(item.getPay_name());
        // Both text colors are 0x1f1f1f. The selected one is fully opaque (alpha 0xff), while the
        // normal one uses alpha 0x99, 153 of 255, which is about 60 percent opacity.
        if(item.isSelect()){
            payText.setTextColor(0xff1f1f1f);
            payView.setBackgroundResource(R.drawable.vip_pay_selected);
            payChecked.setVisibility(View.VISIBLE);
        }else {
            payText.setTextColor(0x991f1f1f);
            payView.setBackgroundResource(R.drawable.vip_pay_normal);
            payChecked.setVisibility(View.GONE);
        }

        // Rebound on each convert so that the recycled row reports the channel it now shows.
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mVipPriceAdapterLisenser!=null){
                    mVipPriceAdapterLisenser.onSelected(item);
                }
            }
        });
    }

    /**
     * Receives the tapped channel object itself, not its position.
     */
    public interface VipPriceAdapterLisenser {
        void onSelected(VipInfoBean.PayChannel item);
    }
}
