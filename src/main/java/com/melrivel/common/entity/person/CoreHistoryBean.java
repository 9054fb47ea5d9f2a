package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

public class CoreHistoryBean extends BaseBean {
    private String create_time;
    private String score;
    private int score_type;

    public String getCreate_time() {
        return create_time;
    }

    public String getScore() {
        return score;
    }

    public int getScore_type() {
        return score_type;
    }
}
