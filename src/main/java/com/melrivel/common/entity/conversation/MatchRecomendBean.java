/*
 * Holds one match suggestion, with age, girl id, head image, marital value and name all kept as
 * Strings.
 */
package com.melrivel.common.entity.conversation;

import java.io.Serializable;

/**
 * Has no setters and no constructor of its own, so every getter returns null unless the fields
 * were filled from outside.
 */
public class MatchRecomendBean implements Serializable {
    private String age;
    private String girl_id;
    private String head_img;
    private String marital;
    private String name;

    public String getAge() {
        return age;
    }

    public String getGirl_id() {
        return girl_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getMarital() {
        return marital;
    }

    public String getName() {
        return name;
    }
}
