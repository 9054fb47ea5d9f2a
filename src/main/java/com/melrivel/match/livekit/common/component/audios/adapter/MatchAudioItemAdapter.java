/*
 * Binds a list of user id strings to MatchAudioItemView cells whose width is one fifth of the
 * screen width after subtracting 16dp. Each bind gives the cell the room id and the id, and
 * forwards its voice and background clicks to the registered listener. With view type 0 the cell
 * hides its voice control. Any other type sets the cell's mute state from the mute list and starts
 * its animation when the id is in the animation list.
 */
package com.melrivel.match.livekit.common.component.audios.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.audios.ui.MatchAudioItemView;

import java.util.List;

public class MatchAudioItemAdapter extends HBaseQuickAdapter<String, BaseViewHolder> {
    private int itemWidth;
    /**
     * Null until refeshAnimationList is called; while it is null, no animation is started.
     */
    private List<String> animationList;
    //1是禁音列表
    private int viewType = 0;

    private String roomId;

    private List<String> muteList;
    private MatchAudioItemAdapterClickLisenter iMatchAudioItemAdapterClickLisenter;

    public MatchAudioItemAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        int itemWidthMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 16);
        int screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getInstance());
        // Example: a 1080px screen at density 3 gives (1080 - 48) / 5 = 206px per cell, so five
        // cells fit across.
        itemWidth = (screenWidth - itemWidthMargin) / 5;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMatchAudioItemAdapterClickLisenter(MatchAudioItemAdapterClickLisenter iMatchAudioItemAdapterClickLisenter) {
        this.iMatchAudioItemAdapterClickLisenter = iMatchAudioItemAdapterClickLisenter;
    }

    /**
     * @param type 消音列表还是
     */
    public void setViewType(int type) {
        this.viewType = type;
    }

    public void setMuteList(List<String> muteList) {
        this.muteList = muteList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {

        LinearLayout mLayout = helper.getView(R.id.match_audio_root_item_view);
        // The width is set again on every bind, so each reused row gets the computed width.
        mLayout.getLayoutParams().width = itemWidth;
        final MatchAudioItemView mItemView = helper.getView(R.id.match_audio_item_view);
        mItemView.setRoomId(roomId);
        // Clicks are relayed with the values the cell reports. onReport is ignored for list cells.
        mItemView.setMatchAudioItemViewClickLisenter(new MatchAudioItemView.MatchAudioItemViewClickLisenter() {
            @Override
            public void onClickVoice(String uid, String userNick, String userAvatar, boolean isMy) {
                if (iMatchAudioItemAdapterClickLisenter != null) {
                    iMatchAudioItemAdapterClickLisenter.onClickVoice(uid, userNick, userAvatar, isMy);
                }
            }

            @Override
            public void onClickBg(String uid, String userNick, String userAvatar, boolean isMy) {
                if (iMatchAudioItemAdapterClickLisenter != null) {
                    iMatchAudioItemAdapterClickLisenter.onClickBg(uid, userNick, userAvatar, isMy);
                }
            }

            @Override
            public void onReport() {

            }
        });
        mItemView.setAgoraUserId(item);
        if (viewType == 0) {
            mItemView.hiddenVoice();

        }
        //禁音列表
        else {
            // For any non-zero view type, setMuteList must have been called before rows bind.
            if (muteList.contains(item)) {
                mItemView.setMute(true);
            } else {
                mItemView.setMute(false);
            }

            //如果开启动画的话
            if (animationList != null) {

                // Only ids present in the current animation list start an animation on bind.
                if (animationList.contains(item)) {
                    mItemView.startAnimation(item);
                }
            }
        }

    }

    /**
     * 刷新播放集合
     */
    public void refeshAnimationList(List<String> animationList) {
        // Replaces the list reference and rebinds every row, so each listed cell starts its
        // animation.
        this.animationList = animationList;
        this.notifyDataSetChanged();
    }

    /**
     * Implemented by MatchAudioModuleAdapter, which relays these clicks upward.
     */
    public interface MatchAudioItemAdapterClickLisenter {

        void onClickVoice(String uid, String userNick, String userAvatar, boolean isMy);

        void onClickBg(String uid, String userNick, String userAvatar, boolean isMy);
    }
}
