/*
 * Wraps a party room user list. Each PartyRoomUser pairs an int status with a Dto that holds
 * avatar, name, a type code, a String typeId and VIP data. The user fields sit one level below the
 * status, so reading a row starts with getDto().
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.person.VipStatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.partyRoomUserList; code, msg and serverTime are in BaseBean.
 */
public class MatchPartyRoomUserListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<PartyRoomUser> list;

        public List<PartyRoomUser> getList() {
            return list;
        }
    }

    public static class PartyRoomUser implements Serializable {
        /**
         * Null unless set, so a row can carry a status without user detail; check it before
         * calling its getters.
         */
        private Dto dto;
        private int status;

        public Dto getDto() {
            return dto;
        }

        public int getStatus() {
            return status;
        }

        public static class Dto implements Serializable {
            private String headImg;
            private String name;
            private int type;
            /**
             * A String id, kept beside the int type code rather than combined with it.
             */
            private String typeId;
            /**
             * Same VIP type as in MatchUserBean and MineBean.Data, and null unless set.
             */
            private VipStatusBean.Data vip_info;

            public String getHeadImg() {
                return headImg;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public String getTypeId() {
                return typeId;
            }

            public VipStatusBean.Data getVip_info() {
                return vip_info;
            }
        }
    }
}
