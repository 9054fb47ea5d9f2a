/*
 * Static settings for the call library: the Agora app id, TX ids, string keys for channel name,
 * mode and call outcomes, the uid prefixes CallIdUtils uses, and log directory and file names.
 */
package com.melrivel.calllib.config;

public class CallConfig {

    public static final String AGORA_APPID = "YOUR_AGORA_APP_ID";

    public static final int TX_SDK_APPID  = 0;
    /**
     * Unlike TX_SDK_APPID these are not final, so they can be reassigned at run time; each starts
     * at zero.
     */
    public static int TX_BIZID  = 0;
    public static int TX_APPID = 0;
    public static int TX_CHANNELNAME_INT = 0;

    public static final String CHANNEL_NAME = "CHANNEL_NAME";
    public static final String CHANNEL_MODE = "CHANNEL_MODE";
    public static final String REFUSE = "REFUSE";
    public static final String BUSY_LINE = "BUSY_LINE";
    public static final String PERMISSON_REFUSE = "PERMISSON_REFUSE";

    /**
     * Two-digit prefixes CallIdUtils puts before an account's numeric part: 10 for user accounts,
     * 11 or 12 for girl accounts.
     */
    public static final int USER_10 = 10;
    public static final int GIRL_11 = 11;
    public static final int GIRL_12 = 12;

    public static final String DIRPATH = "/DemoAppagoraLog";
    public static final String RTM_LOGNAME = "rtm_log.txt";
    public static final String RTM_HISTORY_LOGNAME = "rtm_log_1.txt";
    public static final String ENGINE_LOGNAME = "agora_log.txt";
    public static final String ENGINE_HISTORY_LOGNAME = "agora_1.txt";
    public static final String TRTC_ENGINE_LOGNAME = "trtc_log.txt";

}
