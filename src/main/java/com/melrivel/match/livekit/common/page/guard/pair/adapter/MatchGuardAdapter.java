/*
 * Binds each guard ranking entry to a list row: avatar, name, an area-and-age line, a sex icon,
 * and a two-colour coin total. Each row reads only its own item, with fixed fallbacks for a
 * missing avatar or province.
 */
package com.melrivel.match.livekit.common.page.guard.pair.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.list.MatchGirlSortBean;
import com.melrivel.match.R;

import java.util.List;

public class MatchGuardAdapter extends HBaseQuickAdapter<MatchGirlSortBean.DataList, BaseViewHolder> {

    public MatchGuardAdapter(int layoutResId, @Nullable List<MatchGirlSortBean.DataList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchGirlSortBean.DataList item) {
        RoundedImageView imageView = helper.getView(R.id.guard_image_view);
        // An empty avatar URL sets the default image directly and skips Glide. Otherwise Glide
        // loads the image as a circle, using the same default as placeholder and error image.
        if (StringUtils.isEmpty(item.getHeadImg())) {
            imageView.setImageResource(R.mipmap.touxiang);
        } else {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadImg(), imageView, R.mipmap.touxiang, R.mipmap.touxiang);
        }

        TextView guadName = helper.getView(R.id.guard_name_view);
        guadName.setText(item.getName());

        TextView guardArea = helper.getView(R.id.guard_area_view);
        // The province is left out when it is null or empty. For example, province "X" and age 23
        // give "X | 23岁", and no province gives "23岁".
        if (item.getProvince() != null && item.getProvince().length() > 0) {
            guardArea.setText(item.getProvince() + " | " + item.getAge() + "岁");
        } else {
            guardArea.setText(item.getAge() + "岁");
        }

        ImageView guardSex = helper.getView(R.id.guard_sex_view);
        // Type 1 selects one icon, and every other value selects the other.
        if (item.getType() == 1) {
            guardSex.setImageResource(R.mipmap.c_nv);
        } else {
            guardSex.setImageResource(R.mipmap.c_nan);
        }

        TextView guardPrice = helper.getView(R.id.guard_price_view);
        String result = "15日内赠送" +  item.getSumscore() + "金币";
        SpannableString colorSpan = new SpannableString(result);
        String colorTest = "15日内赠送";
        // The grey span covers exactly the fixed prefix and the orange span covers the rest. For
        // sumscore 1200, the prefix is grey and "1200金币" is orange. The whole string is sized 14,
        // and the true flag makes that dp rather than px.
        colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#C7C7C7")), 0, colorTest.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9A28")), colorTest.length(), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan.setSpan(new AbsoluteSizeSpan(14,true), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guardPrice.setText(colorSpan);
    }
}
