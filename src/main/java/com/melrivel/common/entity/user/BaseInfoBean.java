/*
 * Holds one profile at data.baseInfo: age and height, a set of int codes (cohabit, house, income,
 * jobId, marital, mChange), and the text fields jobStr and name. Int fields read 0 when the answer
 * omits them, which can't be told apart from a real 0.
 */
package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getBaseInfo, NetApi.girlGetBaseInfo; code, msg and serverTime are in
 * BaseBean.
 */
public class BaseInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private BaseInfo baseInfo;

        public BaseInfo getBaseInfo() {
            return baseInfo;
        }

        public static class BaseInfo implements Serializable {
            private int age;
            private int cohabit;
            private int height;
            private int house;
            private int income;
            /**
             * jobId and jobStr both describe the job, and nothing here keeps the two consistent.
             */
            private int jobId;
            private String jobStr;
            private int mChange;
            private int marital;
            private String name;

            public int getAge() {
                return age;
            }

            public int getCohabit() {
                return cohabit;
            }

            public int getHeight() {
                return height;
            }

            public int getHouse() {
                return house;
            }

            public int getIncome() {
                return income;
            }

            public int getJobId() {
                return jobId;
            }

            public String getJobStr() {
                return jobStr;
            }

            /**
             * The getter is spelled getmChange, with a lowercase m after get, so code looking for
             * getMChange won't find it.
             */
            public int getmChange() {
                return mChange;
            }

            public int getMarital() {
                return marital;
            }

            public String getName() {
                return name;
            }
        }
    }
}
