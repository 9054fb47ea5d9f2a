/*
 * greenDAO entity recording that another user's dynamic was inserted into the conversation with
 * them. Each row holds an auto-incremented row id, the dynamic id, both users' ids, the local id
 * of the inserted message and the dynamic's creation time as a string. IMRecentDynamicManager
 * writes these rows and queries them by dynamic, target and own id.
 */
package com.garsatix.manager.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已插入到会话中的对方最近动态
 */
@Entity
public class RecentDynamicModel {
    /**
     * Passing a null id on insert lets the database assign the next key, which is how
     * IMRecentDynamicManager creates rows.
     */
    @Id(autoincrement = true)
    private Long id;
    //动态id
    private String dynamicId;
    //对方融云id
    private String targetRId;
    //自己的融云id
    private String myRId;
    //插入的本地消息id
    private int msgId;
    //动态的创建时间
    private String createTime;

    /**
     * The id argument is null for new rows so the key is generated on insert.
     */
    public RecentDynamicModel(Long id, String dynamicId, String targetRId, String myRId,
                              int msgId, String createTime) {
        this.id = id;
        this.dynamicId = dynamicId;
        this.targetRId = targetRId;
        this.myRId = myRId;
        this.msgId = msgId;
        this.createTime = createTime;
    }

    public RecentDynamicModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDynamicId() {
        return this.dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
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

    public int getMsgId() {
        return this.msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
