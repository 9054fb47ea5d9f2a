/*
 * View callbacks for the video pages: a loaded page of videos, an empty or failed load with its
 * message and page, a host's refreshed info at a position, and follow or unfollow success for one
 * page.
 */
package com.lanvelor.module.user.corver.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.vod.VodBean;
import com.melrivel.common.entity.vod.VodUserInfoBean;

/**
 * 红娘视频滑动页
 */
public interface ICoverView extends IBaseView {

    void callBack(VodBean bean, int page);

    void noCurrentCallBack(VodBean bean, String msg, int page);

    void onRefreshUserInfo(VodUserInfoBean userInfo, int position);

    void onAddFocusSuccess(VodBean.VodInfo vodInfo, int position);

    void onRemoveFocusSuccess(VodBean.VodInfo vodInfo, int position);
}
