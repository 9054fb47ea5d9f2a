package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchBannerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.bannerHomeList, NetApi.bannerMineList, NetApi.getSingleBannerList; code,
 * msg and serverTime are in BaseBean.
 */
public class MatchBannerListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<MatchBannerInfo> banners;

        public List<MatchBannerInfo> getBanners() {
            return banners;
        }
    }
}
