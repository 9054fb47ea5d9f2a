/*
 * Shows an overlay of call network health fed by RTC engine callbacks. onNetworkQuality sets the
 * status dot and text and may raise a short warning tip. onRtcStats fills the detail labels and
 * measures download speed. Quality reports are ignored until showNetView(true) makes the overlay
 * visible, and that call also resets the tip timers. Warning tips for this side and the other side
 * are each limited to one per 30 seconds and hide 2 seconds after showing.
 */
package com.melrivel.callkit.module.video.network;

import android.content.Context;
import android.net.TrafficStats;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.melrivel.callkit.R;

import io.agora.rtc.IRtcEngineEventHandler;

import java.text.DecimalFormat;

public class SingleNetWorkView extends FrameLayout {
    private Context mContext;
    private RelativeLayout mNetWorkView;
    private View netStatusView;
    private TextView netStatusTextView;
    private ImageView netStatusImageView;
    private LinearLayout netDetailView;
    private TextView delayTextView;
    private LinearLayout netInfoView;
    private TextView speedTextView;
    private TextView cpuTextView;
    private TextView memoryTextView;
    private TextView bitTextView;
    private TextView netTipTextView;
    /**
     * Holds the device-wide received byte count and the time of the previous speed sample. Zero
     * means no sample has been taken yet.
     */
    private long rxtxTotal = 0;
    private long lastTime = 0;
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    /**
     * Records when each side's warning was last shown. Zero lets the next warning through at once,
     * and showNetView(true) resets both to zero.
     */
    private long selfTipTime = 0L;
    private long otherTipTime = 0L;
    /**
     * Tracks whether the detail panel is open; it starts closed and is flipped by tapping the info
     * row.
     */
    private boolean isOpen = false;
    private boolean isShowNetView = false;


