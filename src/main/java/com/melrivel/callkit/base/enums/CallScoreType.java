package com.melrivel.callkit.base.enums;

/**
 * Billing kind of a call; type is sent with the call history.
 */
public enum CallScoreType {
    AUDIO_NOAML(0), VEDIO_NOAML(1), AUDIO_RANDOM(2), VEDIO_RANDOM(3), VEDIO_PRO(4);

    private int type;

    CallScoreType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
