/*
 * Wraps a profile answer whose Data gathers many fields: identity strings, balances, prices,
 * status codes, boolean completeness flags and VIP data. Most fields have only getters, but five
 * have setters, so a caller can change the held object in place.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.person.VipStatusBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getGirlMydata, NetApi.getUserMydata; code, msg and serverTime are in
 * BaseBean.
 */
public class MineBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int active_video;
        /**
         * Kept as a String, like province, so getAge returns text rather than a number.
         */
        private String age;
        private String audit_head_img;
        /**
         * balance and recharge_balance are separate ints, and this class never combines them.
         */
        private int balance;
        private boolean baseinfo_isok;
        private boolean head_img_default;
        private String info;
        /**
         * An int code rather than a boolean, unlike the two _isok flags.
         */
        private int is_matchmaker;
        private int iscall;
        private String kefu;
        private boolean marriage_condition_isok;
        private String nickname;
        private int pair;
        private String province;
        private int receive_video;
        private int recharge_balance;
        private String username;
        /**
         * video_price and voice_price are plain ints, and no currency or unit is stored with them.
         */
        private int video_price;
        private int video_status;
        /**
         * Null when the object was built without VIP data, so check it before reading.
         */
        private VipStatusBean.Data vip_info;
        private int voice_price;

        public int getActive_video() {
            return active_video;
        }

        /**
         * Changes only this object; nothing in the class passes the new value anywhere else.
         */
        public void setActive_video(int active_video) {
            this.active_video = active_video;
        }

        public String getAge() {
            return age;
        }

        public String getAudit_head_img() {
            return audit_head_img;
        }

        /**
         * Replaces the audit avatar URL on the held object, so every holder of this instance sees
         * the new value.
         */
        public void setAudit_head_img(String audit_head_img) {
            this.audit_head_img = audit_head_img;
        }

        public int getBalance() {
            return balance;
        }

        public boolean isBaseinfo_isok() {
            return baseinfo_isok;
        }

        public boolean isHead_img_default() {
            return head_img_default;
        }

        public String getInfo() {
            return info;
        }

        public int getIs_matchmaker() {
            return is_matchmaker;
        }

        public int getIscall() {
            return iscall;
        }

        public void setIscall(int iscall) {
            this.iscall = iscall;
        }

        public String getKefu() {
            return kefu;
        }

        public boolean isMarriage_condition_isok() {
            return marriage_condition_isok;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPair() {
            return pair;
        }

        public String getProvince() {
            return province;
        }

        public void setReceive_video(int receive_video) {
            this.receive_video = receive_video;
        }

        public int getRecharge_balance() {
            return recharge_balance;
        }

        public String getUsername() {
            return username;
        }

        public int getVideo_price() {
            return video_price;
        }

        public int getVideo_status() {
            return video_status;
        }

        /**
         * Like the other setters here, it writes straight to the field with no check on the value.
         */
        public void setVideo_status(int video_status) {
            this.video_status = video_status;
        }

        public VipStatusBean.Data getVip_info() {
            return vip_info;
        }

        public int getVoice_price() {
            return voice_price;
        }
    }
}
