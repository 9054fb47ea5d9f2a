/*
 * Parsed answer listing the user's past draws; each record has a remark text and a create_time
 * number.
 */
package com.android.baselibrary.bean.turntable;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's own draw history.
 */
public class TurnRecordBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<RecordInfo> list;

        public List<RecordInfo> getList() {
            return list;
        }
    }

    /**
     * Records carry no id, so two with the same remark and time cannot be told apart.
     */
    public static class RecordInfo implements Serializable {
        private String remark;
        private long create_time;

        public String getRemark() {
            return remark;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
