/*
 * Inflates the preview button bar and forwards taps on the change and call texts to one listener,
 * doing nothing while none is set. Both constructors run init, so the bar works whether it is
 * built in code or inflated from XML. setPrice writes the per-minute price text.
 */
package com.melrivel.callkit.module.videopro.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivel.callkit.R;

/**
 * Video chat preview buttons: "换一个" (next girl) and "视频通话" (link up with this girl), with her
 * price.
 */
public class SingleVideoProBottomView extends LinearLayout {

    private TextView mChangeView;
    private TextView mCallView;
    private TextView mPriceView;
    private SingleVideoProBottomViewLisenter mLisenter;

    public SingleVideoProBottomView(Context context) {
        super(context);
        init(context);
    }

    public SingleVideoProBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_pro_bottom_view, this);
        mChangeView = findViewById(R.id.video_pro_change_view);
        mCallView = findViewById(R.id.video_pro_call_view);
        mPriceView = findViewById(R.id.video_pro_price_view);
        // Each handler reads the listener at tap time, so a listener set after init still receives
        // clicks.
        mChangeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.onSingleVideoProBottomChange();
                }
            }
        });
        mCallView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.onSingleVideoProBottomCall();
                }
            }
        });
    }

    public void setSingleVideoProBottomViewLisenter(SingleVideoProBottomViewLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    /**
     * The price is written as given, followed by a fixed suffix: setPrice(30) shows "30金币/分钟", and
     * zero or negative values are not filtered.
     */
    public void setPrice(int price) {
        mPriceView.setText(price + "金币/分钟");
    }

    public interface SingleVideoProBottomViewLisenter {
        void onSingleVideoProBottomChange();

        void onSingleVideoProBottomCall();
    }
}
