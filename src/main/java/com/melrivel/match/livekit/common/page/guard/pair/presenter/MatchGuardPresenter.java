/*
 * Requests one page of someone's guardian ranking through LiveService and passes it to the
 * attached view. A reply reaches onRefresh only when the view is still attached and the bean, its
 * data and its page are all non-null; otherwise the reply is dropped without any callback.
 * Failures go to showNetError with code 0 for a server failure and 1 for a network error.
 * onDestroy calls the base cancelRequest when the page goes away.
 */
package com.melrivel.match.livekit.common.page.guard.pair.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.match.list.MatchGirlSortBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.page.guard.pair.iview.IMatchGuardView;

/**
 * 守护排行：分页获取某人的守护榜
 */
public class MatchGuardPresenter extends BasePresenter<IMatchGuardView> {

    /**
     * @param girlId 被守护人 id（不带前缀）
     * @param page   页码，从 1 开始
     * @param sex    1 女 0 男
     */
    public void fetchGiftSort(String girlId, int page, int sex) {
        // Building the request can throw OpensnsException. It is only printed, so in that case the
        // view gets neither a refresh nor an error.
        try {
            requestDateNoLog(LiveService.getInstance().girlGiftSort(girlId, page, sex), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The cast assumes the base callback delivers a MatchGirlSortBean for this
                    // request.
                    MatchGirlSortBean bean = (MatchGirlSortBean) data;
                    if (iView != null && bean != null && bean.getData() != null && bean.getData().getPage() != null) {
                        iView.onRefresh(bean);
                    }
                }

                @Override
                public void onFaild(Object object) {
                    if (iView != null) iView.showNetError("获取守护榜失败", 0);
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (iView != null) iView.showNetError(msg, 1);
                }
            });
        } catch (OpensnsException e) {
            // Nothing reaches the view here, so a loading state shown before the call stays as it
            // is.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
