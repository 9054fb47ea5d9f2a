package com.melrivel.calllib.preprocessing;

import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;

/**
 * Raw-frame observer of the Agora engine: holds the listener that takes captured frames (beauty)
 * and whether a snapshot is being taken.
 */
public class VideoPreProcessing {
    private IVideoFrameListener mVideoFrameListener;
    private boolean isShot;

    public synchronized void registerVideoFrameObserver(IVideoFrameListener listener) {
        mVideoFrameListener = listener;
    }

    public synchronized void unRegisterVideoFrameObserver() {
        mVideoFrameListener = null;
    }

    public synchronized void setShot(boolean shot) {
        isShot = shot;
    }
}
