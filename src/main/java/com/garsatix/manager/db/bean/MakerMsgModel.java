/*
 * greenDAO entity recording one message sent to a stranger. It holds a caller-chosen local message
 * id as primary key, both parties' ids, the text, and a creation time stored as a string of
 * server-time milliseconds. One constructor stamps the time itself, and the other takes a stored
 * value as given.
 */
package com.garsatix.manager.db.bean;

import com.garsatix.manager.time.ServerTimerManager;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 给陌生人(智能红娘)发出的消息记录
 */
@Entity
public class MakerMsgModel {
    //本地消息id
    @Id
    private long msgId;
    //对方融云id
    private String targetRId;
    //自己的融云id
    private String myRId;
    private String content;
    //创建时间(服务器时间毫秒)
    private String createTime;

    /**
     * 创建时间取当前服务器时间
     */
    public MakerMsgModel(long msgId, String targetRId, String myRId, String content) {
        this.msgId = msgId;
        this.targetRId = targetRId;
        this.myRId = myRId;
        this.content = content;
        // Converts the server clock reading to a decimal string, e.g. a reading of 1234 ms is
        // stored as "1234", to fit the String column.
        this.createTime = String.valueOf(ServerTimerManager.getInstance().getCurrentTimeMillis());
    }

    /**
     * Keeps createTime exactly as passed, without checking that it is numeric.
     */
    public MakerMsgModel(long msgId, String targetRId, String myRId, String content,
                         String createTime) {
        this.msgId = msgId;
        this.targetRId = targetRId;
        this.myRId = myRId;
        this.content = content;
        this.createTime = createTime;
    }

    /**
     * Creates a model with a msgId of 0 and every other field null.
     */
    public MakerMsgModel() {
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTargetRId() {
        return this.targetRId;
    }

    public void setTargetRId(String targetRId) {
        this.targetRId = targetRId;
    }

    public String getMyRId() {
        return this.myRId;
    }

    public void setMyRId(String myRId) {
        this.myRId = myRId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
