package com.melrivel.callkit.base.enums;

/**
 * The page a call screen shows.
 */
public enum CallPageType {
    SINGLE_NOMAL_WAIT_VIEW,
    SINGLE_NOMAL_INGOING_VIEW,
    SINGLE_RANDOM_WAIT_VIEW,
    SINGLE_AUDIO_VIEW,
    SINGLE_VIDEO_VIEW
}
