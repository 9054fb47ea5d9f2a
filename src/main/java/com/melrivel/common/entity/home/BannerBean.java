package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.bannerGirlList, NetApi.bannerUserList, NetApi.girlMylist,
 * NetApi.userMylist; code, msg and serverTime are in BaseBean.
 */
public class BannerBean extends BaseBean {
}
