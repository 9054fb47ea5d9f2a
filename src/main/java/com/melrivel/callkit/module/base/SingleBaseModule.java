/*
 * Holds the context, root view and media type shared by the call-screen modules and returns them
 * through the ISingleBaseModule accessors. After onRecycle, context() and rootView() return null,
 * while mediaType() keeps its value.
 */
package com.melrivel.callkit.module.base;

import android.content.Context;
import android.view.ViewGroup;

import com.melrivel.calllib.config.CallEnums;

/**
 * 单人通话基类
 */

public class SingleBaseModule implements ISingleBaseModule{
    private Context mContext;
    private ViewGroup mRootView;
    private CallEnums.CallMediaType mMediaType;// 通话 的 视频类型

    public SingleBaseModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType) {
        this.mContext = context;
        this.mRootView = rootView;
        this.mMediaType = mediaType;
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public ViewGroup rootView() {
        return mRootView;
    }

    @Override
    public CallEnums.CallMediaType mediaType() {
        return mMediaType;
    }



    public void onRecycle() {

        mContext = null;
        mRootView = null;
    }
}
