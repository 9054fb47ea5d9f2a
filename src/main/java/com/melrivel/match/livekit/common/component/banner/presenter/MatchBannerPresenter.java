/*
 * Loads the in-room banner list on each getBannerList call and hands it to the view. The request
 * goes through the inherited requestData; on success the response is cast to MatchBannerListBean
 * and its banners are forwarded. Failures and network errors leave the view unchanged.
 */
package com.melrivel.match.livekit.common.component.banner.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.component.banner.iview.IMatchBannerView;

/**
 * 直播间广告（类型 3：房间内广告，含幸运转盘）
 */
public class MatchBannerPresenter extends LiveBaseComponentPresenter {

    private static final int ROOM_BANNER_TYPE = 3;

    private IMatchBannerView iMatchBannerView;

    public MatchBannerPresenter(IMatchBannerView iMatchBannerView) {
        this.iMatchBannerView = iMatchBannerView;
    }

    public void getBannerList() {
        try {
            // OpensnsException may be thrown while the request is built; it is only printed, and
            // the view gets no callback.
            requestData(NetService.getInstance().getSingleBannerList(ROOM_BANNER_TYPE), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    MatchBannerListBean bean = (MatchBannerListBean) data;
                    // The view, the response and its data are null-checked, but the banner list
                    // itself is passed on unchecked and may be null.
                    if (iMatchBannerView != null && bean != null && bean.getData() != null) {
                        iMatchBannerView.refreshBannerData(bean.getData().getBanners());
                    }
                }

                @Override
                public void onFaild(Object object) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }
}
