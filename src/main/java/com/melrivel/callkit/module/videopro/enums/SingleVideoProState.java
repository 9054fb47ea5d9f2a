package com.melrivel.callkit.module.videopro.enums;

/**
 * State of the video chat (video pro) page.
 */
public enum SingleVideoProState {
    SINGLE_VIDEO_PRO_DEFAULT,
    SINGLE_VIDEO_PRO_LOADING,
    SINGLE_VIDEO_PRO_LOADING_BEGIN_JOIN,
    SINGLE_VIDEO_PRO_SHOW_INFO,
    SINGLE_VIDEO_PRO_SHOW_VIDEO,
    SINGLE_VIDEO_PRO_CALLING,
    SINGLE_VIDEO_PRO_CONNECED,
    SINGLE_VIDEO_PRO_EMPTY,
    SINGLE_VIDEO_PRO_ERROR
}
