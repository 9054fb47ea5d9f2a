/*
 * Describes one group member as three optional parts, Blackinfo, Detail and Memberinfo, plus a
 * local selected flag. Only selected has a setter, so it is the single field a list screen can
 * toggle, for example while picking members; the nested parts stay read-only. join_type is
 * repeated in all three parts, and join_id is an int in Blackinfo but a String in Memberinfo, so
 * values taken from different parts need converting before they can be compared.
 */
package com.melrivel.common.entity.group;

import java.io.Serializable;

public class GroupMemberInfo implements Serializable {
    private Blackinfo blackinfo;
    private Detail detail;
    private Memberinfo memberinfo;
    /**
     * Starts false for every new instance; only setSelected changes it.
     */
    private boolean selected;

    public Blackinfo getBlackinfo() {
        return blackinfo;
    }

    public Detail getDetail() {
        return detail;
    }

    public Memberinfo getMemberinfo() {
        return memberinfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class Blackinfo implements Serializable {
        private String group_id;
        /**
         * This is an int here, while Memberinfo.join_id is a String.
         */
        private int join_id;
        private int join_type;

        public String getGroup_id() {
            return group_id;
        }

        public int getJoin_id() {
            return join_id;
        }

        public int getJoin_type() {
            return join_type;
        }
    }

    public static class Detail implements Serializable {
        /**
         * Age is kept as a String, so it may hold text rather than a number.
         */
        private String age;
        private String headimg;
        private String info;
        private int join_type;
        private String name;
        private String region;

        public String getAge() {
            return age;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getInfo() {
            return info;
        }

        public int getJoin_type() {
            return join_type;
        }

        public String getName() {
            return name;
        }

        public String getRegion() {
            return region;
        }
    }

    public static class Memberinfo implements Serializable {
        private String id;
        private String join_id;
        private int join_type;

        public String getId() {
            return id;
        }

        public String getJoin_id() {
            return join_id;
        }

        public int getJoin_type() {
            return join_type;
        }
    }
}
