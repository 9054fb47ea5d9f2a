/*
 * Loads one page of call history and hands the whole response to the view, or reports an error. A
 * success response whose data, page or list is missing is treated like a server failure. Both
 * cases call showNetError with an empty message, so the view cannot tell them apart. A network
 * error passes a fixed message instead.
 */
package com.garsatix.chatim.history.presenter;

import com.garsatix.chatim.history.iview.IHistoryView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.home.HistoryBean;

/**
 * 通话记录: 按当前用户类型取用户或女神的通话记录
 */
public class HistoryPresenter extends BasePresenter<IHistoryView> {

    public void fetchListData(int page) {
        try {
            requestDateNew(NetService.getInstance().callList(page), "", new BaseCallBack<HistoryBean>() {
                @Override
                public void onSuccess(HistoryBean bean) {
                    if (iView == null) {
                        return;
                    }
                    // Each nested level is checked, so resultCallBack only ever receives a bean
                    // whose data.page.list is not null.
                    if (bean.getData() == null || bean.getData().getPage() == null || bean.getData().getPage().getList() == null) {
                        iView.showNetError("", 0);
                    } else {
                        iView.resultCallBack(bean);
                    }
                }

                @Override
                public void onFaild(HistoryBean bean) {
                    if (iView != null) {
                        iView.showNetError("", 0);
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (iView != null) {
                        iView.showNetError("网络连接失败", 0);
                    }
                }
            });
        } catch (OpensnsException e) {
            // An OpensnsException produces no view callback, so any pending loading state is left
            // to the page.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Delegates request cancellation to the base class.
        cancelRequest();
    }
}
