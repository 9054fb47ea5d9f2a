/*
 * Binds ranking rows: a medal image for the first three positions, a divider under every row
 * except the last, an avatar, the nickname, the total score and an area line. The rank shown is
 * simply the row's layout position, so the order of the data list decides who gets which medal.
 * Every view's state is set on each bind because rows are recycled.
 */
package com.melrivel.match.livekit.common.popview.guard.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.R;

import java.util.List;

/**
 * desc : 排行榜列表
 */
public class MatchGuardianAdapter extends HBaseQuickAdapter<MatchSortBean, BaseViewHolder> {

    public MatchGuardianAdapter(int layoutResId, @Nullable List<MatchSortBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchSortBean item) {
        View line_view = helper.getView(R.id.match_guardian_line);//线层
        ImageView left_view = helper.getView(R.id.match_guardian_left_view);//排名层
        RoundedImageView head_view = helper.getView(R.id.match_guardian_head_view);//头部
        TextView name_view = helper.getView(R.id.match_guardian_name_view);//名字
        TextView sore_view = helper.getView(R.id.match_guardian_sore_view);//总分
        TextView area_view = helper.getView(R.id.match_guardian_area_view);//位置之类

        // With a non-empty province the line reads "<province> | <age>岁", for example age 30 gives
        // "<province> | 30岁". Without a province it is just "30岁".
        if (StringUtils.isNotEmpty(item.getProvince())) {
            area_view.setText(item.getProvince() + " | " + item.getAge() + "岁");
        } else {
            area_view.setText(item.getAge() + "岁");
        }

        // Positions 0, 1 and 2 get jinpai, yinpai and tongpai. Later rows use INVISIBLE rather
        // than GONE, so the space stays and names line up across all rows.
        if (helper.getLayoutPosition() == 0) {
            left_view.setImageResource(R.mipmap.jinpai);
            left_view.setVisibility(View.VISIBLE);
        } else if (helper.getLayoutPosition() == 1) {
            left_view.setImageResource(R.mipmap.yinpai);
            left_view.setVisibility(View.VISIBLE);
        } else if (helper.getLayoutPosition() == 2) {
            left_view.setImageResource(R.mipmap.tongpai);
            left_view.setVisibility(View.VISIBLE);
        } else {
            left_view.setVisibility(View.INVISIBLE);
        }

        // The last row hides its divider; with 5 items, only position 4 has none.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            line_view.setVisibility(View.INVISIBLE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }

        // A null URL shows touxiang2 directly. Any non-null URL, even an empty one, goes to Glide
        // with touxiang as placeholder and error image.
        if (item.getHeadimgurl() != null) {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadimgurl(), head_view, R.mipmap.touxiang, R.mipmap.touxiang);
        } else {
            head_view.setImageResource(R.mipmap.touxiang2);
        }
        name_view.setText(item.getNickname());
        // The total score is shown as its String.valueOf text.
        sore_view.setText(String.valueOf(item.getSum_score()));
    }
}
