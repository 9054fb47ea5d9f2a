/*
 * Binds one group member per row: the avatar, name, info text, and an age badge whose background
 * and icon depend on the member's join_type.
 */
package com.melrivel.match.livekit.common.popview.group.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.group.GroupMemberInfo;
import com.melrivel.match.R;

import java.util.List;

public class MatchGroupAdapter extends HBaseQuickAdapter<GroupMemberInfo, BaseViewHolder> {

    public MatchGroupAdapter(int layoutResId, @Nullable List<GroupMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberInfo item) {
        ImageView user_header = helper.getView(R.id.user_header);
        TextView user_name = helper.getView(R.id.user_name);
        SmallTipView user_sex_view = helper.getView(R.id.user_sex_view);
        TextView user_info = helper.getView(R.id.user_info);

        // touxiang is used both while the avatar loads and when loading fails.
        GlideUtils.getInstance().LoadContextBitmap(mContext, item.getDetail().getHeadimg(), user_header, R.mipmap.touxiang, R.mipmap.touxiang);
        user_name.setText(item.getDetail().getName());
        user_info.setText(item.getDetail().getInfo());
        // Every field is read through getDetail(), so an item whose detail is null throws
        // NullPointerException while it is being bound.
        AsyncBaseLogs.makeELog("age===" + item.getDetail().getAge());
        // A join_type of 0 picks the boy background and icon, and any other value picks the girl
        // ones. The age appears as plain text in both cases, for example 25 becomes "25".
        if (item.getDetail().getJoin_type() == 0) {
            user_sex_view.refreshView(R.drawable.home_boy_sex_bg, R.mipmap.boy, String.valueOf(item.getDetail().getAge()));
        } else {
            user_sex_view.refreshView(R.drawable.home_girl_sex_bg, R.mipmap.girl, String.valueOf(item.getDetail().getAge()));
        }
    }
}
