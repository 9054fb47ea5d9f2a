/*
 * Holds relative API paths that RetrofitManager's timeout interceptor looks for as substrings of
 * each request URL, to give those calls a timeout other than the default.
 */
package com.garsatix.manager.net.http;

public class DynamicTimeOutUrl {

    /**
     * 需要单独设置超时时间的url
     */
    // user add moment
    public static final String USER_ADD_DYNAMIC = "api/moment/userAdd";
    // girl add Dynamic
    public static final String GIRL_ADD_DYNAMIC = "api/moment/girlAdd";
    // GIRL_upload_log
    public static final String GIRL_UPLOAD_LOG = "api/uploadlog/girlUpload";
    // User_upload_log
    public static final String USER_UPLOAD_LOG = "api/uploadlog/userUpload";
    //语音计费
    public static final String USER_CALL_AUDIO_PAY = "api/user/callSubScore";
    //视频计费
    public static final String USER_CALL_VIDEO_PAY = "api/user/videoSubScore";
    //排单扣费
    public static final String USER_CALL_SINGLEPRO_PAY = "api/user/waitVideoSubScore";
    /**
     * The only path in the 5-second group, checked by isCallPartyTimeOut.
     */
    public static final String PARTY_WHEAT_LIST = "api/vedioroom/getRoomVedioIndex";


}
