/*
 * Loads the data for the earnings tabs. The day, week and month methods each pick an endpoint and
 * share requestDayList, which turns every outcome into one onRefreshWalletDayListData call.
 * getEarningListByPage loads one page of the detail list. The user type is read from UserStorage
 * on every call, so each request follows the current type.
 */
package com.lanvelor.module.mine.wallet.presenter;

import com.lanvelor.module.mine.wallet.iview.IEarningDayView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.WalletDayListBean;
import com.melrivel.common.entity.person.WalletListBean;

import io.reactivex.Flowable;

/**
 * Earnings tabs: sums per day, week or month, and the paged detail list. NOMAL_USER reads the
 * user history endpoints, every other type the girl ones.
 */
public class EarningDayPresenter extends BasePresenter<IEarningDayView> {

    private boolean isUser() {
        return UserStorage.getInstance().getUserType() == UserType.NOMAL_USER;
    }

    public void getEarningListByDay() {
        try {
            // OpensnsException comes from building the request. It is only printed, so the view
            // gets no callback and keeps its current rows.
            requestDayList(isUser() ? NetService.getInstance().earnDayByUser() : NetService.getInstance().earnDay());
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void getEarningListByWeek() {
        try {
            requestDayList(isUser() ? NetService.getInstance().earnWeekByUser() : NetService.getInstance().earnWeek());
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void getEarningListByMonth() {
        try {
            requestDayList(isUser() ? NetService.getInstance().earnMonthByUser() : NetService.getInstance().earnMonth());
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request shows the empty list.
     */
    private void requestDayList(Flowable flowable) {
        requestDateNew(flowable, "", new BaseCallBack() {
            @Override
            public void onSuccess(Object t) {
                WalletDayListBean bean = (WalletDayListBean) t;
                // A success without data passes null, the same value that failures pass, so the
                // view cannot tell an empty answer from a failed one.
                iView.onRefreshWalletDayListData(bean.getData() != null ? bean.getData().getList() : null);
            }

            @Override
            public void onFaild(Object t) {
                iView.onRefreshWalletDayListData(null);
            }

            @Override
            public void onNetWorkError(String error) {
                iView.onRefreshWalletDayListData(null);
            }
        });
    }

    /**
     * page is final so that the callback can hand it back, telling the view which request each
     * answer belongs to.
     */
    public void getEarningListByPage(final int page) {
        try {
            Flowable flowable = isUser() ? NetService.getInstance().getEarningUserListByPage(page)
                    : NetService.getInstance().getEarningListByPage(page);
            requestDateNew(flowable, "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    WalletListBean bean = (WalletListBean) t;
                    // A success whose data or list is missing calls nothing. A failure, by
                    // contrast, reports a null list with isEnd set to false.
                    if (bean.getData() != null && bean.getData().getList() != null) {
                        // isLastPage becomes the isEnd argument, so the view learns whether more
                        // pages follow.
                        iView.onRefreshWalletListData(bean.getData().getList(), bean.getData().isLastPage(), page);
                    }
                }

                @Override
                public void onFaild(Object t) {
                    iView.onRefreshWalletListData(null, false, page);
                }

                @Override
                public void onNetWorkError(String error) {
                    iView.onRefreshWalletListData(null, false, page);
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
