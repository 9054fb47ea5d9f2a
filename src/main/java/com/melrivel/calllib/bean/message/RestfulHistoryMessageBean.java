/*
 * isSuccess requires result to be exactly "success", and getMessages returns the stored list
 * itself, which is null if it was never filled.
 */
package com.melrivel.calllib.bean.message;

import java.util.List;

/**
 * RTM 历史消息结果：result 与消息列表（src 发送者，payload 内容）
 */
public class RestfulHistoryMessageBean {
    private String result;
    private List<HistoryMessage> messages;

    public boolean isSuccess() {
        return "success".equals(result);
    }

    public List<HistoryMessage> getMessages() {
        return messages;
    }

    /**
     * Each entry pairs a sender with its raw payload text.
     */
    public static class HistoryMessage {
        private String src;
        private String payload;

        public String getSrc() {
            return src;
        }

        public String getPayload() {
            return payload;
        }
    }
}
