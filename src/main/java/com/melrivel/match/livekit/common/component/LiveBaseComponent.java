/*
 * Base for live-room UI components. The constructor keeps the parent view group, context, listener
 * and call mode for subclasses. renderComponent forwards to createComponent, and
 * removeComponentView detaches whatever componentView returns from its current parent.
 */
package com.melrivel.match.livekit.common.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrivel.calllib.config.CallEnums;

/**
 * 直播间UI组件基类
 * P 组件渲染参数，L 组件事件回调
 */
public abstract class LiveBaseComponent<P extends LiveBaseParam, L> {

    protected ViewGroup rootView;
    protected Context context;
    protected L listener;
    protected CallEnums.CallModeType modeType;

    public LiveBaseComponent(ViewGroup rootView, Context context, L listener, CallEnums.CallModeType modeType) {
        this.rootView = rootView;
        this.context = context;
        this.listener = listener;
        this.modeType = modeType;
    }

    /**
     * 渲染组件
     */
    public void renderComponent(boolean isRecreate, P params) {
        // isRecreate and params are passed through unchanged; the subclass decides what they mean.
        createComponent(isRecreate, params);
    }

    protected abstract void createComponent(boolean isRecreate, P params);

    public abstract View componentView();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroyComponent();

    /**
     * 从父布局移除组件视图
     */
    public void removeComponentView() {
        // Does nothing when the view has not been created yet (null) or is already detached.
        View view = componentView();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
