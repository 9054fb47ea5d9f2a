/*
 * Returns a list of phrase entries, each holding only a content string, as the answer of
 * NetApi.getChatHelloMsg.
 */
package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getChatHelloMsg; code, msg and serverTime are in BaseBean.
 */
public class PhraseMsgBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Null when unset; the getter hands out this same list, so edits by a caller change the
         * bean's own list.
         */
        private List<PhraseMsg> list;

        public List<PhraseMsg> getList() {
            return list;
        }
    }

    public static class PhraseMsg implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
