/*
 * Describes one left room by a String id and an ExtInfo holding a head image, info text, name and
 * int sex. ExtInfo is null when the answer omits ext_info, so callers check it before reading any
 * of its fields.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchLeftRoomInfo implements Serializable {
    private ExtInfo ext_info;
    private String id;

    public ExtInfo getExt_info() {
        return ext_info;
    }

    public String getId() {
        return id;
    }

    public static class ExtInfo implements Serializable {
        private String headImg;
        private String info;
        private String name;
        private int sex;

        public String getHeadImg() {
            return headImg;
        }

        public String getInfo() {
            return info;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }
}
