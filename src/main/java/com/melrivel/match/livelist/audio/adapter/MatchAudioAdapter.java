/*
 * Binds match-room records to an audio list item view and keeps that item's SVGA animation playing
 * only while its row is attached to the window. Every SVGA view seen on attach is remembered, so
 * onRecycle can stop all of them when the owning fragment is destroyed.
 */
package com.melrivel.match.livelist.audio.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.R;
import com.melrivel.match.livelist.audio.item.MatchAudioListItemView;

import java.util.ArrayList;
import java.util.List;

// 音频匹配   音频List适配器
public class MatchAudioAdapter extends HBaseQuickAdapter<MatchRoomInfo, BaseViewHolder> {

    /**
     * Each item's SVGA view, added on its first attach and never removed, so onRecycle also
     * reaches rows that are off-screen or recycled.
     */
    private List<SVGAImageView> svgaImageViewList = new ArrayList<>();

    public MatchAudioAdapter(int layoutResId, @Nullable List<MatchRoomInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MatchRoomInfo homePartyBean) {
        MatchAudioListItemView mAudioListItemView = helper.getView(R.id.match_audio_list_item_view);
        // The adapter position is passed to the item view together with the record.
        mAudioListItemView.showInfo(homePartyBean, helper.getAdapterPosition());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        MatchAudioListItemView mAudioListItemView = holder.getView(R.id.match_audio_list_item_view);
        if (mAudioListItemView != null) {
            // The contains check keeps a reused item view from being listed twice.
            if (!svgaImageViewList.contains(mAudioListItemView.getmSvgaImageView())) {
                svgaImageViewList.add(mAudioListItemView.getmSvgaImageView());
            }
            mAudioListItemView.playAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        MatchAudioListItemView mAudioListItemView = holder.getView(R.id.match_audio_list_item_view);
        if (mAudioListItemView != null) {
            // Detaching only stops the animation; the view stays in the list for onRecycle.
            mAudioListItemView.stopAnimation();
        }
    }

    /**
     * Called from the fragment's onDestroy; stops every remembered animation, passing true to
     * stopAnimation.
     */
    public void onRecycle() {
        for (SVGAImageView svgaImageView : svgaImageViewList
                ) {
            svgaImageView.stopAnimation(true);
        }
    }
}