    public SingleNetWorkView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initNetWorkUI();
    }

    private void initNetWorkUI() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_net_work_layout, this);
        mNetWorkView = view.findViewById(R.id.single_net_root_view);
        netStatusView = view.findViewById(R.id.view_net_status);
        netStatusTextView = view.findViewById(R.id.tv_net_status);
        netStatusImageView = view.findViewById(R.id.iv_net_status);
        netDetailView = view.findViewById(R.id.ll_net_detail);
        delayTextView = view.findViewById(R.id.tv_delay);
        netInfoView = view.findViewById(R.id.ll_net_info);
        speedTextView = view.findViewById(R.id.tv_net_speed);
        cpuTextView = view.findViewById(R.id.tv_cpu);
        memoryTextView = view.findViewById(R.id.tv_memory);
        bitTextView = view.findViewById(R.id.tv_bit);
        netTipTextView = view.findViewById(R.id.net_work_tip);
        //刚开始默认不展示
        showNetView(false);
        // Flips the detail panel's visibility and swaps the status icon so the icon matches the
        // panel's state.
        netInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    isOpen = false;
                    netDetailView.setVisibility(View.GONE);
                    netStatusImageView.setImageResource(R.mipmap.icon_net_open);
                } else {
                    isOpen = true;
                    netDetailView.setVisibility(View.VISIBLE);
                    netStatusImageView.setImageResource(R.mipmap.icon_net_close);
                }
            }
        });
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (!isShowNetView) {
            return;
        }
        // Reports where both qualities equal 8 are skipped entirely, leaving the last status on
        // screen.
        if (txQuality == 8 && rxQuality == 8) {
            return;
        }
        AsyncBaseLogs.makeELog("Net onNetworkQuality：" + uid + "  tx：" + txQuality + "  rx：" + rxQuality);
        // uid 0 is handled as this device, and only it updates the status dot and text. Any other
        // uid can only raise the other-side tip.
        if (uid == 0) {
            // Only values from 1 to 3 count as good. A value of 0 or below, or 4 and up, in either
            // direction marks the link unstable; for example, tx 2 with rx 5 gives the red dot.
            if ((txQuality <= 0 || txQuality >= 4) || (rxQuality <= 0 || rxQuality >= 4)) {
                netStatusView.setBackgroundResource(R.drawable.call_net_point_red);
                netStatusTextView.setText("网络不稳定");
                // The 30 second check stops the warning from reappearing on every report while the
                // link stays bad.
                if (selfTipTime == 0 || (System.currentTimeMillis() - selfTipTime) > 30000) {
                    showNetTip(true);
                }
            } else {
                netStatusView.setBackgroundResource(R.drawable.call_net_point_green);
                netStatusTextView.setText("网络流畅");
            }
        } else {
            if ((txQuality <= 0 || txQuality >= 4) || (rxQuality <= 0 || rxQuality >= 4)) {
                if (otherTipTime == 0 || (System.currentTimeMillis() - otherTipTime) > 30000) {
                    showNetTip(false);
                }
            }
        }
    }

    /**
     * Fills the labels and drives updateNetSpeed, so speed is measured over the gap between
     * successive stats callbacks.
     */
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        delayTextView.setText("延迟：" + rtcStats.lastmileDelay + "ms");
        cpuTextView.setText("CPU：" + rtcStats.cpuTotalUsage + "%");
        memoryTextView.setText("内存：" + rtcStats.memoryTotalUsageRatio + "%");
        bitTextView.setText("码率：" + rtcStats.txVideoKBitRate);
        updateNetSpeed();
    }

    public void showNetView(boolean isShow) {
        isShowNetView = isShow;
        if (isShow) {
            selfTipTime = 0;
            otherTipTime = 0;
            mNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNetWorkView.setVisibility(View.GONE);
        }
    }

    private void updateNetSpeed() {
        long receive = TrafficStats.getTotalRxBytes();
        //默认按2秒间隔估算下载速度
        long now = System.currentTimeMillis();
        // The first sample has no previous total and reports 0.
        double netSpeed = rxtxTotal == 0 ? 0 : 1000 * (receive - rxtxTotal) / 2000.0d;
        if (lastTime != 0 && now > lastTime) {
            // Bytes received since the last sample are scaled from milliseconds to a per-second
            // rate, and the long division truncates to whole bytes. For example, 512000 bytes over
            // 2000 ms gives 256000 B/s, shown as 250KB/s.
            netSpeed = 1000 * (receive - rxtxTotal) / (now - lastTime);
        }
        lastTime = now;
        rxtxTotal = receive;
        speedTextView.setText("网速：" + showSpeed(netSpeed));
    }

    /**
     * Below 1 MiB/s the speed shows as whole kilobytes, truncated. At or above that, it shows as
     * megabytes with two decimals, so 3145728 B/s becomes 3.00MB/s.
     */
    private String showSpeed(double speed) {
        if (speed >= 1024 * 1024) {
            return showFloatFormat.format(speed / (1024 * 1024)) + "MB/s";
        } else {
            return (int) (speed / (1024)) + "KB/s";
        }
    }

    /**
     * Hides the tip after its display time. Removing itself from the view also drops any other
     * pending copy of the same hide.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (netTipTextView != null) {
                netTipTextView.setVisibility(View.GONE);
                netTipTextView.removeCallbacks(runnable);
            }
        }
    };

    public void showNetTip(boolean isSelf) {
        // While a tip is showing, a new request is retried after 2 seconds and checks the 30
        // second limit again then. If a tip for the same side was shown in the meantime, the retry
        // is dropped.
        if (netTipTextView.getVisibility() == View.VISIBLE) {
            netTipTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long tipTime = isSelf ? selfTipTime : otherTipTime;
                    if (tipTime == 0 || (System.currentTimeMillis() - tipTime) > 30000) {
                        showNetTip(isSelf);
                    }
                }
            }, 2000);
        } else {
            if (isSelf) {
                Log.e("AsyncBaseLogs", "当前网络不稳定");
                netTipTextView.setText("当前网络不稳定");
                // The time stamped here is what the 30 second checks in onNetworkQuality and in
                // the retry read.
                selfTipTime = System.currentTimeMillis();
            } else {
                Log.e("AsyncBaseLogs", "对方网络不稳定");
                netTipTextView.setText("对方网络不稳定");
                otherTipTime = System.currentTimeMillis();
            }
            netTipTextView.setVisibility(View.VISIBLE);
            // Any earlier pending hide is cancelled first so that this tip stays on screen for a
            // full 2 seconds.
            netTipTextView.removeCallbacks(runnable);
            netTipTextView.postDelayed(runnable, 2000);
        }
    }

}
