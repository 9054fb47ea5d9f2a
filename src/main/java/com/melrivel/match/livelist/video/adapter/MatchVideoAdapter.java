/*
 * Binds the room list from MatchRoomInfo entries of four kinds. Type 0 is a room card drawn by
 * MatchVideoListItemView, type 1 is a horizontal banner strip fed by a nested MatchBannerAdapter,
 * type 2 is a user row, and type 3 is a friend-room card. convert fills views on every bind.
 * onViewAttachedToWindow and onViewDetachedFromWindow start and stop a type 0 card's animation and
 * set friend-card padding. Every SVGAImageView seen is kept so that onRecycle can stop them
 * together, and banner taps reach the OnBannerClickListener.
 */
package com.melrivel.match.livelist.video.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.R;
import com.melrivel.match.livelist.friend.widget.FriendHeadListView;
import com.melrivel.match.livelist.video.item.MatchVideoListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上播列表适配器
 */
public class MatchVideoAdapter extends HBaseMultiItemQuickAdapter<MatchRoomInfo, BaseViewHolder> {

    /**
     * Collects each distinct SVGA view from attached type 0 cards. Nothing here removes entries,
     * so the list covers every card that has been attached.
     */
    private List<SVGAImageView> svgaImageViewList = new ArrayList<>();

