package com.melrivel.match.livekit.common.popview.more.iview;

/**
 * 更多设置弹框
 */
public interface ILiveMatchMoreView {

    /**
     * @param status 0 关闭自动邀请 1 开启
     */
    void onSetAutoInviteSuccess(int status);
}
