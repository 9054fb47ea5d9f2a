package com.melrivel.calllib.bussiness.listener;

import com.tencent.trtc.TRTCCloudDef;

/**
 * Raw video frames for beauty processing. The YUV capture and render callbacks come from the Agora
 * path (VideoPreProcessing); the TRTC path uses the frame and GL context callbacks, which default
 * to doing nothing.
 */
public interface IVideoFrameListener {
    void onCaptureVideoFrame(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                             int yStride, int uStride, int vStride, int rotation);

    void onRenderVideoFrame(int uid, int format, int width, int height, int yStride, int uStride,
                            int vStride, int rotation, int trackedUserId, long userData, byte[] renderData);

    default void onCaptureVideoFrame(int rotation, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
    }

    default void onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
    }

    default void onGLContextCreated() {
    }

    default void onGLContextDestory() {
    }
}
