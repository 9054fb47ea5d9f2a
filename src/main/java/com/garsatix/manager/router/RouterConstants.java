/*
 * Defines the route strings that name screens: each is the shared scheme, usually followed by a
 * module prefix that ends in "/", and then a page name. RouterUtil tests actions against these
 * values, by equality for the tab lists and the prize draw and by contains for the two match
 * rooms, and passes every other action to Routers. When Path.create parses one of these strings,
 * the module becomes the segment after the scheme node.
 */
package com.garsatix.manager.router;

public class RouterConstants {
    public static final String SCHEME = "huhuspeed://";
    /**
     * Each prefix carries its trailing slash, so the constants join it directly to the page name.
     */
    private static final String MODULE_INVITATION = "invitation/";
    private static final String MODULE_USERINFO = "userInfo/";
    private static final String MODULE_CHAT = "chat/";
    private static final String MODULE_DYNAMIC = "dynamic/";
    private static final String MODULE_COMMENT = "comment/";
    private static final String MODULE_CERTIFATION = "certification/";
    private static final String MODULE_MATCH = "match/";
    private static final String MODULE_MINE = "mine/";
    private static final String MODULE_RECHARGE = "recharge/";

    /**
     * A route with no module parses to two segments, the scheme node and the host, which here is
     * "main".
     */
    public static final String MAIN_ACTIVITY = SCHEME + "main";

    public static final String FIRSTLOAD_ACTIVITY = SCHEME + "first_load";

    public static final String WEB_NORMAL_ACTIVITY = SCHEME + "web_normal";

    /*
    邀请模块
     */
    public static final String INVITATION_BY_INDEX_ACTIVITY = SCHEME + MODULE_INVITATION + "index_activity";

    public static final String USERINFO_BY_MATCHVIDEO_ACTIVITY = SCHEME + MODULE_USERINFO + "user_match_video_activity";
    public static final String USERINFO_BY_MATCH_ACTIVITY = SCHEME + MODULE_USERINFO + "user_detail_match_activity";
    public static final String USERINFO_BY_USERDETAIL_ACTIVITY = SCHEME + MODULE_USERINFO + "user_detail_activity";
    public static final String USERINFO_BY_PHONE_CHANGE_ACTIVITY = SCHEME + MODULE_USERINFO + "phone_change_activity";
    public static final String USERINFO_BY_PHONE_SEX_CHANGE_ACTIVITY = SCHEME + MODULE_USERINFO + "phone_sex_change_activity";
    public static final String USERINFO_BY_PHONE_BIND_ACTIVITY = SCHEME + MODULE_USERINFO + "phone_bind_activity";
    public static final String USERINFO_BY_SEX_CHANGE_ACTIVITY = SCHEME + MODULE_USERINFO + "sex_change_activity";

    public static final String USERINFO_BY_HISTORY_ACTIVITY = SCHEME + MODULE_USERINFO + "history_activity";
    public static final String DATA_DYNAMIC_ACTIVITY = SCHEME + MODULE_USERINFO + "data_dynamic_activity";


    public static final String USERINFO_BY_GIRLDETAIL_ACTIVITY = SCHEME + MODULE_USERINFO + "girl_detail_activity";

    public static final String GROUP_DETAIL_ACTIVITY = SCHEME + MODULE_CHAT + "group_detail_activity";
    public static final String GROUP_MEMBER_LIST_ACTIVITY = SCHEME + MODULE_CHAT + "group_member_list_activity";
    public static final String GROUP_MEMBER_MANAGER_ACTIVITY = SCHEME + MODULE_CHAT + "group_member_manager_activity";
    public static final String GROUP_MEMBER_ACTIVITY = SCHEME + MODULE_CHAT + "group_member_activity";
    public static final String GROUP_MEMBER_DELETE_ACTIVITY = SCHEME + MODULE_CHAT + "group_member_delete_activity";
    public static final String RECENT_VISITOR_LIST_ACTIVITY = SCHEME + MODULE_CHAT + "recent_visitor_list_activity";
    public static final String MAKER_SETTING_ACTIVITY = SCHEME + MODULE_CHAT + "maker_setting_activity";

    public static final String SEND_DYNAMIC_ACTIVITY = SCHEME + MODULE_DYNAMIC + "dynamic_send_activity";
    public static final String VIDEO_DYNAMIC_ACTIVITY = SCHEME + MODULE_DYNAMIC + "dynamic_video_activity";
    public static final String DETAIL_DYNAMIC_ACTIVITY = SCHEME + MODULE_DYNAMIC + "dynamic_detail_activity";
    public static final String TOPIC_DYNAMIC_ACTIVITY = SCHEME + MODULE_DYNAMIC + "dynamic_topic_activity";

    /**
     * "index_activity" is used under several modules, so only the module segment tells these
     * routes apart.
     */
    public static final String COMMENT_ACTIVITY = SCHEME + MODULE_COMMENT + "index_activity";
    public static final String CERTIFATION_BY_CONTENT_ACTIVITY = SCHEME + MODULE_CERTIFATION + "cert_activity";

    public static final String CERTIFATION_BY_INDEX_ACTIVITY = SCHEME + MODULE_CERTIFATION + "index_activity";
    /**
     * RouterUtil.checkMatchRoom tests actions against this value and MATCH_VIDEO_ACTIVITY with
     * contains, so both go through a permission check and an event, while MATCH_SEARCH_ACTIVITY
     * opens directly through Routers.
     */
    public static final String MATCH_AUDIO_ACTIVITY = SCHEME + MODULE_MATCH + "match_audio_activity";
    public static final String MATCH_SEARCH_ACTIVITY = SCHEME + MODULE_MATCH + "match_search_activity";
    public static final String MATCH_VIDEO_ACTIVITY = SCHEME + MODULE_MATCH + "match_video_activity";

    public static final String VIP_ACTIVITY = SCHEME + MODULE_MINE + "vip_activity";

    public static final String RECHARGE_BY_INDEX_ACTIVITY = SCHEME + MODULE_RECHARGE + "index_activity";

    /**
     * RouterUtil.checkByEvent matches these four tab routes only by exact equality, so a query
     * string makes it return false.
     */
    public static final String MATCH_LIST = SCHEME + "tab/pair_list";
    public static final String IVI_LIST = SCHEME + "tab/1v1_list";
    public static final String AUDIO_LIST = SCHEME + "tab/audio_list";
    public static final String DYNAMIC_LIST = SCHEME + "tab/dynamic_list";
    public static final String PRIZE_DRAW = SCHEME + "match/prize_draw";
}
