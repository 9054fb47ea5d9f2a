/*
 * Vertical stack of gift banners. loadGift either adds to a row already keyed by sender id and
 * gift id, or inflates a new row. A new row slides in from the left over 300 ms and gets a hide
 * task, posted for 3000 ms later, that fades it out over 300 ms and removes it. At most two rows
 * exist, so adding a third drops the oldest row at index 0 straight away. Each row carries its key
 * as its plain tag and its Holder under the gift_anim_count tag id.
 */
package com.melrivel.gifts.widget.animview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.gifts.R;
import com.melrivel.gifts.message.GiftSendBean;

/**
 * 礼物横幅通道: 每次送礼从左侧滑入一条横幅(送礼人头像、"送给 xx"、礼物图片和数量), 停留后淡出;
 * 同一人连续送同一礼物时累加数量, 最多同时显示两条
 */
public class GiftRootLayout extends LinearLayout {

    private static final int MAX_ROWS = 2;
    /**
     * Milliseconds a row stays after its last update before it fades.
     */
    private static final long SHOW_TIME = 3000;

    public GiftRootLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GiftRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadGift(GiftSendBean bean) {
        if (bean == null) {
            return;
        }
        // Example: sender 12 sending gift 7 gives the key "12_7".
        String key = bean.getSendUid() + "_" + bean.getGiftId();
        // A positive showCount wins; otherwise the giftCount string is parsed, with a minimum of
        // 1.
        int count = bean.getShowCount() > 0 ? bean.getShowCount() : parseCount(bean.getGiftCount());

        // The same sender sending the same gift again adds to the banner already showing.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (key.equals(row.getTag())) {
                Holder holder = (Holder) row.getTag(R.id.gift_anim_count);
                holder.count += count;
                holder.countView.setText("x" + holder.count);
                // Clears the listener before cancelling, so that a fade-out in progress does not
                // fire removeView on this row.
                row.animate().setListener(null).cancel();
                // Restores full opacity and position in case a fade or slide was partway done.
                row.setAlpha(1f);
                row.setTranslationX(0f);
                // Restarts the timer, so the row stays 3000 ms from this latest gift.
                row.removeCallbacks(holder.hideRunnable);
                row.postDelayed(holder.hideRunnable, SHOW_TIME);
                return;
            }
        }
        if (getChildCount() >= MAX_ROWS) {
            removeViewAt(0);
        }

        final View row = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_anim, this, false);
        final Holder holder = new Holder();
        ImageView headView = row.findViewById(R.id.gift_anim_head);
        TextView nameView = row.findViewById(R.id.gift_anim_name);
        TextView contentView = row.findViewById(R.id.gift_anim_content);
        ImageView giftView = row.findViewById(R.id.gift_anim_image);
        holder.countView = row.findViewById(R.id.gift_anim_count);
        holder.count = count;

        GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), bean.getSendImage(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextDefaultBitmap(getContext(), bean.getGiftImage(), giftView, 0, 0);
        nameView.setText(bean.getSendName());
        // With no receiver name the text reads "送出" plus the gift name; otherwise it reads "送给",
        // the receiver, a space and the gift name.
        contentView.setText(TextUtils.isEmpty(bean.getReceiverName()) ? "送出" + bean.getGiftName() : "送给" + bean.getReceiverName() + " " + bean.getGiftName());
        holder.countView.setText("x" + holder.count);
        holder.hideRunnable = new Runnable() {
            @Override
            public void run() {
                row.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The row removes itself once its fade completes.
                        removeView(row);
                    }
                }).start();
            }
        };
        // The key tag is what the merge loop above looks up.
        row.setTag(key);
        row.setTag(R.id.gift_anim_count, holder);
        addView(row);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Starts one full screen width to the left, off-screen, then slides to 0.
        row.setTranslationX(-width);
        row.animate().translationX(0f).setDuration(300).start();
        row.postDelayed(holder.hideRunnable, SHOW_TIME);
    }

    private static int parseCount(String count) {
        try {
            // Example: "5" gives 5; "0" and "-3" give 1 through the max; "abc" or null throw
            // NumberFormatException and also give 1.
            return Math.max(1, Integer.parseInt(count));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Per-row state: the running total, the view showing it, and the task that fades the row out.
     */
    private static class Holder {
        TextView countView;
        int count;
        Runnable hideRunnable;
    }
}
