/*
 * Binds one user record per list row with avatar, name, age tag, a city tag from the IP location
 * region and intro text, then one room-status badge chosen in a fixed order: pair room, video
 * room, voice room, wait value 20, otherwise none. Each badge sets the pulsing animation's colour
 * and hides the send-message button, which is visible only in the no-status case. A fresh
 * HomeMarkImageAdapter fills each row's photo grid, and taps on the send button or a grid image
 * go, with the row's position and item, to one OnItemSendMsgListener. Animation views seen on
 * attach are collected so onRecycle can stop them together.
 */
package com.lanvelor.module.home.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.home.HomeMarkAnimationView;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 同城数据适配器
 **/

public class HomeMarkCityAdapter extends HBaseQuickAdapter<UserListDataBean, BaseViewHolder> {

    /**
     * Distinct animation views gathered in onViewAttachedToWindow; nothing in this class removes
     * entries, so onRecycle also stops views of holders that attached earlier.
     */
    private List<HomeMarkAnimationView> animationViews = new ArrayList<>();

    public HomeMarkCityAdapter(int layoutResId, @Nullable List<UserListDataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Runs on every bind, including rebinds of reused holders, so each branch sets the visibility
     * of every badge view it uses rather than relying on what the previous item left.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final UserListDataBean item) {

        RoundedImageView imageView = helper.getView(R.id.mark_active_image_view);
        TextView textView = helper.getView(R.id.mark_active_name_view);
        SmallTipView sexView = helper.getView(R.id.mark_active_sex_view);
        SmallTipView cityView = helper.getView(R.id.mark_active_city_view);
        TextView infoText = helper.getView(R.id.mark_active_info_view);
        TextView timeText = helper.getView(R.id.mark_active_time_text);
        LinearLayout matchView = helper.getView(R.id.mark_match_view);
        GifImageView matchImageView = helper.getView(R.id.match_image_view);
        TextView statusTv = helper.getView(R.id.tv_mark_status);
        TextView exclusiveTv = helper.getView(R.id.tv_mark_exclusive);
        final HomeMarkAnimationView animationView = helper.getView(R.id.animation_view);

        GridView gridView = helper.getView(R.id.gv_image);
        final ImageView sendMsg = helper.getView(R.id.mark_active_send_msg);

        // The relative time is computed from the modify time alone and set, but the next line
        // hides the label, so it never shows in this list.
        timeText.setText(GetTimeUtil.getDistanceTime(item.getModifyTime() + ""));

        timeText.setVisibility(View.GONE);
        textView.setText(item.getUsername());
        // The age tag always uses the girl background and icon; the int age becomes its decimal
        // text, e.g. 23 gives "23".
        sexView.refreshView(R.drawable.home_girl_sex_bg, R.mipmap.girl, String.valueOf(item.getAge()));
        // The city tag shows the record's IP location region text beside the location icon.
        cityView.refreshView(R.drawable.home_girl_city_bg, R.mipmap.home_weizhi, item.getIp_location_region());
        infoText.setText(item.getInfo());
        // An empty head image URL sets the default avatar directly without a Glide request;
        // otherwise Glide loads a circular bitmap with the default avatar passed for both fallback
        // images.
        if (StringUtils.isEmpty(item.getHeadImg())) {
            imageView.setImageResource(R.mipmap.touxiang);
        } else {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadImg(), imageView, R.mipmap.touxiang, R.mipmap.touxiang);
        }
        // Each bind replaces the previous listener; position is read at click time through
        // getAdapterPosition, while the item is the one captured for this bind.
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendMsg(v, helper.getAdapterPosition(), item);
                }
            }
        });

        // A pair room with ext info outranks every other status; type 0 puts the label in
        // statusTv, any other type in exclusiveTv, each with its own paint colour.
        if (item.getPairRoom() != null && item.getPairRoom().getExtInfo() != null) {
            if (item.getPairRoom().getType() == 0) {
                matchView.setVisibility(View.VISIBLE);
                matchImageView.setImageResource(R.drawable.hong);
                matchImageView.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                exclusiveTv.setVisibility(View.GONE);
                statusTv.setText("相亲中");
                statusTv.setBackgroundResource(R.drawable.bg_mark_match);
                animationView.setPaintColor(Color.parseColor("#FF6DAB"));
            } else {
                //专属房
                matchView.setVisibility(View.GONE);
                // The match container is hidden here while the badge image stays visible, and the
                // label is carried by exclusiveTv.
                statusTv.setVisibility(View.GONE);

                matchImageView.setImageResource(R.drawable.exclusive);
                matchImageView.setVisibility(View.VISIBLE);

                exclusiveTv.setText("专属相亲");
                exclusiveTv.setBackgroundResource(R.drawable.bg_mark_exclusive);
                exclusiveTv.setVisibility(View.VISIBLE);
                animationView.setPaintColor(Color.parseColor("#EC5BEB"));
            }
            // Shared by both pair-room types: the animation is shown and started and the send
            // button hidden.
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation();

            sendMsg.setVisibility(View.GONE);
        } else if (item.getVedioRoom() != null && item.getVedioRoom().getExtInfo() != null) {
            //视频交友房
            matchView.setVisibility(View.VISIBLE);
            // Reached only when the pair room is absent or lacks ext info and the video room has
            // ext info; checked before the voice room, so a record with both shows the video
            // badge.
            statusTv.setVisibility(View.GONE);

            matchImageView.setImageResource(R.drawable.party);
            matchImageView.setVisibility(View.VISIBLE);

            exclusiveTv.setText("视频交友");
            exclusiveTv.setBackgroundResource(R.drawable.bg_mark_party);
            exclusiveTv.setVisibility(View.VISIBLE);
            statusTv.setVisibility(View.GONE);
            animationView.setPaintColor(Color.parseColor("#5DF1BB"));
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation();

            sendMsg.setVisibility(View.GONE);
        } else if (item.getVoiceRoom() != null && item.getVoiceRoom().getExtInfo() != null) {
            //语音派对房
            matchView.setVisibility(View.VISIBLE);

            // Voice room with ext info, reached only when neither the pair room nor the video room
            // qualified; same layout as the video branch with its own image, label, background and
            // colour.
            statusTv.setVisibility(View.GONE);

            matchImageView.setImageResource(R.drawable.audio);
            matchImageView.setVisibility(View.VISIBLE);

            exclusiveTv.setText("语音交友");
            exclusiveTv.setBackgroundResource(R.drawable.bg_mark_audio);
            exclusiveTv.setVisibility(View.VISIBLE);
            statusTv.setVisibility(View.GONE);
            animationView.setPaintColor(Color.parseColor("#FF9B8D"));
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation();

            sendMsg.setVisibility(View.GONE);
        } else {
            // Reset the three badge views so the two cases below only turn on what they need;
            // statusTv and the animation are set per case.
            matchView.setVisibility(View.GONE);
            matchImageView.setVisibility(View.GONE);
            exclusiveTv.setVisibility(View.GONE);

            // The wait value is consulted only after all three rooms failed their ext info check,
            // so any room badge wins over it.
            if (item.getWaitVedio() == 20) {
                //单身狗视频状态
                matchView.setVisibility(View.VISIBLE);

                matchImageView.setImageResource(R.drawable.single_pro);
                matchImageView.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("视频聊");

                statusTv.setBackgroundResource(R.drawable.bg_mark_single_pro);
                animationView.setPaintColor(Color.parseColor("#68D9EF"));
                animationView.setVisibility(View.VISIBLE);
                animationView.startAnimation();

                sendMsg.setVisibility(View.GONE);
            } else {
                //未开视频状态

                statusTv.setVisibility(View.GONE);
                // No status: the badge image keeps its last resource but stays hidden from the
                // reset above, and the animation is hidden and stopped so a reused holder does not
                // keep pulsing; the send button comes back.
                animationView.setVisibility(View.GONE);
                animationView.stopAnimation();
                sendMsg.setVisibility(View.VISIBLE);
            }
        }

        // A fresh image adapter per bind keeps its data and click listener tied to this item; its
        // click reports this row's position and item, not the tapped image's index.
        HomeMarkImageAdapter imageAdapter = new HomeMarkImageAdapter(mContext);
        imageAdapter.setData(item.getListImg());
        imageAdapter.setOnImageClickListener(new HomeMarkImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v, helper.getAdapterPosition(), item);
                }
            }
        });
        gridView.setAdapter(imageAdapter);
    }

    /**
     * Called each time a holder's view enters the window; the contains check keeps each animation
     * view listed once despite repeated attaches while scrolling.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        HomeMarkAnimationView animationView = holder.getView(R.id.animation_view);
        if (animationView != null && !animationViews.contains(animationView)) {
            animationViews.add(animationView);
        }
    }

    /**
     * Nothing in this class calls it; it stops every collected animation, including those of views
     * off screen.
     */
    public void onRecycle() {
        for (HomeMarkAnimationView view : animationViews) {
            view.stopAnimation();
        }
    }

    /**
     * One shared listener serves both callbacks; while it is null, taps do nothing.
     */
    private OnItemSendMsgListener listener;

    public void setOnItemSendMsgListener(OnItemSendMsgListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks get the tapped view, the holder's adapter position read at tap time
     * (RecyclerView.NO_POSITION, -1, if it has none) and the item bound to that row.
     */
    public interface OnItemSendMsgListener {
        void onSendMsg(View v, int postion, UserListDataBean itemBean);

        void onImageClick(View v, int position, UserListDataBean itemBean);
    }


}
