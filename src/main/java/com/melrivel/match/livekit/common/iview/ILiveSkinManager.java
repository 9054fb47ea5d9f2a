/*
 * Declares one callback that delivers a captured video frame as separate Y, U and V buffers, with
 * format, rotation, size and mirror flags.
 */
package com.melrivel.match.livekit.common.iview;

/**
 * 视频截图回调（举报时截取对方画面），帧数据与 IVideoFrameListener 一致
 */
public interface ILiveSkinManager {

    void onSnapshotVideo(int uid, byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int format, int rotation, int width, int height,
                         int length, int mirror, int videoMirror, byte[] bytes);
}
