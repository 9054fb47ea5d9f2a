/*
 * Callback with a single method, run once a slide-back gesture has completed.
 */
package com.melrivel.conversation.widget.slideback;

/**
 * 侧划返回完成
 */
public interface SlideBackCallBack {
    void onSlideBack();
}
