/*
 * Binds one LoveBean.LoveInfo to a guess-you-like row: it loads the avatar with the default head
 * image as placeholder and error image, sets the name, picks a label from the guess type and
 * styles the row by room type.
 */
package com.lanvelor.module.recommend.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.recommend.LoveBean;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页‐猜你喜欢适配器
 */
public class RecommendLoveAdapter extends HBaseQuickAdapter<LoveBean.LoveInfo, BaseViewHolder> {

    public RecommendLoveAdapter(int layoutResId, @Nullable List<LoveBean.LoveInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveBean.LoveInfo item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_remark = helper.getView(R.id.tv_remark);
        TextView tv_mark_exclusive = helper.getView(R.id.tv_mark_exclusive);
        TextView tv_see = helper.getView(R.id.tv_see);
        GifImageView match_image_view = helper.getView(R.id.match_image_view);

        GlideUtils.getInstance().LoadContextBitmap(mContext, item.getHead_img(), iv_head, R.mipmap.touxiang, R.mipmap.touxiang);
        tv_name.setText(item.getName());

        // guess_type 0 and 1 each get their own label; any other value falls through to the friend
        // label.
        if (item.getGuess_type() == 0) {
            tv_remark.setText("猜你喜欢");
        } else if (item.getGuess_type() == 1) {
            tv_remark.setText("你关注的");
        } else {
            tv_remark.setText("你的好友");
        }

        // Room type 1 shows the exclusive GIF, the exclusive tag and one text color; every other
        // value shows the other GIF, hides the tag and uses a second color. Both branches set
        // image, visibility and color, so a recycled row never keeps the previous item's look.
        if (item.getRoom_type() == 1) {
            match_image_view.setImageResource(R.drawable.exclusive);
            match_image_view.setVisibility(View.VISIBLE);

            tv_mark_exclusive.setVisibility(View.VISIBLE);

            tv_see.setTextColor(0xffec5beb);
        } else {
            match_image_view.setImageResource(R.drawable.hong);
            match_image_view.setVisibility(View.VISIBLE);

            tv_mark_exclusive.setVisibility(View.GONE);

            tv_see.setTextColor(0xfffe457c);
        }

    }
}
