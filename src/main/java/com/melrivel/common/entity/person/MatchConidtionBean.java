/*
 * Wraps a condition answer: data holds one Condition with province, income, age and height bounds,
 * an education minimum and two more int codes. The lower bounds are ints while max_age and
 * max_height are Strings, so comparing a range needs the maximum parsed first.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlGetMarriageCondition, NetApi.userGetMarriageCondition; code, msg and
 * serverTime are in BaseBean.
 */
public class MatchConidtionBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Condition condition;

        public Condition getCondition() {
            return condition;
        }

        public static class Condition implements Serializable {
            private String from_province;
            private int income;
            private int m_change;
            /**
             * A String; Integer.parseInt throws NumberFormatException on empty or non-numeric
             * text, so guard it before comparing with min_age.
             */
            private String max_age;
            private String max_height;
            private int min_age;
            private int min_edu;
            private int min_height;
            /**
             * The int fields default to 0 when not set, so an absent value reads the same as 0.
             */
            private int offsite;

            public String getFrom_province() {
                return from_province;
            }

            public int getIncome() {
                return income;
            }

            public int getM_change() {
                return m_change;
            }

            public String getMax_age() {
                return max_age;
            }

            public String getMax_height() {
                return max_height;
            }

            public int getMin_age() {
                return min_age;
            }

            public int getMin_edu() {
                return min_edu;
            }

            public int getMin_height() {
                return min_height;
            }

            public int getOffsite() {
                return offsite;
            }
        }
    }
}
