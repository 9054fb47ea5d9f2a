/*
 * Fills the recommended-room list shown under search results. Each PairInfo row gets a circular
 * head image, the host name, and a tag whose text and background depend on the room type.
 */
package com.melrivel.match.livelist.video.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.match.R;

import java.util.List;

/**
 * 功能描述：首页 搜索结果 推荐的列表
 */
public class MatchSearchBottomAdapter extends HBaseQuickAdapter<HomeSearchHistoryBean.PairInfo, BaseViewHolder> {

    /**
     * The layout must contain the three ids read in convert. The data list is marked nullable and
     * is handed to the base adapter unchanged.
     */
    public MatchSearchBottomAdapter(int layoutResId, @Nullable List<HomeSearchHistoryBean.PairInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSearchHistoryBean.PairInfo item) {
        RoundedImageView mImageView = helper.getView(R.id.match_video_top_list_img);
        TextView mName = helper.getView(R.id.match_video_top_list_name);
        TextView mTypeTip = helper.getView(R.id.match_video_top_list_tip);
        //加载图片
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHead_img(), mImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        //主播名称
        mName.setText(item.getName());
        // Room type 1 gets the exclusive-match background and label. Every other value, including
        // unknown ones, falls through to the in-match label, so this code never hides the tag.
        if (item.getRoom_type() == 1) {
            //专属相亲
            mTypeTip.setBackgroundResource(R.drawable.bg_mark_exclusive);
            mTypeTip.setText("专属相亲");
        } else {
            //相亲中
            mTypeTip.setBackgroundResource(R.drawable.bg_mark_match);
            mTypeTip.setText("相亲中");
        }
    }

    public void onRecycle(){

    }

}
