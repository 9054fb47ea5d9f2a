package com.melrivel.common.config;

import android.os.Environment;

/**
 * App-wide paths and fixed values.
 */
public class Constants {

    public static final String APP_NAME = "Lanvelor";

    /** Root of external storage. */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath();

    /** Log folder, relative to FileUtils.getSDCardRoot(); holds login, match, audio, one2one... */
    public static final String LOCAL_DIRPATH = "/" + APP_NAME + "/log";

    /** Folder for saved text reports (network check). */
    public static final String SAVE_TXT = SD_PATH + "/" + APP_NAME + "/txt";

    /** Folder for compressed videos before upload. */
    public static final String COMPRESS_VIDEO = SD_PATH + "/" + APP_NAME + "/video";

    /** Folder where shared pictures are saved for the gallery. */
    public static final String SYSTEM_IMAGE_CACHE = SD_PATH + "/" + APP_NAME + "/imagecache/";

    /** Age in ms after which a matchmaker message counts as unanswered. */
    public static final long MAKER_TIME_OUT = 24 * 60 * 60 * 1000L;

    /** State sent with the WeChat auth request and returned by it. */
    public static final String WEI_STATE = "lanvelor_wx_login";
}
