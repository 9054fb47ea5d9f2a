/*
 * Sends a keyword search with the loading dialog and pushes the results to IHomeSearchView. It
 * keeps no subscription list of its own; onDestroy relies on the base cancelRequest.
 */
package com.lanvelor.module.user.search.presenter;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.user.search.iview.IHomeSearchView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.home.HomeSearchBean;

/**
 * 搜索红娘
 */
public class HomeSearchPresenter extends BasePresenter<IHomeSearchView> {

    public void searchGirl(String keyword) {
        try {
            requestDateNew(NetService.getInstance().searchGirl(keyword), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    HomeSearchBean bean = (HomeSearchBean) result;
                    // Null data and an empty list both trigger the toast. An empty list is still
                    // passed on, so the view can clear old results, while null data leaves the
                    // view untouched.
                    if (bean.getData() == null || bean.getData().size() == 0) {
                        ToastUtil.showToast("没有找到该用户");
                    }
                    if (bean.getData() != null) {
                        iView.refreshListCallBack(bean.getData());
                    }
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                    // Network errors reach the view with code 0; an ordinary failure is ignored.
                    iView.showNetError(error, 0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        this.cancelRequest();
    }
}
