/*
 * Adapter for a horizontal row of banners: each MatchBannerInfo is drawn as a single image inside
 * the layout passed to the constructor.
 */
package com.melrivel.match.livelist.video.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.match.R;

import java.util.List;

/**
 * 功能：视频相亲首页配置的banner
 */
public class MatchBannerAdapter extends HBaseQuickAdapter<MatchBannerInfo, BaseViewHolder> {


    /**
     * The layout id must contain h_banner_img, because convert looks it up for every row.
     */
    public MatchBannerAdapter(int layoutResId, @Nullable List<MatchBannerInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchBannerInfo item) {
        final ImageView mImageView = helper.getView(R.id.h_banner_img);
        // The image path is loaded through GlideUtils, with the same loading mipmap passed for
        // both drawable arguments.
        GlideUtils.getInstance().LoadContextBitmap(mContext, item.getImage_path(), mImageView, R.mipmap.loading, R.mipmap.loading);
    }

}
