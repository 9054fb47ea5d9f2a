/*
 * Holds the intent action strings that select the kind of one-to-one call.
 * SingleCallData.initAllData compares an intent's action with four of them to choose the score
 * type, the video flag and the session media type. Any other action, RANDOM_SINGLEVIDEO included,
 * falls to the final random-video case.
 */
package com.melrivel.callkit.config;

public class CallVoIPIntent {
    /**
     * 会客直约 语音
     */
    public static final String RONG_INTENT_ACTION_VOIP_SLEEP_SINGLEAUDIO = "com.lanvelor.intent.action.voip.SLEEP_SINGLEAUDIO";

    /**
     * 会客直约 视频
     */
    public static final String RONG_INTENT_ACTION_VOIP_SLEEP_SINGLEVIDEO = "com.lanvelor.intent.action.voip.SLEEP_SINGLEVIDEO";

    public static final String APP_INTENT_ACTION_VOIP_SLEEP_COME_SINGLEPRO = "com.lanvelor.intent.action.voip.SLEEP_COME_SINGLEPRO";

    /**
     * 咨询  语音
     */
    public static final String RONG_INTENT_ACTION_VOIP_SLEEP_RANDOM_SINGLEAUDIO = "com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO";

    /**
     * 咨询  视频
     */
    public static final String RONG_INTENT_ACTION_VOIP_SLEEP_RANDOM_SINGLEVIDEO = "com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEVIDEO";

    /**
     * 会客直约 视频（女神发起）
     */
    public static final String RONG_INTENT_ACTION_VOIP_SLEEP_COME_VIDEO = "com.lanvelor.intent.action.voip.SLEEP_COME_VIDEO";

}
