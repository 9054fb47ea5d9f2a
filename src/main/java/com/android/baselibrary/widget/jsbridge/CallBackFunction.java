package com.android.baselibrary.widget.jsbridge;

/**
 * The answer to a bridge call, in either direction.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
