/*
 * Binds notification rows that show who acted, the comment text, a gender icon, a relative time
 * and a preview of the related moment. The preview is the moment's cover image when moment_img is
 * non-empty, otherwise the moment's text. Every view is written on every bind, so recycled holders
 * keep nothing stale.
 */
package com.app.dynamic.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.app.dynamic.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.dynamic.DynamicNotifyBean;

import java.util.List;

public class DynamicMsgAdapter extends HBaseQuickAdapter<DynamicNotifyBean.NotifyData, BaseViewHolder> {

    public DynamicMsgAdapter(int layoutResId, @Nullable List<DynamicNotifyBean.NotifyData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicNotifyBean.NotifyData item) {
        ImageView header = helper.getView(R.id.dynamic_header);
        TextView name = helper.getView(R.id.dynamic_name);
        ImageView sex = helper.getView(R.id.dynamic_sex_img);
        TextView content = helper.getView(R.id.dynamic_content);
        TextView time = helper.getView(R.id.dynamic_time);
        ImageView dynamicImage = helper.getView(R.id.iv_dynamic);
        TextView dynamic_text = helper.getView(R.id.tv_dynamic);
        // When ext_info is null, the header, name, comment and preview are reset so that nothing
        // from an earlier bind remains.
        if (item.getExt_info() != null) {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext,
                    item.getExt_info().getNotify_head_img(), header, R.mipmap.touxiang, R.mipmap.touxiang);
            name.setText(item.getExt_info().getNotify_name());
            content.setText(item.getComment_info());
            if(!TextUtils.isEmpty(item.getExt_info().getMoment_img())){              //动态封面不为空就显示封面
                dynamicImage.setVisibility(View.VISIBLE);
                dynamic_text.setVisibility(View.GONE);
                GlideUtils.getInstance().LoadContextBitmap(mContext, item.getExt_info().getMoment_img(),
                        dynamicImage, R.drawable.default_img, R.drawable.default_img);
            }else {
                // With no cover, the moment's text takes the preview slot instead, and the image
                // view is hidden.
                dynamicImage.setVisibility(View.GONE);
                dynamic_text.setVisibility(View.VISIBLE);
                dynamic_text.setText(item.getExt_info().getMoment_info());
            }
        } else {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext,
                    null, header, R.mipmap.touxiang, R.mipmap.touxiang);
            name.setText("");
            // The comment text comes from the item itself, so it is still shown when ext_info is
            // missing.
            content.setText(item.getComment_info());
            dynamicImage.setVisibility(View.GONE);
            dynamic_text.setVisibility(View.GONE);
        }
        // A type of 0 selects nan_d; any other value selects nv_d.
        if (item.getType() == 0) {
            sex.setImageResource(R.mipmap.nan_d);
        } else {
            sex.setImageResource(R.mipmap.nv_d);
        }

        // create_time is concatenated into a String before GetTimeUtil formats it.
        time.setText(GetTimeUtil.getDynamicTime(item.getCreate_time() + ""));
    }


}
