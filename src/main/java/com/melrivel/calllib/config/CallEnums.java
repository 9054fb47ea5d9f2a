/*
 * Groups the call library's enums, each mapping its constants to a fixed wire value (an int, or a
 * string for channel types) and back. The reverse lookups scan values() in declaration order and
 * return the first match. They differ on a miss: media type, call status and channel type return
 * null, while mode returns DEFAULT and disconnect reason returns DEFULTS. Callers of the first
 * three must therefore handle null.
 */
package com.melrivel.calllib.config;

/**
 * 通话相关枚举
 */
public class CallEnums {

    /**
     * 媒体类型
     */
    public enum CallMediaType {
        AUDIO(0), VIDEO(1);

        private int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with an int lookup: valueOf(1) gives
         * VIDEO, while valueOf(2) matches nothing and gives null.
         */
        public static CallMediaType valueOf(int value) {
            for (CallMediaType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 通话中用户状态
     */
    public enum CallStatus {
        IDLE(0), OUTGOING(1), INCOMING(2), ACCEPT(3), CONNECTED(4);

        private int value;

        CallStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallStatus valueOf(int value) {
            for (CallStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * 加入通道的模式 (0 表示没有模式)
     */
    public enum CallModeType {
        /**
         * Values run 0 to 6 in declaration order.
         */
        DEFAULT(0), SINGLE_MODE(1), MATCH_MODEL(2), EXCLUSIVE_MODEL(3), PARTY_MODE(4), AUDIO_MODE(5),
        SINGLE_PRO_MODEL(6);

        private int value;

        CallModeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallModeType valueOf(int value) {
            for (CallModeType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // An unknown value such as 9 falls back to DEFAULT (0), so it cannot be told apart
            // from a real DEFAULT.
            return DEFAULT;
        }
    }

    /**
     * 通道类型，type 随邀请 extra 与频道请求发送
     */
    public enum CallChannelType {
        /**
         * The type strings are the digits "1" to "9", matched with equals, so a padded value such
         * as "01" finds nothing.
         */
        CHANNEL_AUDIO("1"), CHANNEL_VIDEO("2"), CHANNEL_RANDOM_AUDIO("3"), CHANNEL_RANDOM_VIDEO("4"),
        CHANNEL_MATCH_VIDEO("5"), CHANNEL_MATCH_AUDIO("6"), CHANNEL_EXCLUSIVE_VIDEO("7"),
        CHANNEL_PARTY_VIDEO("8"), CHANNEL_SINGLE_PRO("9");

        private String type;

        CallChannelType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public static CallChannelType typeOf(String type) {
            for (CallChannelType channelType : values()) {
                // equals is called on the constant's own string, so a null argument matches
                // nothing and returns null instead of throwing.
                if (channelType.type.equals(type)) {
                    return channelType;
                }
            }
            return null;
        }
    }

    /**
     * 挂断原因
     */
    public enum CallDisconnectedReason {
        /**
         * Local reasons use 0 to 12. REMOTE_ reasons 101 to 107 are the local value with the same
         * name suffix plus 100: REMOTE_HANGUP is 103 and HANGUP is 3.
         */
        DEFULTS(0), CANCEL(1), REJECT(2), HANGUP(3), BUSY_LINE(4), NO_RESPONSE(5), ENGINE_UNSUPPORTED(6),
        NETWORK_ERROR(7), INIT_VIDEO_ERROR(8), OTHER_DEVICE_HAD_ACCEPTED(9), CALL_ERROR(10),
        CALL_RECOARD(11), CALL_RANDOM_CANCEL(12),
        REMOTE_CANCEL(101), REMOTE_REJECT(102), REMOTE_HANGUP(103), REMOTE_BUSY_LINE(104),
        REMOTE_NO_RESPONSE(105), REMOTE_ENGINE_UNSUPPORTED(106), REMOTE_NETWORK_ERROR(107),
        REMOTE_CANCEL_ERROR(108);

        private int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallDisconnectedReason valueOf(int value) {
            for (CallDisconnectedReason reason : values()) {
                if (reason.value == value) {
                    return reason;
                }
            }
            // An unknown code such as 50 comes back as DEFULTS (0), the same as a real 0.
            return DEFULTS;
        }
    }

    /**
     * 错误类型
     */
    public enum CallErrorCode {
        ENGINE_ERROR
    }
}
