/*
 * Binds each MatchBannerInfo to its row by loading the item's image path into the h_banner_img
 * view through GlideUtils. The loading mipmap is passed as both the placeholder and the error
 * image.
 */
package com.lanvelor.module.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchBannerInfo;

import java.util.List;

public class HomeBannerAdapter extends HBaseQuickAdapter<MatchBannerInfo, BaseViewHolder> {

    public HomeBannerAdapter(int layoutResId, @Nullable List<MatchBannerInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchBannerInfo item) {
        ImageView imageView = helper.getView(R.id.h_banner_img);
        GlideUtils.getInstance().LoadContextBitmap(mContext, item.getImage_path(), imageView, R.mipmap.loading, R.mipmap.loading);

    }
}
