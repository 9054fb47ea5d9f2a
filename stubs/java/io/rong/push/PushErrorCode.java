// Stand-in for the RongIM push SDK (not served by any registry): push registration error codes.
package io.rong.push;

public enum PushErrorCode {
    UNKNOWN(-1),
    NOT_SUPPORT_BY_OFFICIAL_PUSH(-2);

    private final int code;

    PushErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
