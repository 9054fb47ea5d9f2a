/*
 * Builds the profile page's top bar as a vertical LinearLayout inflated from view_detail_top, with
 * a status-bar spacer, a back button and a title. Both constructors run initView, which inflates
 * the layout into this view and caches the spacer and the title. The host then sets the spacer
 * height, the title text and a back listener.
 */
package com.lanvelor.module.user.common.ui.top;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;

/**
 * 资料页上滑后出现的顶部标题栏: 状态栏占位、返回、昵称
 */
public class DetailTopView extends LinearLayout {

    public interface DetailTopViewLisenter {
        void onClickBack();
    }

    private View statusView;
    private TextView titleView;
    private DetailTopViewLisenter lisenter;

    public DetailTopView(Context context) {
        super(context);
        initView(context);
    }

    public DetailTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_detail_top, this);
        statusView = findViewById(R.id.detail_top_status);
        titleView = findViewById(R.id.detail_top_title);
        findViewById(R.id.detail_top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clicks are ignored until a listener is set, so taps before
                // setDetailTopViewLisenter do nothing.
                if (lisenter != null) {
                    lisenter.onClickBack();
                }
            }
        });
    }

    public void setDetailTopViewLisenter(DetailTopViewLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * 状态栏高度
     */
    public void setHeight(int statusHeight) {
        // Changes the spacer's height in place and re-applies the params so the layout is redone;
        // for example, 60 gives a spacer 60 px tall.
        LayoutParams params = (LayoutParams) statusView.getLayoutParams();
        params.height = statusHeight;
        statusView.setLayoutParams(params);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
