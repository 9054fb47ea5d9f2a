/*
 * Sets up a face-beauty renderer, feeds it the call service's preview frames, and serves one-shot
 * snapshots of a chosen user's rendered frames. setSkinCare builds the renderer once and registers
 * a frame listener that passes each captured frame to it; onReleaseSkin destroys the renderer and
 * unregisters the listener. snapshotVideo arms a pending snapshot by storing a uid and a callback.
 * The next rendered frame for that uid goes to the callback through snapshotFinish, which then
 * disarms it. setContext must run before setSkinCare, because the builder is given mContext.
 */
package com.melrivel.match.livekit.common.manager;

import android.content.Context;
import android.hardware.Camera;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.faceunity.beautycontrolview.FURenderer;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;
import com.melrivel.match.livekit.common.iview.ILiveSkinManager;
import com.melrivel.match.livelog.LiveLog;

public class LiveSkinManager {

    private FURenderer mFURenderer;
    private Context mContext;

    /**
     * Snapshot state, set by snapshotVideo and reset by snapshotFinish; false, -1 and null
     * together mean no snapshot is pending.
     */
    private boolean isSnapShot = false;
    private int snapUid = -1;
    private ILiveSkinManager iLiveSkinManager;

    public void setContext(Context context) {
        mContext = context;
    }

    public FURenderer getFURenderer() {
       return mFURenderer;
    }

    public void setSkinCare() {
        // Repeated calls do nothing until onReleaseSkin nulls mFURenderer, so the frame listener
        // is registered once per renderer.
        if (mFURenderer == null) {
            LiveLog.W(getClass(),"设置美颜");
            mFURenderer = new FURenderer.Builder(mContext)
                    .setPlatform(CallWorkService.getInstance().mediaPlatForm())   //设置云产商的美颜
                    .setInputTextureType(1)
                    .setOnTrackStatusChangedListener(new FURenderer.OnTrackStatusChangedListener() {
                        @Override
                        public void onTrackStatusChanged(int type, int status) {
                            AsyncBaseLogs.makeLog(getClass(),"prepareDrawFrame onTrackStatusChanged--->" + type + "===" + status);
                        }
                    })
                    .setCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT)
                    .setCreateEglContext(true)
                    .setInputLog(true)
                    .build();

            boolean result = CallWorkService.getInstance().registerPreViewVideoFrameListener(new IVideoFrameListener() {
                @Override
                public void onCaptureVideoFrame(byte[] nv21ByteArray, byte[] nv21ByteArray1, byte[] nv21ByteArray2, int mFormat, int rotation, int mWidth, int mHeight, int mLen, int mirror) {
                    // The field is read once into a local, so onReleaseSkin nulling it between the
                    // check and the call cannot cause a NullPointerException here.
                    FURenderer renderer = mFURenderer;
                    if (renderer != null) {
                        renderer.onDrawFrame(nv21ByteArray,nv21ByteArray1,nv21ByteArray2,mWidth,mHeight,mLen,mFormat,rotation,mirror);
                    }
                }

                @Override
                public void onRenderVideoFrame(int uid, int mFormat, int rotation, int mWidth, int mHeight, int mLen, int channelCount , int mirror, int mVideoMirror, long timestamp, byte[] bytes) {
                    // Only a rendered frame whose uid matches the armed snapUid fires the
                    // callback. The three plane arrays are passed as null, and the frame data
                    // travels in bytes.
                    if (isSnapShot && uid == snapUid && iLiveSkinManager != null) {
                        snapshotFinish(uid,null,null,null, mFormat, rotation,  mWidth,  mHeight, mLen, mirror, mVideoMirror, bytes);
                    }
                }
            },mFURenderer);

            // Only platform 0 needs the surface to be created here
            if (CallWorkService.getInstance().mediaPlatForm() == 0) {
                mFURenderer.onSurfaceCreated(result);
            }
        }
    }

    /**
     * 离开页面的时候销毁
     **/
    public void onReleaseSkin() {
        // The renderer's surface is destroyed before the field is nulled; from then on the capture
        // listener sees null and stops drawing.
        if (mFURenderer != null) {
            mFURenderer.onSurfaceDestroyed();
            mFURenderer = null;
        }
        // Unregistering runs even when no renderer was ever built.
        CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
    }

    /**
     * 截图
     **/
    public void snapshotVideo(int uid,ILiveSkinManager iSnapshotLocalVideo) {
        AsyncBaseLogs.makeELog("开始截图");
        // The uid and callback are stored before the call service is switched into snapshot mode,
        // so a frame that arrives right afterwards finds them set. A second call before the first
        // finishes replaces the pending uid and callback.
        this.snapUid = uid;
        this.iLiveSkinManager = iSnapshotLocalVideo;
        isSnapShot = true;
        CallWorkService.getInstance().isSnapshot(true);
    }

    private void snapshotFinish(int uid, byte[] nv21ByteArray, byte[] nv21ByteArray1, byte[] nv21ByteArray2,int mFormat, int rotation, int mWidth, int mHeight, int mLen, int mirror, int mVideoMirror, byte[] bytes) {
        if (iLiveSkinManager != null) {
            iLiveSkinManager.onSnapshotVideo(uid,nv21ByteArray,nv21ByteArray1,nv21ByteArray2,mFormat,rotation,mWidth,mHeight,mLen,mirror,mVideoMirror,bytes);
        }
        // Resetting the state after the callback limits each snapshotVideo call to at most one
        // callback.
        snapUid = -1;
        iLiveSkinManager = null;
        isSnapShot = false;
        CallWorkService.getInstance().isSnapshot(false);
    }
}
