package com.melrivel.match.livekit.mvp.interaction.page;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.home.UserListDataBean;

/**
 * @desc 直播间页面跳转协议
 */
public interface LiveBaseInteractionPageProtocol {

    /**
     * 页面跳转到充值界面
     *
     * @param modeType
     */
    void pageToRechargePage(CallEnums.CallModeType modeType);

    /**
     * "守护"页面跳转
     *
     * @param modeType
     * @param girlUserId
     */
    void pageToGuardPage(CallEnums.CallModeType modeType, String girlUserId, int gender);

    /**
     * 控制评论的跳转
     *
     * @param modeType
     * @param id
     */
    void pageToCommentPage(CallEnums.CallModeType modeType, String id);

    /**
     * 跳转修改性别页面
     *
     * @param modeType
     */
    void pageToChangeSexPage(CallEnums.CallModeType modeType);

    /**
     * 跳转到用户详情
     *
     * @param userListDataBean
     */
    void pageToUserDetail(CallEnums.CallModeType modeType, UserListDataBean userListDataBean);

    /**
     * 跳转到Banner详情
     *
     * @param girl
     * @param user
     */
    void pageToBannerWebPage(CallEnums.CallModeType modeType, String girl, String user);

    /**
     * 跳转到Router的某个页面
     *
     * @param router
     */
    void pageToRouterPage(CallEnums.CallModeType modeType, String router);

    /**
     * 退出登录
     *
     * @param modeType
     */
    void pageToLoginOut(CallEnums.CallModeType modeType);
}
