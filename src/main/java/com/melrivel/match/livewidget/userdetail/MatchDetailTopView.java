/*
 * Top bar for the profile page. It stacks a status-bar spacer above a back button and a title. The
 * host sizes the spacer with setHeight, sets the nickname with setTitle, and receives back taps
 * through the listener.
 */
package com.melrivel.match.livewidget.userdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivel.match.R;

/**
 * 资料页滑动后出现的顶部栏：状态栏高度的占位、返回按钮和标题(昵称)
 */
public class MatchDetailTopView extends LinearLayout {

    public interface DetailTopViewLisenter {
        void onClickBack();
    }

    private View mStatusView;
    private TextView mTitleView;
    private DetailTopViewLisenter mDetailTopViewLisenter;

    public MatchDetailTopView(Context context) {
        super(context);
        initView(context);
    }

    public MatchDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Vertical orientation has to be set before inflating, so the spacer sits above the bar
        // row instead of beside it.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.match_detail_top_view, this);
        mStatusView = findViewById(R.id.match_detail_top_status);
        mTitleView = findViewById(R.id.match_detail_top_title);
        findViewById(R.id.match_detail_top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back taps are dropped when no listener has been set.
                if (mDetailTopViewLisenter != null) {
                    mDetailTopViewLisenter.onClickBack();
                }
            }
        });
    }

    /**
     * 状态栏高度
     */
    public void setHeight(int statusHeight) {
        // The cast requires the spacer's parent to give LinearLayout params. setLayoutParams is
        // then called again so that the new height leads to a fresh layout pass, because changing
        // the field alone would not trigger one.
        LayoutParams params = (LayoutParams) mStatusView.getLayoutParams();
        params.height = statusHeight;
        mStatusView.setLayoutParams(params);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setDetailTopViewLisenter(DetailTopViewLisenter lisenter) {
        this.mDetailTopViewLisenter = lisenter;
    }
}
