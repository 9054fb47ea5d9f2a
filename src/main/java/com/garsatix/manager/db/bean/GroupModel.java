/*
 * greenDAO entity for a group the logged-in user belongs to, keyed by group id. It stores the
 * group name, picture URI, master name, member count and role, all as strings. The constructors
 * fill different subsets of fields, and any field not passed stays null.
 */
package com.garsatix.manager.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 当前登录用户所在的群组
 */
@Entity
public class GroupModel {
    //群组id
    @Id
    private Long id;
    //当前用户的融云id
    private String MRId;
    private String name;
    private String portraitUri;
    //群主名称
    private String displayName;
    /**
     * Kept as a String rather than a number; nothing in this class parses it.
     */
    private String memberCount;
    //群主id, "-1"表示已不在群中
    private String role;

    /**
     * Leaves displayName, memberCount and role null.
     */
    public GroupModel(Long id, String MRId, String name, String portraitUri) {
        this.id = id;
        this.MRId = MRId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    /**
     * Sets only the key and MRId; name, portrait and the remaining fields stay null.
     */
    public GroupModel(Long id, String MRId) {
        this.id = id;
        this.MRId = MRId;
    }

    /**
     * Full constructor covering every column.
     */
    public GroupModel(Long id, String MRId, String name, String portraitUri,
                      String displayName, String memberCount, String role) {
        this.id = id;
        this.MRId = MRId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.displayName = displayName;
        this.memberCount = memberCount;
        this.role = role;
    }

    /**
     * Creates a model with every field null.
     */
    public GroupModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMRId() {
        return this.MRId;
    }

    public void setMRId(String MRId) {
        this.MRId = MRId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return this.portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMemberCount() {
        return this.memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
