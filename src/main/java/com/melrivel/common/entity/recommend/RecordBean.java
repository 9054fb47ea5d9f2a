/*
 * Holds one page of history at data.page, with a lastPage flag and a list of RecordInfo entries.
 * Each entry carries a profile (age, name, head image, sex), room fields, and an optional nested
 * PairInfo with a second set of room and profile fields. Nothing here sets a value, so objects and
 * Strings read null and numbers read 0 or false when the answer omits them.
 */
package com.melrivel.common.entity.recommend;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getPairHistoryList; code, msg and serverTime are in BaseBean.
 */
public class RecordBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Page page;

        public Page getPage() {
            return page;
        }

        public static class Page implements Serializable {
            /**
             * lastPage reads false when the answer leaves it out, so a paging loop that stops only
             * on true would keep requesting further pages.
             */
            private boolean lastPage;
            private List<RecordInfo> list;

            public boolean isLastPage() {
                return lastPage;
            }

            public List<RecordInfo> getList() {
                return list;
            }
        }
    }

    public static class RecordInfo implements Serializable {
        /**
         * age is a String here, while BaseInfoBean and DetailPersonInfo keep age as an int, so the
         * two can't be compared without parsing.
         */
        private String age;
        private String channel_name;
        /**
         * create_time is a long, unlike the String create times in the share beans; its unit isn't
         * fixed by this code, so check it before turning it into a date.
         */
        private long create_time;
        /**
         * girl_id is an int while user_id further down is a String, so comparing the two kinds of
         * id needs a conversion.
         */
        private int girl_id;
        private String head_img;
        private String name;
        private int object_type;
        /**
         * pair_info may be null, so check it before reading the paired room or host fields.
         */
        private PairInfo pair_info;
        private String room_create_headimg;
        private int room_create_id;
        private String room_create_name;
        /**
         * room_id is an int here but a String in LoveBean.LoveInfo, so ids taken from the two
         * beans don't compare directly.
         */
        private int room_id;
        private int room_sole_type;
        private int room_type;
        private int sex;
        private String user_id;

        public String getAge() {
            return age;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getGirl_id() {
            return girl_id;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }

        public int getObject_type() {
            return object_type;
        }

        public PairInfo getPair_info() {
            return pair_info;
        }

        public String getRoom_create_headimg() {
            return room_create_headimg;
        }

        public int getRoom_create_id() {
            return room_create_id;
        }

        public String getRoom_create_name() {
            return room_create_name;
        }

        public int getRoom_id() {
            return room_id;
        }

        public int getRoom_sole_type() {
            return room_sole_type;
        }

        public int getRoom_type() {
            return room_type;
        }

        public int getSex() {
            return sex;
        }

        public String getUser_id() {
            return user_id;
        }

        /**
         * PairInfo repeats most of the room and profile fields of RecordInfo and adds host_id, a
         * String, and host_name. It has no create_time, girl_id, user_id, object_type or name, so
         * code written for RecordInfo can't be pointed at PairInfo unchanged.
         */
        public static class PairInfo implements Serializable {
            private String age;
            private String channel_name;
            private String head_img;
            private String host_id;
            private String host_name;
            private String room_create_headimg;
            private int room_create_id;
            private String room_create_name;
            private int room_id;
            private int room_sole_type;
            private int room_type;
            private int sex;

            public String getAge() {
                return age;
            }

            public String getChannel_name() {
                return channel_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getHost_id() {
                return host_id;
            }

            public String getHost_name() {
                return host_name;
            }

            public String getRoom_create_headimg() {
                return room_create_headimg;
            }

            public int getRoom_create_id() {
                return room_create_id;
            }

            public String getRoom_create_name() {
                return room_create_name;
            }

            public int getRoom_id() {
                return room_id;
            }

            public int getRoom_sole_type() {
                return room_sole_type;
            }

            public int getRoom_type() {
                return room_type;
            }

            public int getSex() {
                return sex;
            }
        }
    }
}
