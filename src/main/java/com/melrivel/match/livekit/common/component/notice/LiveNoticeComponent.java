/*
 * Shows a scrolling alert banner over the root view and removes it after about 90 seconds, or when
 * the component is destroyed. showAlertView adds a MatchAlertView, starts its marquee and a
 * one-second Timer, and, when extra JSON is given, sends the alert id through MatchAlertPresenter.
 * HiddenTask counts ticks on the timer thread and posts the timeout check to the Handler, so
 * hidden runs on the thread that created the component. isShow turns a second alert into a no-op
 * while one is up.
 */
package com.melrivel.match.livekit.common.component.notice;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.LiveBaseParam;
import com.melrivel.match.livekit.common.component.notice.bean.MatchAlertBean;
import com.melrivel.match.livekit.common.component.notice.presenter.MatchAlertPresenter;
import com.melrivel.match.livekit.common.component.notice.ui.MatchAlertView;

import java.util.Timer;
import java.util.TimerTask;

public class LiveNoticeComponent extends LiveBaseComponent<LiveBaseParam, LiveNoticeComponentListener> {

    private MatchAlertPresenter mMatchAlertPresenter;
    private HiddenTask hiddenTask;
    private MatchAlertView mMatchAlertView;
    private Timer callTimer;
    /**
     * Counts one-second ticks since the banner was shown. It is reset to 0 on both start and hide.
     */
    private int hiddenTime = 0;
    private boolean isShow;

    private Handler handler = new Handler();

    public LiveNoticeComponent(ViewGroup contentRootView, Context context,
                             LiveNoticeComponentListener listener, CallEnums.CallModeType mode) {
        super(contentRootView, context, listener, mode);
        callTimer = new Timer();
    }

    @Override
    protected void createComponent(boolean intent, LiveBaseParam dataParcel) {
        mMatchAlertPresenter = new MatchAlertPresenter();
    }

    @Override
    public View componentView() {
        return mMatchAlertView;
    }

    @Override
    public void onDestroyComponent() {

        hidden();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void showAlertView(String str, String other){
        // A new alert is dropped while one is showing, and the shown text is not replaced.
        if(isShow){
            return;
        }
        isShow = true;
        if(mMatchAlertView == null){
            mMatchAlertView = new MatchAlertView(context);
        }
        // The view is detached from any earlier parent first, because addView throws for a child
        // that already has a parent.
        if(mMatchAlertView.getParent() != null){
            ((ViewGroup)mMatchAlertView.getParent()).removeView(mMatchAlertView);
        }
        rootView.addView(mMatchAlertView);
        mMatchAlertView.setText(str);
        mMatchAlertView.start();
        startAlertTimer();

        if(StringUtils.isNotEmpty(other)){
            // other is parsed as JSON into MatchAlertBean, and only getId() is sent, as a string.
            MatchAlertBean bean = new Gson().fromJson(other, MatchAlertBean.class);
            mMatchAlertPresenter.uploadAlertData(bean.getId()+"");
        }
    }

    /**
     * Each step checks for null, so this can run when nothing was shown. It also cancels any
     * pending presenter request and clears isShow, so the next showAlertView is accepted.
     */
    public void hidden(){
        if(mMatchAlertView != null){
            mMatchAlertView.stop();
            if(mMatchAlertView.getParent() != null){
                ((ViewGroup)mMatchAlertView.getParent()).removeView(mMatchAlertView);
            }
        }
        if(mMatchAlertPresenter != null){
            mMatchAlertPresenter.cancelRequest();
        }
        stopAlertTimer();
        hiddenTime = 0;
        isShow = false;
    }

    private void startAlertTimer(){
        // Stopping first cancels any earlier timer, including the one made in the constructor, and
        // leaves callTimer null. A fresh Timer is then scheduled to tick every 1000 ms, starting
        // at once.
        hiddenTime = 0;
        stopAlertTimer();
        if(hiddenTask == null){
            hiddenTask = new HiddenTask();
        }
        if(callTimer == null) {
            callTimer = new Timer();
            callTimer.schedule(hiddenTask, 0, 1000);
        }
    }

    private void stopAlertTimer(){
        if (null != hiddenTask) {
            hiddenTask.cancel();
            hiddenTask = null;
        }
        if(callTimer != null){
            callTimer.cancel();
            callTimer = null;
        }
    }

    private class HiddenTask extends TimerTask {
        @Override
        public void run() {
            hiddenTime = hiddenTime + 1;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // At 1000 ms per tick, 90 ticks hides the banner about 90 seconds after it was
                    // shown.
                    if(hiddenTime >= 90){
                        hidden();
                    }
                }
            });
        }
    }
}
