/*
 * Inflates the low-balance tip layout into this frame and forwards its two buttons to one
 * listener. While no listener is set, taps on either button do nothing.
 */
package com.melrivel.callkit.module.video.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrivel.callkit.R;

/**
 * Low-balance tip shown during a call (two minutes or less left): go to recharge, or close it.
 */
public class SingleVideoRechargeView extends FrameLayout {

    /**
     * Null until the setter is called. Both click handlers check it on every tap.
     */
    private SingleVideoRechargeViewLisenter mLisenter;

    public SingleVideoRechargeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.single_video_recharge_view, this);
        findViewById(R.id.single_recharge_go_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The go button reports the recharge request first and then the close. A listener
                // that hides the tip on close therefore does so after it has handled the recharge
                // callback.
                if (mLisenter != null) {
                    mLisenter.onGotoRecharege();
                    mLisenter.onRechargeClose();
                }
            }
        });
        findViewById(R.id.single_recharge_close_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.onRechargeClose();
                }
            }
        });
    }

    public void setSingleVideoRechargeViewLisenter(SingleVideoRechargeViewLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    public interface SingleVideoRechargeViewLisenter {
        void onGotoRecharege();

        void onRechargeClose();
    }
}
