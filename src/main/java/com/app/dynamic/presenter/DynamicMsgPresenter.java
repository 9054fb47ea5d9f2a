/*
 * Sends the two notice requests through the base presenter's request helpers and passes the
 * results to the attached view. fetchList reports one of three outcomes to the view: a page, a
 * failure or a network error. clearMsgCount reports only success.
 */
package com.app.dynamic.presenter;

import com.app.dynamic.iview.IDynamicMsgView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.dynamic.DynamicNotifyBean;

/**
 * Notices presenter: pages the like and comment notices and marks them read.
 */
public class DynamicMsgPresenter extends BasePresenter<IDynamicMsgView> {

    /**
     * Loads one page of notices; the view gets the page's items, the page number and whether it
     * was the last page.
     */
    public void fetchList(final int page) {
        try {
            requestDateNew(NetService.getInstance().notifyList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    DynamicNotifyBean bean = (DynamicNotifyBean) object;
                    // A response without a data block is passed on as an empty last page, so the
                    // view is told there is nothing more to load.
                    if (bean.getData() == null) {
                        iView.resultCallBack(null, page, true);
                    } else {
                        // The page number sent to the view is the argument echoed back unchanged,
                        // not a value read from the response.
                        iView.resultCallBack(bean.getData().getList(), page, bean.getData().isLastPage());
                    }
                }

                @Override
                public void onFaild(Object object) {
                    iView.resultFail();
                }

                @Override
                public void onNetWorkError(String msg) {
                    iView.showNetError(msg, 0);
                }
            });
        } catch (OpensnsException e) {
            // Reached when building the signed request throws; the exception is printed and the
            // view gets no callback at all.
            e.printStackTrace();
        }
    }

    /**
     * Marks every notice read; failures are silent.
     */
    public void clearMsgCount() {
        try {
            // Uses the request helper without the extra argument given to fetchList; only the
            // success path reaches the view.
            requestDateNoLog(NetService.getInstance().notifyCountClear(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    iView.clearMsgSuccess();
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

    @Override
    public void onDestroy() {

    }
}
