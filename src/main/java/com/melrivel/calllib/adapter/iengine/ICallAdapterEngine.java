/*
 * Adds to the base engine contract a bitmap filter setter plus registration and removal of a
 * custom capture frame listener.
 */
package com.melrivel.calllib.adapter.iengine;

import android.graphics.Bitmap;

import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;

public interface ICallAdapterEngine extends ICallBaseAdapterEngine {
    public void setFilter(Bitmap bitmap);

    public void registerCustomCapture(IVideoFrameListener videoFrameListener);

    public void unRegisterCustomCapture();
}
