package com.melrivel.match.livekit.mode.video.interaction.leave;

import android.view.ViewGroup;

/**
 * Description:  直播间退出委托协议
 */
public interface LiveVideoLeavePageProtocol {

    /**
     * 退出只移除弹出层
     */
    void pageToLeaveLiveForPop(int type);

    /**
     * 退出包含销毁事物流程
     */
    void pageToLeaveLiveForDestroy(int type);


    /**
     * 退出包含销毁事物流程
     * 其他界面，切换房间代码
     * @param roomName  房间名称
     * @param channelName  频道名称
     * @param roomId    房间id
     * @param userId    房主id
     */
    void pageToChangeLiveForDestroy(String roomName, String channelName, String roomId, String userId);

    /**
     * 滚动页面切换房间
     * @param roomName  房间名称
     * @param channelName  频道名称
     * @param roomId    房间id
     * @param userId    房主id
     */
    void scrollToChangeLiveForDestroy(ViewGroup liveViewContainer, String roomName, String channelName, String roomId, String userId);



}
