/*
 * Defines integer codes for video-room messages as public constants, one per message kind, with no
 * behaviour of their own. The values are not declared in numeric order, and no two constants share
 * a value, so a new code must pick a value not yet used.
 */
package com.melrivel.match.livekit.mode.video.cmd;

public class VideoMessageType {

    public static final int VIDEO_MSG_JUMP = 0x01;
    public static final int VIDEO_MSG_ON_WHEAT = 0x05;   //上麦

    public static final int VIDEO_MSG_DOWN_WHEAT = 0x06;   //下麦
    public static final int VIDEO_MSG_KICKED = 0x08;   //踢掉

    public static final int VIDEO_MSG_UPDATE_NUM = 0x09;   //更新人数

    public static final int VIDEO_MSG_ROB_MAN_WHEAT = 0x0A;   //抢男嘉宾麦位

    public static final int VIDEO_MSG_REALON_WHEAT = 0x0B;   //重新上麦通知

    public static final int VIDEO_MSG_REFUSE_WHEAT = 0x0C;   //拒绝上麦通知

    public static final int VIDEO_MSG_ROB_GIRL_WHEAT = 0x0D;   //抢女嘉宾麦位
    public static final int VIDEO_MSG_MATCH_GUARDIAN = 0x0E;   //陪伴选择嘉宾守护消息
    public static final int VIDEO_MSG_GIRL_GUARDIAN = 0x0F;   //陪伴选择嘉宾回应守护消息
    //重连

    public static final int VIDEO_MSG_RE_ROB_MAN_WHEAT = 0X19;//重连男嘉宾麦位

    /**
     * Together with the code above, 0x19 to 0x1C are the RE_ variants of earlier codes: 0x19 pairs
     * by name with 0x0A, 0x1A with 0x0D, 0x1B with 0x0B and 0x1C with 0x0C.
     */
    public static final int VIDEO_MSG_RE_ROB_GIRL_WHEAT = 0X1A;//重连女嘉宾麦位

    public static final int VIDEO_MSG_RE_REALON_WHEAT = 0X1B;//重新上麦通知

    public static final int VIDEO_MSG_RE_REFUSE_WHEAT = 0X1C;//拒绝上麦通知



    /**
     * 0x17 and 0x18 sit numerically just below the RE_ block, although they are declared after it.
     */
    public static final int VIDEO_MSG_NEW_DOWN_WHEAT = 0X17; // 聊完了天，下麦


    public static final int VIDEO_NEW_MSG_KICKED = 0X18;//陪伴被玩家踢掉麦序列

    /**
     * The 0x2A to 0x2F range is declared out of order, and 0x2D appears further down as
     * VIDEO_CHAT_LINK_MATCH.
     */
    public static final int VIDEO_MSG_CHANGE_SEX = 0x2B;   //转换座位


    public static final int VIDEO_MSG_WELCOME = 0x2A;   //迎宾

    public static final int VIDEO_MSG_EXCLUSIVE_TIME = 0x2C;   //专属倒计时


    public static final int VIDEO_MSG_USER_GUARDIAN = 0x2E; // 翻牌推荐2:15推荐

    public static final int VIDEO_CHAT_GIFT_GILR = 0x2F; // 打赏推荐2:47推荐


    /**
     * Codes 0x21 to 0x28 form one group, with 0x21 declared after 0x22; 0x29 is left unused.
     */
    public static final int VIDEO_MSG_CROSS_APPLY = 0x22; // 连线 -》申请

    public static final int VIDEO_MSG_AUDIENCE_ON_WHEAT = 0x21;

    public static final int VIDEO_MSG_CROSS_ACCEPT = 0x23; //主播连麦申请通过

    public static final int VIDEO_MSG_CROSS_START = 0x24; //连麦发送给所有人

    public static final int VIDEO_MSG_CHANNEL_SAVE_CROSS = 0x25; //连麦通道超时离开通知

    public static final int VIDEO_MSG_CHANNEL_START_CROSS = 0x26; // 主播成功进入对方频道可以开始通话

    public static final int VIDEO_MSG_CROSS_FAIL = 0x27; // 主播或许观众在和对方通道超时

    public static final int VIDEO_MSG_CROSS_FAIL_CHANNEL = 0x28; //主播在通话过程中主渠道超时 //通知观众


    public static final int VIDEO_CHAT_ZAN_GILR = 0X15; // 接待赞女嘉宾
    public static final int VIDEO_CHAT_ZAN_MATCH = 0X16; // 接待赞男嘉宾

    public static final int VIDEO_CHAT_LINK_MATCH = 0X2D;   //角标信息

    /**
     * 0x71 to 0x74 start a separate range well above the rest, so 0x30 to 0x70 are unused here.
     */
    public static final int VIDEO_MSG_ON_MUTE = 0X71;   //静音
    public static final int VIDEO_MSG_OFF_MUTE = 0X72;   //关静音

    public static final int VIDEO_MSG_ROB_JUMP_ROOM = 0X73;   //抢人后跳转房间

    public static final int VIDEO_MSG_ROB_ERROR_DOWN = 0x74; // 抢的麦位有问题，需要下麦


}
