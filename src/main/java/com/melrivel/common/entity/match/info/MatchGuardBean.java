/*
 * Holds a room's guard data: user and girl names, a Lover with a name, and an AvatarBorder with a
 * border image. hasGuardUser decides presence from the two names alone. The border and the lover
 * can be replaced through setters.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchGuardBean implements Serializable {
    private AvatarBorder avatar_border;
    private String girl_name;
    private Lover lover;
    private String user_name;

    public AvatarBorder getAvatar_border() {
        return avatar_border;
    }

    public void setAvatar_border(AvatarBorder avatar_border) {
        this.avatar_border = avatar_border;
    }

    public String getGirl_name() {
        return girl_name;
    }

    public Lover getLover() {
        return lover;
    }

    public void setLover(Lover lover) {
        this.lover = lover;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * True when either name has at least one character. With user_name null and girl_name "x" it
     * gives true, with both "" it gives false, and " " counts as present.
     */
    public boolean hasGuardUser() {
        return (user_name != null && user_name.length() > 0) || (girl_name != null && girl_name.length() > 0);
    }

    public static class AvatarBorder implements Serializable {
        private String border_img;

        public String getBorder_img() {
            return border_img;
        }
    }

    public static class Lover implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
