/*
 * Groups the integer event codes and string feature names used when reporting exposure, click and
 * page actions.
 */
package com.garsatix.manager.report;

public class ReporterConstant {

    /**
     * Codes 0 to 9 come in pairs: an even code for an exposure and the next odd code for its
     * click, e.g. TOP_GIRL_EXPOSURE 8 and TOP_GIRL_CLICK 9.
     */
    public static final int NORMAL_EXPOSURE = 0;//普通女神推荐曝光
    public static final int NORMAL_CLICK = 1;//普通女神推荐点击

    public static final int MATCH_EXPOSURE = 2;//匹配主页面推荐女次
    public static final int MATCH_CLICK = 3;//今日推荐点击控制区

    public static final int SINGLE_PRO_EXPOSURE = 4;//单品展示
    public static final int SINGLE_PRO_CLICK = 5;//单品点击

    public static final int TOP_MATCH_EXPOSURE = 6;//顶上本妹曝光
    public static final int TOP_MATCH_CLICK = 7;//顶上本妹点击

    public static final int TOP_GIRL_EXPOSURE = 8;//头图本妹曝光
    public static final int TOP_GIRL_CLICK = 9;//头图本妹点击

    /**
     * The video codes step by ten, and VOD_SHOW shares the value 0 with NORMAL_EXPOSURE, so a code
     * alone does not say which group it belongs to.
     */
    public static final int VOD_SHOW=0;//视频展示在CVideoCutInfo
    public static final int VOD_CHAT=10;//视频聊天
    public static final int VOD_FOCUS=20;//视频关注CFollowPromotion
    public static final int VOD_MATCH=30;//视频匹配CMatchBtmPromotion
    public static final int VOD_PLAY_FINISH=40;//视频播放完成CVideoRecommendInfo
    public static final int VOD_USER_DETAIL=50;//用户详情CClickInfo

    /**
     * Paired by name with the LOG_TODAY codes below; those values run 1 to 6, but not in show,
     * close, send order.
     */
    public static final String LOG_TODAY_RECOMMEND = "today_recommend";//today_recommend
    public static final int LOG_TODAY_BOY_SHOW = 5;//男神个人页展
    public static final int LOG_TODAY_BOY_CLOSE = 1;//男神个人关
    public static final int LOG_TODAY_BOY_SEND = 2;//男神个人页发信
    public static final int LOG_TODAY_GIRL_SHOW = 6;//女神个人页展
    public static final int LOG_TODAY_GIRL_CLOSE = 3;//女神个人页关
    public static final int LOG_TODAY_GIRL_SEND = 4;//女神个人页发信

    //视频匹配等待后出现的统计界面  如果对面挂了
    public static final String LOG_WAIT = "wait_vedio_recommend";
    /**
     * reporterWaitGirlLog in ReporterPresenter always sends LOG_WAIT as the feature, with one of
     * these codes as the event.
     */
    public static final int  LOG_WAIT_SHOW = 0;//页面展示
    public static final int  LOG_WAIT_CANCEL = 1;//页面取消等待
    public static final int  LOG_WAIT_ACCEPT = 2;//页面接受聊天
    public static final int  LOG_WAIT_CHAT = 3;//视频匹配聊天页面
    public static final int  LOG_WAIT_USER_INFO = 4;//用户个人页面（头像）


    /**
     * Both left-recommend feature names share the LOG_LEFT codes, which run 0 to 6.
     */
    public static final String  LOG_LEFT_PAIR="left_recommend_pair";//left_recommend_pair   剩余界面不聊天正在匹配页面访问动作   剩余推荐界面配对前离开ab test
    public static final String LOG_LEFT_WAIT="left_recommend_wait";//剩余推荐界面配对后不聊天等待相关统计
    public static final int LOG_LEFT_SHOW = 0;//展示
    public static final int LOG_LEFT_ACCEPT_BOTTOM= 1;//匹配按钮点击
    public static final int LOG_LEFT_ACCEPT_IMAGE = 2;//匹配头像点击
    public static final int LOG_LEFT_NEXT = 3;//下一个点击
    public static final int LOG_LEFT_BUTTOM_EXIT=4;//返回按钮离开
    public static final int LOG_LEFT_TOP_EXIT=5;//返回按钮离开(新界面右上角三角点)
    public static final int LOG_LEFT_BUTTOM_CANCEL=6;

}
