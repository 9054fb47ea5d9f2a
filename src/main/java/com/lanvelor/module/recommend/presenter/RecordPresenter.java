/*
 * Requests one page of pairing history and passes the list, the page number and the last-page flag
 * to its IRecordView; failures become showNetError calls and onDestroy cancels pending requests.
 */
package com.lanvelor.module.recommend.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.lanvelor.module.recommend.iview.IRecordView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.recommend.RecordBean;

public class RecordPresenter extends BasePresenter<IRecordView> {
    /**
     * page goes to the service and comes back to the view unchanged, so getPairHistoryList(2) ends
     * in onRefreshList(list, 2, isLastPage) and the view knows which page it received.
     */
    public void getPairHistoryList(int page){
        try {
            requestDateNew(NetService.getInstance().getPairHistoryList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    RecordBean bean=(RecordBean) data;
                    iView.onRefreshList(bean.getData().getPage().getList(),page,bean.getData().getPage().isLastPage());
                }

                @Override
                public void onFaild(Object data) {
                    BaseBean bean=(BaseBean) data;
                    // Server failures show an empty message with code 0; only the network-error
                    // path carries text.
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String error) {
                    iView.showNetError(error,0);
                }
            });
        } catch (OpensnsException e) {
            // An OpensnsException leaves the view with no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
