/*
 * Declares the media operations of the exclusive-room presenter, which LiveExclusiveLiveServiceImp
 * implements: binding a call listener, joining or rejoining the room channel, building, placing
 * and removing the host and guest video surfaces, preview control, recording volume and client
 * role. Callers bind the listener before connecting.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.liveservice;

import android.view.SurfaceView;

import com.melrivel.match.livekit.mode.exclusive.presenter.servicelisten.LiveExclusiveServiceListenerImp;

public interface LiveExclusiveLiveServiceProtocol {

    // 设置监听
    void onBindLiveService(LiveExclusiveServiceListenerImp liveExclusiveServiceListener);

    // 连接专属房间
    boolean connectExclusiveRoom();

    // 重新连接媒体
    boolean reConnectMedia();

    // 设置房主视频配置
    void setMasterVideoConfig();

    // 设置男嘉宾视频配置
    void setManVideoConfig();

    // 设置女嘉宾视频配置
    void setGirlVideoConfig();

    // 添加房主视频界面
    void addMasterAdapterView(SurfaceView surface);

    // 添加男嘉宾视频界面
    void addManAdapterView(SurfaceView surface);

    // 添加女嘉宾视频界面
    void addGirlAdapterView(SurfaceView surface);

    // 删除房主视频界面
    void removeMasterAdapterView();

    // 删除女嘉宾视频界面
    void removeGirlAdapterView();

    // 删除当前用户视频界面
    void removeUserVideoAdapterView();

    // 创建远端视频
    SurfaceView createRemoteRendererView(int uid);

    // 调整录音音量
    void adjustRecordingSignalVolume(int mode);

    // 预览
    int startPreview();
    /**
     * Like startPreview, returns the int code from the call service, which the implementation
     * passes through unchanged.
     */
    int stopPreview();

    // 设置通话角色
    void setClientRole(int role);
}
