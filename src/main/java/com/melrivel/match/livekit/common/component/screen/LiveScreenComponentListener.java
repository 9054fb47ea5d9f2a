/*
 * Callbacks that LiveScreenComponent sends to its host. They cover taps and long presses on
 * message heads, taps on messages by their type, and scroll start and end from the message list.
 * They also cover apply taps allowed by the apply state and change-sex taps. Each fires only while
 * the component still holds its listener, which it drops on destroy.
 */
package com.melrivel.match.livekit.common.component.screen;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.melrivel.calllib.bean.CallMsgCmdBean;

public interface LiveScreenComponentListener {

    /**
     * 公屏点击事件回调
     * @param user_id
     * @param userName
     * @param headUrl
     * @param remark
     * @param vipBean
     */
    void onScreenComponentUserCardInfoClickByScreen(String user_id, String userName, String headUrl, String remark, VipStatusBean.Data vipBean);

    /**
     * 公屏长按回调
     * @param callMsgCmdBean
     */
    void onScreenComponentUserCardInfoLongClickByScreen(CallMsgCmdBean callMsgCmdBean);

    /**
     * 输入弹幕回调
     */
    void onScreenComponentDigressWheatScreen(CallMsgCmdBean callMsgCmdBean);

    /**
     * 滚动开始回调
     */
    void onScreenComponentScrollStart();

    /**
     * 滚动结束回调
     */
    void onScreenComponentScrollEnd();

    /** 点击公屏消息，女生号操作 */
    void onScreenComponentWheatGirlClickByScreen();

    /** 点击赞，男生操作 */
    void onScreenComponentMatchLikeByScreen();

    /** 点击赞，女神操作 */
    void onScreenComponentGirlLikeByScreen();

    /**
     * 点击申请上麦回调
     */
    void onScreenComponentApplyWheatByScreen();

    /**
     * 切换性别回调
     */
    void onScreenComponentChangeSex();

}
