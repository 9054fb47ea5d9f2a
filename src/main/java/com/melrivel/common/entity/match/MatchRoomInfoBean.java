/*
 * Describes one room for three room-info requests. Data combines the creator's head image and nick
 * name, the room's GroupInfo, a pair_room_link flag, an int price, a RoomSkinBean of skin strings,
 * and a RoomInfo with ids, enter statuses, a score and an ExtInfo channel name. RoomSkinBean sits
 * on the outer class rather than inside Data, yet Data refers to it by its simple name. Every
 * value is read-only, and reference fields stay null until filled.
 */
package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.group.GroupInfo;

import java.io.Serializable;

/**
 * Server answer of LiveApi.girlRoomInfo, LiveApi.pairRoomById, NetApi.roomInfo; code, msg and
 * serverTime are in BaseBean.
 */
public class MatchRoomInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private CreateInfo create_info;
        private GroupInfo group;
        private boolean pair_room_link;
        /**
         * An int with no scale attached; it reads 0 both when the answer sets 0 and when it omits
         * the field.
         */
        private int price;
        private RoomSkinBean room_img;
        private RoomInfo room_info;

        public CreateInfo getCreate_info() {
            return create_info;
        }

        public GroupInfo getGroup() {
            return group;
        }

        public boolean isPair_room_link() {
            return pair_room_link;
        }

        public int getPrice() {
            return price;
        }

        public RoomSkinBean getRoom_img() {
            return room_img;
        }

        public RoomInfo getRoom_info() {
            return room_info;
        }

        public static class CreateInfo implements Serializable {
            private String headimg;
            private String nick_name;

            public String getHeadimg() {
                return headimg;
            }

            public String getNick_name() {
                return nick_name;
            }
        }

        public static class RoomInfo implements Serializable {
            /**
             * Ids here mix types: create_id and id are Strings while girl_id and user_id are ints.
             * Matching create_id against user_id therefore needs a conversion, for example parsing
             * "12" to 12 before comparing.
             */
            private String create_id;
            private ExtInfo extInfo;
            /**
             * The two enter statuses are separate ints, one for the girl side and one for the user
             * side, and each is 0 when absent.
             */
            private int girl_enter_status;
            private int girl_id;
            private String id;
            private String name;
            private int sole_pair_room_score;
            private int status;
            private int user_enter_status;
            private int user_id;

            public String getCreate_id() {
                return create_id;
            }

            public ExtInfo getExtInfo() {
                return extInfo;
            }

            public int getGirl_enter_status() {
                return girl_enter_status;
            }

            public int getGirl_id() {
                return girl_id;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getSole_pair_room_score() {
                return sole_pair_room_score;
            }

            public int getStatus() {
                return status;
            }

            public int getUser_enter_status() {
                return user_enter_status;
            }

            public int getUser_id() {
                return user_id;
            }

            /**
             * Holds only the channel name. getRoom_info().getExtInfo().getChannel_name() reaches
             * it, with a null check needed at each step.
             */
            public static class ExtInfo implements Serializable {
                private String channel_name;

                public String getChannel_name() {
                    return channel_name;
                }
            }
        }
    }

    /**
     * Every skin value is a String, including angle and the two colors, so callers must convert
     * them before use; the class does no parsing.
     */
    public static class RoomSkinBean implements Serializable {
        private String angle;
        private String bottom_img;
        private String end_color;
        private String id;
        private String start_color;
        private String top_left_img;

        public String getAngle() {
            return angle;
        }

        public String getBottom_img() {
            return bottom_img;
        }

        public String getEnd_color() {
            return end_color;
        }

        public String getId() {
            return id;
        }

        public String getStart_color() {
            return start_color;
        }

        public String getTop_left_img() {
            return top_left_img;
        }
    }
}
