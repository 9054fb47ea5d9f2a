/*
 * Parsed answer for the city pickers; BaseBean supplies code, msg and serverTime, and data wraps
 * the province list together with the province the user now searches from.
 */
package com.android.baselibrary.bean.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The province list for the city pickers, with the province the user searches in now.
 */
public class HomeCityBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Province> province_list;
        private String from_province;

        /**
         * Returns the held list itself, so edits by a caller change this bean.
         */
        public List<Province> getProvince_list() {
            return province_list;
        }

        public String getFrom_province() {
            return from_province;
        }
    }

    public static class Province implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
