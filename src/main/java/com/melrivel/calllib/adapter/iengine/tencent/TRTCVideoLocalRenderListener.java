/*
 * Passes the TRTC local frame-processing callbacks on to an optional IVideoFrameListener that can
 * be set or removed at any time; with none set, each callback does nothing and onProcessVideoFrame
 * returns 0.
 */
package com.melrivel.calllib.adapter.iengine.tencent;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;

public class TRTCVideoLocalRenderListener implements TRTCCloudListener.TRTCVideoFrameListener {

    private IVideoFrameListener iVideoFrameListener;
    public void setVideoFrameListener(IVideoFrameListener iVideoFrameListener)
    {
        this.iVideoFrameListener = iVideoFrameListener;
    }
    public void removeVideoFrameListener()
    {
        this.iVideoFrameListener = null;
    }

    @Override
    public void onGLContextCreated() {
        // The field is read once into a local, so a removal between the null check and the call
        // cannot cause a NullPointerException.
        IVideoFrameListener listener = this.iVideoFrameListener;
        if(listener != null)
        {
            listener.onGLContextCreated();
        }
    }

    @Override
    public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
        IVideoFrameListener listener = this.iVideoFrameListener;
        if(listener != null)
        {
            listener.onProcessVideoFrame(srcFrame,dstFrame);
        }
        return 0;
    }

    @Override
    public void onGLContextDestory() {
        IVideoFrameListener listener = this.iVideoFrameListener;
        if(listener != null)
        {
            listener.onGLContextDestory();
        }
    }

}
