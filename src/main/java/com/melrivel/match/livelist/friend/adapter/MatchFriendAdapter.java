/*
 * Binds MatchFriendRoomInfo items to two-column cards. Each card's height is set from the screen
 * width, the host avatar loads with a fallback image, and a tip label reflects room_type. The
 * joined-head strip is always hidden.
 */
package com.melrivel.match.livelist.friend.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchFriendRoomInfo;
import com.melrivel.match.R;
import com.melrivel.match.livelist.friend.widget.FriendHeadListView;

import java.util.List;

/**
 * 交友房间列表(两列)：主持人头像、房间类型(语音/视频交友)、主持人昵称
 */
public class MatchFriendAdapter extends HBaseQuickAdapter<MatchFriendRoomInfo, BaseViewHolder> {

    public MatchFriendAdapter(int layoutResId, @Nullable List<MatchFriendRoomInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchFriendRoomInfo item) {
        RelativeLayout mContentView = helper.getView(R.id.friend_content_view);
        // The cast requires the card's parent in the item layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Half the screen width minus 12 dp: on a 1080 px screen at density 3 that is 540 - 36 =
        // 504 px.
        params.height = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 12);
        mContentView.setLayoutParams(params);

        ImageView mImageView = helper.getView(R.id.friend_head_view);
        TextView mTipView = helper.getView(R.id.friend_tip_view);
        FriendHeadListView mHeadList = helper.getView(R.id.friend_join_head);
        TextView mNameView = helper.getView(R.id.friend_name_view);

        GlideUtils.getInstance().LoadContextBitmap(mContext, item.getHostHeadImg(), mImageView, R.mipmap.touxiang2, R.mipmap.touxiang2);
        // Type 1 is voice and 3 is video; any other type hides the label. Every branch sets
        // visibility because holders are reused.
        if (item.getRoom_type() == 1) {
            mTipView.setBackgroundResource(R.drawable.bg_friend_tip_audio);
            mTipView.setText("语音交友");
            mTipView.setVisibility(View.VISIBLE);
        } else if (item.getRoom_type() == 3) {
            mTipView.setBackgroundResource(R.drawable.bg_friend_tip_party);
            mTipView.setText("视频交友");
            mTipView.setVisibility(View.VISIBLE);
        } else {
            mTipView.setVisibility(View.GONE);
        }
        // Hidden for every item, so this adapter never fills the head list.
        mHeadList.setVisibility(View.GONE);
        mNameView.setText(item.getHostName());
    }

    /**
     * 列表销毁时调用；交友列表的卡片没有播放中的动画，不需要停止
     */
    public void onRecycle() {
    }
}
