/*
 * Binds each recommended-room entry to one list row by filling an avatar, a name and an age text.
 * The caller picks the row layout through the constructor's layout id, and that layout must
 * contain the three views that convert looks up.
 */
package com.melrivel.match.livekit.common.popview.rightroom.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchRecommendRoomInfo;
import com.melrivel.match.R;

import java.util.List;

public class MatchRightRoomAdapter extends HBaseQuickAdapter<MatchRecommendRoomInfo.RecommendData, BaseViewHolder> {


    public MatchRightRoomAdapter(int layoutResId, @Nullable List<MatchRecommendRoomInfo.RecommendData> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MatchRecommendRoomInfo.RecommendData item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_user_age = helper.getView(R.id.tv_user_age);

        // The touxiang image is passed as both of the two trailing image arguments, so any case
        // the loader falls back on shows that one default picture.
        GlideUtils.getInstance().LoadContextBitmap(mContext,item.getHead_img(),iv_head,R.mipmap.touxiang,R.mipmap.touxiang);
        tv_user_name.setText(item.getName());
        // Appends the 岁 suffix to the age, so an age of 23 shows as 23岁.
        tv_user_age.setText(item.getAge() + "岁");
    }
}
