/*
 * Full-screen container for the lucky-wheel view that switches its own visibility and tracks
 * whether it is showing. showTurnView records the call mode and passes it to the inner
 * MatchTurntableView. hiddenView hides the container without detaching it, while onDestroy tears
 * down the inner view and removes this container from its parent. As the wheel's
 * OnTurnTableListener, it reopens itself with the last mode when asked.
 */
package com.melrivel.match.livekit.common.popview.turntable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.turntable.widget.MatchTurntableView;

/**
 * 房间里的幸运转盘皮层，承载 MatchTurntableView
 */
public class MatchTurntablePopView extends RelativeLayout implements MatchTurntableView.OnTurnTableListener {

    private MatchTurntableView turntableView;
    private CallEnums.CallModeType modeType;
    /**
     * The flag mirrors what showTurnView and hiddenView last set; isShow reads it without checking
     * the actual view visibility.
     */
    private boolean isShow;

    public MatchTurntablePopView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.match_turntable_pop_view, this);
        turntableView = findViewById(R.id.match_turntable_view);
        turntableView.setOnTurnTableListener(this);
    }

    public void setIMatchTurntablePopView(IMatchTurntablePopView iMatchTurntablePopView) {
        turntableView.setIMatchTurntablePopView(iMatchTurntablePopView);
    }

    public void showTurnView(CallEnums.CallModeType modeType) {
        this.modeType = modeType;
        isShow = true;
        turntableView.setModeType(modeType);
        setVisibility(VISIBLE);
        // bringToFront raises the wheel above its sibling views in the same parent before the
        // inner view is told to show.
        bringToFront();
        turntableView.setShowView(true);
    }

    public void hiddenView() {
        isShow = false;
        turntableView.setShowView(false);
        turntableView.hiddenView();
        setVisibility(GONE);
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 转盘礼物送出成功
     */
    public void sendGiftSuccess() {
        turntableView.sendGiftSuccess();
    }

    public void onDestroy() {
        turntableView.onDestroy();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 结果页点“再抽一次”时转盘已隐藏，重新显示
     */
    @Override
    public void reShowTurnView() {
        // This reuses the mode saved by the last showTurnView; if the wheel was never shown,
        // modeType is null.
        showTurnView(modeType);
    }
}
