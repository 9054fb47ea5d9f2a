/*
 * Integer command codes that tag call messages by event: sending, gifts, likes, blocking and
 * unblocking, guard and VIP status, 1v1 toggling, RTM connection and group joins. No two codes
 * share a value. The 300-range codes separate gift and like updates made locally, by the server or
 * by other users.
 */
package com.melrivel.calllib.bussiness.cmd;

public class CallBaseMessageCmd {


    //送礼物
    public static final int CALL_MSG_GIFT_CMD = 7;
    //本地更新礼物数据
    public static final int CALL_MSG_LOCAL_UPDATE_GIFT = 303;
    //系统服务端更新礼物数据
    public static final int CALL_MSG_SYSTEM_UPDATE_GIFT = 302;
    //其他人送礼引起的更新礼物数据
    public static final int CALL_MSG_OTHER_GIFT_CMD = 300;
    //点赞
    public static final int CALL_MSG_GIRL_ZAN_CMD = 16;
    //其他人点赞
    public static final int CALL_MSG_OTHER_ZAN_CMD = 301;


    public static final int CALL_MSG_SEND_CMD = 2;

    public static final int CALL_1V1_OPEN_OR_CLOSE_CMD = 4;

    public static final int CALL_MSG_USER_GUARD_CMD = 19;

    public static final int CALL_MSG_USER_VIP_CMD = 20;

    //拉黑
    public static final int CALL_MSG_BAND_CMD = 17;
    //解除拉黑
    public static final int CALL_MSG_CANCEL_BAND_CMD = 18;

    public static final int CALL_CONNECTING_RTM_CMD = 30;

    public static final int CALL_MSG_ADD_GROUP_CMD = 29;





}
