package com.garsatix.manager.location;

/**
 * 定位权限结果, tag "HLocationEvent": mode 0 已授权开始定位, 1 被拒绝
 */
public class HLocationEvent {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
