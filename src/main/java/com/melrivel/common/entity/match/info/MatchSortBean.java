/*
 * Holds one row of a sorted score list as five read-only Strings: age, avatar URL, nickname,
 * province and total score.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchSortBean implements Serializable {
    private String age;
    private String headimgurl;
    private String nickname;
    private String province;
    /**
     * A String here, while the list total in MatchSortListBean.Data is a long.
     */
    private String sum_score;

    public String getAge() {
        return age;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getSum_score() {
        return sum_score;
    }
}
