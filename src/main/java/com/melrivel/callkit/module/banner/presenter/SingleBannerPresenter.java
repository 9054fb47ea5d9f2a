/*
 * Fetches the banner list for a match type through NetService and hands the banners to the bound
 * ISingleBannerView. Failure and network-error callbacks are ignored, and an OpensnsException
 * raised while building the request is only printed. onDestroy cancels the pending request.
 */
package com.melrivel.callkit.module.banner.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.callkit.module.banner.iview.ISingleBannerView;
import com.melrivel.common.entity.match.list.MatchBannerListBean;

public class SingleBannerPresenter extends BasePresenter<ISingleBannerView>{
    public void getBannerList(int MatchObjectType) {
        try {
            requestDateNoLog(NetService.getInstance().getSingleBannerList(MatchObjectType),new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // Assumes the success payload is a MatchBannerListBean; a null bean means the
                    // view is not updated.
                    MatchBannerListBean bean = (MatchBannerListBean)o;
                    if (bean != null){
                        // iView is the view passed to setIView, which SingleBannerModule does in
                        // initUI.
                        iView.refreshBannerData(bean.getData().getBanners());
                    }

                }

                @Override
                public void onFaild(Object o) {
                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