    /**
     * Registers one layout per item type: item_match_new for 0, the banner strip for 1,
     * item_match_user for 2 and the friend card for 3.
     */
    public MatchVideoAdapter(List<MatchRoomInfo> data) {
        super(data);
        addItemType(0, R.layout.item_match_new);
        addItemType(1, R.layout.item_match_banner);
        addItemType(2, R.layout.item_match_user);
        addItemType(3, R.layout.item_match_friend);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MatchRoomInfo item) {
        // Holders are recycled and rebound, so each branch rereads its views and writes them from
        // the item passed in.
        if (helper.getItemViewType() == 0) {
            MatchVideoListItemView mListItemView = helper.getView(R.id.match_list_item_view);
            AsyncBaseLogs.makeELog("播放动画设置数据：" + item.getSeq() + item.getTag());
            mListItemView.showInfo(item, true);
        } else if (helper.getItemViewType() == 1) {
            RecyclerView mRecyclerView = helper.getView(R.id.htp_recycler_view);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            // Checking the count keeps a reused strip to a single decoration. Without it, each
            // rebind would add another and the 8dp right offsets would pile up.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.left = ScreenUtils.dip2px(mContext, 0);
                        outRect.right = ScreenUtils.dip2px(mContext, 8);
                    }
                });
            }
            // The nested adapter and its click listener are rebuilt on each bind from the current
            // item's banner list.
            MatchBannerAdapter mBannerAdapter = new MatchBannerAdapter(R.layout.match_banner_item, item.getBannerDataList());
            mRecyclerView.setAdapter(mBannerAdapter);
            mBannerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    // The tap position indexes the same banner list that fed the nested adapter.
                    // When no listener is set, the tap is ignored.
                    MatchBannerInfo info = item.getBannerDataList().get(position);
                    if (listener != null) {
                        listener.onBannerClick(info);
                    }
                }
            });
        } else if (helper.getItemViewType() == 2) {
            ImageView mHeadView = helper.getView(R.id.riv_head);
            TextView mTvName = helper.getView(R.id.tv_user_name);
            SmallTipView smallTipView = helper.getView(R.id.mark_active_sex_view);
            TextView mTvDesc = helper.getView(R.id.tv_info);
            // The row is filled only when a user bean is present. Type 0 picks the boy background
            // and icon, any other type the girl ones, with the age shown as text.
            if (item.getUserBean() != null) {
                GlideUtils.getInstance().LoadContextBitmap(mContext, item.getUserBean().getHeadImg(), mHeadView, R.mipmap.touxiang2, R.mipmap.touxiang2);
                mTvName.setText(item.getUserBean().getName());
                if (item.getUserBean().getType() == 0) {
                    smallTipView.refreshView(R.drawable.home_boy_sex_bg, R.mipmap.boy, String.valueOf(item.getUserBean().getAge()));
                } else {
                    smallTipView.refreshView(R.drawable.home_girl_sex_bg, R.mipmap.girl, String.valueOf(item.getUserBean().getAge()));
                }
                mTvDesc.setText(item.getUserBean().getInfo());
            }
        } else if (helper.getItemViewType() == 3) {
            RelativeLayout mContentView = helper.getView(R.id.friend_content_view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
            // Height equals half the screen width minus 12dp. For example, a 720px screen where
            // 12dp is 24px gives 360 - 24 = 336.
            params.height =  ScreenUtils.getScreenWidth(mContext)/2 - ScreenUtils.dip2px(mContext,12);
            mContentView.setLayoutParams(params);

            ImageView mImageView = helper.getView(R.id.friend_head_view);
            TextView mTipView = helper.getView(R.id.friend_tip_view);
            FriendHeadListView mHeadList = helper.getView(R.id.friend_join_head);
            TextView mNameView = helper.getView(R.id.friend_name_view);
            //图片
            GlideUtils.getInstance().LoadContextBitmap(mContext, item.getHostHeadImg(), mImageView, R.mipmap.touxiang2, R.mipmap.touxiang2);
            //房间信息描述
            if (item.getRoom_type() == 1) {
                //语音
                mTipView.setBackgroundResource(R.drawable.bg_friend_tip_audio);
                mTipView.setText("语音交友");
                mTipView.setVisibility(View.VISIBLE);
            }else if (item.getRoom_type() == 3) {
                //视频
                mTipView.setBackgroundResource(R.drawable.bg_friend_tip_party);
                mTipView.setText("视频交友");
                mTipView.setVisibility(View.VISIBLE);
            }else{
                // Any room type besides 1 and 3 hides the tag rather than keeping what a reused
                // card showed before.
                mTipView.setVisibility(View.GONE);
            }

            // The head strip appears only for a non-empty join list and is given the list and a
            // 9dp width. A null or empty list hides it.
            if (item.getJoin() != null && item.getJoin().size() > 0) {
                mHeadList.setSpWidth(ScreenUtils.dip2px(mContext, 9));
                mHeadList.setUrls(item.getJoin());
                mHeadList.setVisibility(View.VISIBLE);
            }else {
                mHeadList.setVisibility(View.GONE);
            }

            mNameView.setText(item.getHostName());
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A type 0 card's SVGA view is recorded once, then its animation starts. The matching stop
        // happens in onViewDetachedFromWindow.
        if (holder.getItemViewType() == 0) {
            final MatchVideoListItemView view = holder.getView(R.id.match_list_item_view);
            if (view != null) {
                if(!svgaImageViewList.contains(view.getmSvgaImageView())){
                    svgaImageViewList.add(view.getmSvgaImageView());
                }
                view.playAnimation();
            }
        }else if(holder.getItemViewType() == 3){
            LinearLayout mRootView = holder.getView(R.id.root_friend_view);
            AsyncBaseLogs.makeELog("padding left："+ holder.itemView.getLeft()+"========"+holder.getAdapterPosition());
            // Padding depends on where the card sits when attached: left edge at 0 gives 4dp on
            // both sides, and anything else gives 4dp left and 8dp right.
            if(holder.itemView.getLeft() == 0){
                mRootView.setPadding(ScreenUtils.dip2px(mContext,4),0,ScreenUtils.dip2px(mContext,4),0);
            }else{
                mRootView.setPadding(ScreenUtils.dip2px(mContext,4),0,ScreenUtils.dip2px(mContext,8),0);
            }
        }
    }

    /**
     * Stops all collected SVGA views with true passed to stopAnimation, including cards no longer
     * attached.
     */
    public void onRecycle(){
        for (SVGAImageView view: svgaImageViewList) {
            view.stopAnimation(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == 0) {
            final MatchVideoListItemView view = holder.getView(R.id.match_list_item_view);
            if (view != null) {
                view.stopAnimation();
            }
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(MatchBannerInfo enable);
    }

    /**
     * Null until setOnBannerClickListener is called; while null, banner taps do nothing.
     */
    private OnBannerClickListener listener;

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.listener = listener;
    }
}
