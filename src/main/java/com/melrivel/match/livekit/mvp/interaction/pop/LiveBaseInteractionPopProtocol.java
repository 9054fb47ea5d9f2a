package com.melrivel.match.livekit.mvp.interaction.pop;

import android.widget.RelativeLayout;

/**
 *
 * @desc 弹窗相关
 */
public interface LiveBaseInteractionPopProtocol {

    /**
     * 显示加载框
     *
     * @param messageRoot
     */
    void popShowLoadingPopView(RelativeLayout messageRoot);

    /**
     * 逐步隐藏加载框
     */
    void popHiddenLoadingPopView();

    /**
     * 当前tanPop是否显示
     *
     * @return
     */
    boolean isPopShowMatchTurnTablePopView();

    /**
     * 赠送成功
     */
    void popTurnTablePopViewSendSuccess();

    /**
     * 逐步隐藏当前缘分礼物弹窗
     */
    void popHiddenMatchTurnTablePopView();

    /**
     * 关闭个人详情
     */
    void popHiddenUserDetailPopView();

    /**
     * 检测详情页是否弹出
     *
     * @return
     */
    boolean isPopShowUserDetail();

    /**
     * 分享弹窗是否显示
     * @return
     */
    boolean isPopShowSharePopView();

    /**
     * 隐藏分享POP
     */
    void popHiddenSharePopView();
}
