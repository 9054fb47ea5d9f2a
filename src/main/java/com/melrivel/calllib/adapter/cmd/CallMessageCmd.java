/*
 * Defines the string action codes for one-to-one call signalling: caller cancel, caller timeout,
 * call received, dialing, line busy, accept, reject, hangup and unknown. They sit in a nested
 * interface, so each one is implicitly a public static final constant.
 */
package com.melrivel.calllib.adapter.cmd;

/**
 * Serves only as a namespace for the nested interface and declares no members of its own.
 */
public interface CallMessageCmd {
    /**
     * 单聊消息cmd类
     */
    public interface CallSingleCallCmd {

        /**
         * 呼叫方取消
         */
        public String VIDEO_CALL_ACTION_SPONSOR_CANCEL = "im_call_cancel";
        /**
         * 呼叫方超时
         */
        public String VIDEO_CALL_ACTION_SPONSOR_TIMEOUT = "im_call_time_out";
        /**
         * 被呼叫方等待接听
         */
        public String VIDEO_CALL_RECEIVED = "im_received_call";
        /**
         * 拨打中
         */
        public String VIDEO_CALL_ACTION_DIALING = "im_call_ing";
        /**
         * 忙线中
         */
        public String VIDEO_CALL_ACTION_LINE_BUSY = "im_call_Busy";
        /**
         * 同意通话
         */
        public String VIDEO_CALL_ACTION_ACCEPT = "im_call_accept";
        /**
         * 拒绝通话
         */
        public String VIDEO_CALL_ACTION_REJECT = "im_call_reject";
        /**
         * 挂断状态
         */
        public String VIDEO_CALL_ACTION_HANGUP = "im_call_hangup";
        /**
         * 未知
         */
        public String VIDEO_CALL_ACTION_UNKNOWN = "im_unknown";


    }
}
