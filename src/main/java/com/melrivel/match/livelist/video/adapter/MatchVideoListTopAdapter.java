/*
 * Binds the online-user strip of the video match list. Each row starts the animation of its
 * MatchVideoBreathView and shows a circular head image with the user's name. Every animation
 * object returned while binding is stored once in animationList, so onRecycle can stop them all
 * together.
 */
package com.melrivel.match.livelist.video.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.match.R;
import com.melrivel.match.livelist.video.widget.MatchVideoBreathView;
import com.melrivel.match.livelist.video.widget.MatchVideoListTopAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：视频相亲列表 在线用户列表 适配器
 */
public class MatchVideoListTopAdapter extends HBaseQuickAdapter<MatchJoinDataInfo, BaseViewHolder> {
    /**
     * Holds the breath view of the most recently bound row only, since each convert call
     * overwrites it.
     */
    private MatchVideoBreathView mBreatheView;
    //动画列表
    private List<MatchVideoListTopAnimation> animationList = new ArrayList<>();


    public MatchVideoListTopAdapter(int layoutResId, @Nullable List<MatchJoinDataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchJoinDataInfo item) {
        mBreatheView = helper.getView(R.id.match_video_list_breath_view);
        // startAnimation runs on every bind, including rebinds of reused rows. The contains check
        // keeps the same animation object from being listed twice.
        MatchVideoListTopAnimation animation = mBreatheView.startAnimation();
        if(!animationList.contains(animation)){
            animationList.add(animation);
        }

        RoundedImageView mTopHeadView = helper.getView(R.id.match_video_top_list_img);
        TextView mFriendName = helper.getView(R.id.match_video_top_list_name);

        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadImg(), mTopHeadView, R.mipmap.touxiang, R.mipmap.touxiang);
        mFriendName.setText(item.getName());
    }

    /**
     * Stops each collected animation; the entries remain in the list afterwards.
     */
    public void onRecycle(){
        for (MatchVideoListTopAnimation animation : animationList){
            animation.stopAnimation();
        }
    }
}
