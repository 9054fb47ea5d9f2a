/*
 * Full-screen reconnect overlay that shows either a spinner while connecting or a retry button
 * after a failure. The owner switches between the two through showReConnectView and
 * showReConnectError. Taps on retry and back go to the listener passed in the constructor.
 */
package com.melrivel.match.livekit.common.component.reconnect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;

/**
 * 断线重连浮层：状态 1 自动重连中（转圈），2/3 需要点击重连
 */
public class MatchReConnectLayout extends RelativeLayout {

    public interface MatchReConnectLayoutListener {
        void onClickReconnectLive();

        void onClickReConnectBack();
    }

    private MatchReConnectLayoutListener listener;
    private TextView msgView;
    private TextView retryView;
    private ProgressBar progressBar;
    private CallEnums.CallModeType modeType;

    public MatchReConnectLayout(Context context, MatchReConnectLayoutListener listener, CallEnums.CallModeType modeType) {
        super(context);
        this.listener = listener;
        this.modeType = modeType;
        LayoutInflater.from(context).inflate(R.layout.match_reconnect_layout, this);
        // Fills its parent, so the overlay covers the whole room beneath it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        msgView = findViewById(R.id.match_reconnect_msg);
        retryView = findViewById(R.id.match_reconnect_retry);
        progressBar = findViewById(R.id.match_reconnect_progress);
        // 浮层拦截下面房间的点击
        setClickable(true);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field through the outer instance; a null listener turns taps into
                // no-ops.
                if (MatchReConnectLayout.this.listener != null) {
                    MatchReConnectLayout.this.listener.onClickReconnectLive();
                }
            }
        });
        findViewById(R.id.match_reconnect_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MatchReConnectLayout.this.listener != null) {
                    MatchReConnectLayout.this.listener.onClickReConnectBack();
                }
            }
        });
    }

    /**
     * @param roomId 当前房间
     */
    public void showReConnectView(String roomId) {
        // Connecting state: fixed message, spinner shown, retry hidden.
        msgView.setText("正在连接直播间...");
        progressBar.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
    }

    /**
     * @param state 1 自动重连中，其他需要点击重连
     */
    public void showReConnectError(String msg, int state) {
        msgView.setText(msg);
        // Only state 1 keeps the spinner; state 2, 3 or any other value hides it and shows the
        // retry button.
        if (state == 1) {
            progressBar.setVisibility(VISIBLE);
            retryView.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            retryView.setVisibility(VISIBLE);
        }
    }
}
