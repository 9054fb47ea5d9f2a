/*
 * Holds the integer type codes that voice-room command messages carry in their type field, so that
 * senders and receivers can tell the commands apart.
 */
package com.melrivel.match.livekit.mode.audio.cmd;

public class AudioMessageType {

    /*************************语音房专用消息*****************************/
    public static final int AUIDO_MSG_DOWN_WHEAT = 0x6A; // 下麦

    public static final int AUDIO_MSG_ON_WHEAT = 0x69; // 收到上麦邀请

    public static final int AUDIO_MSG_KICKED = 0x6C; // 踢出房间之后

    public static final int AUDIO_MSG_ROB_WHEAT = 0x6D; // 抢麦

    public static final int AUDIO_MSG_REFUSE_WHEAT = 0x70; // 拒绝上麦

    public static final int AUDIO_MSG_REALON_WHEAT = 0x6F; // 上麦


    public static final int AUDIO_MSG_ON_MUTE = 0x71; //状态设置禁麦

    public static final int AUDIO_MSG_OFF_MUTE = 0x72; // 取消禁麦

    public static final int AUDIO_MSG_ON_MUTE_TO_ME = 0x73; // 设置禁麦给我

    public static final int AUDIO_MSG_OFF_MUTE_TO_ME = 0x74; // 取消禁麦给我


    /**
     * The codes sit in two ranges, 0x69 to 0x74 and 0x81 to 0x84, and are listed out of numeric
     * order, so check the values rather than the layout before adding one.
     */
    public static final int AUDIO_MSG_GUDIAN_DATA = 0x81; // 发送守护信息


    public static final int AUDIO_MSG_JUMP = 0x83; // 进入音频池

    public static final int AUDIO_MSG_APPLAY = 0x82; // 申请上麦

    public static final int AUDIO_MSG_APPLAY_FAIL = 0x84; // 申请上麦失败


}
