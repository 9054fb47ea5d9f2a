/*
 * Binds four kinds of search result into one RecyclerView. Type 0 is a room card drawn by
 * MatchVideoListItemView, type 1 is a horizontal banner strip backed by a nested
 * MatchBannerAdapter, type 2 is a user row, and type 3 is a friend-room card. convert fills each
 * holder. The attach and detach callbacks start and stop a type 0 card's animation as it enters
 * and leaves the window. Each card's SVGAImageView is remembered so that onRecycle can stop all of
 * them at once. Banner taps go to the listener set through setOnBannerClickListener.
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
 * 描述:视频搜索相亲适配器
 */
public class MatchSearchVideoAdapter extends HBaseMultiItemQuickAdapter<MatchRoomInfo, BaseViewHolder> {
    /**
     * Holds the distinct SVGA views met in onViewAttachedToWindow. Entries are only ever added
     * here, so onRecycle reaches every card that has been attached.
     */
    private List<SVGAImageView> svgaImageViewList = new ArrayList<>();

    /**
     * The item type of each MatchRoomInfo picks the layout: 0 for the search room card, 1 for the
     * banner strip, 2 for the user row and 3 for the friend card.
     */
    public MatchSearchVideoAdapter(List<MatchRoomInfo> data) {
        super(data);
        addItemType(0, R.layout.item_search_match_new);
        addItemType(1, R.layout.item_match_banner);
        addItemType(2, R.layout.item_search_match_user);
        addItemType(3, R.layout.item_match_friend);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MatchRoomInfo item) {
        // convert runs again whenever a recycled holder is rebound, so each branch fetches its
        // views from the holder and writes them from the current item.
        if (helper.getItemViewType() == 0) {
            final MatchVideoListItemView mListItemView = helper.getView(R.id.match_list_item_view);
            AsyncBaseLogs.makeELog("播放动画设置数据：" + item.getSeq() + item.getTag());
            mListItemView.showInfo(item, true);
        } else if (helper.getItemViewType() == 1) {
            final RecyclerView mRecyclerView = helper.getView(R.id.htp_recycler_view);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            // Holders are reused, so without this count check a rebound strip would gain one more
            // decoration on every bind and its offsets would stack. The single decoration gives
            // each banner a left offset of 0 and a right offset of 8dp.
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
            // A new nested adapter and click listener are created on every bind, so the strip
            // always shows the current item's banner list.
            MatchBannerAdapter mBannerAdapter = new MatchBannerAdapter(R.layout.match_banner_item, item.getBannerDataList());
            mRecyclerView.setAdapter(mBannerAdapter);
            mBannerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    // position indexes the same list that was handed to MatchBannerAdapter, so the
                    // tapped entry is read back from the item captured at bind time. With no
                    // listener set, the tap is dropped.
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
            // Only a non-null user bean fills the row. A bean type of 0 selects the boy background
            // and icon, any other value selects the girl ones, and the age becomes the tag text.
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
            // Card height is half the screen width minus 12dp in pixels. For example, on a
            // 1080px-wide screen where 12dp converts to 36px, this gives 540 - 36 = 504.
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
                // Room types other than 1 and 3 hide the tag, so a reused card does not keep an
                // earlier label.
                mTipView.setVisibility(View.GONE);
            }
            //头像
            if (item.getJoin() != null && item.getJoin().size() > 0) {
                // A null or empty join list hides the head strip. Otherwise the strip receives the
                // join list and a width of 9dp.
                mHeadList.setSpWidth(ScreenUtils.dip2px(mContext, 9));
                mHeadList.setUrls(item.getJoin());
                mHeadList.setVisibility(View.VISIBLE);
            }else {
                mHeadList.setVisibility(View.GONE);
            }
            //名称
            mNameView.setText(item.getHostName());
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching a type 0 card registers its SVGA view once and then starts the card's
        // animation. The detach callback stops it again.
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
            // A friend card whose itemView sits at left 0 gets 4dp padding on both sides, and any
            // other gets 4dp left and 8dp right. The test reads the view's laid-out left edge at
            // attach time.
            if(holder.itemView.getLeft() == 0){
                mRootView.setPadding(ScreenUtils.dip2px(mContext,4),0,ScreenUtils.dip2px(mContext,4),0);
            }else{
                mRootView.setPadding(ScreenUtils.dip2px(mContext,4),0,ScreenUtils.dip2px(mContext,8),0);
            }

        }
    }

    /**
     * Stops every collected SVGA view, attached or not, passing true to stopAnimation.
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
     * Stays null until setOnBannerClickListener is called, and banner taps are ignored while it is
     * null.
     */
    private OnBannerClickListener listener;

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.listener = listener;
    }
}
