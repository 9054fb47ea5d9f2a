/*
 * Network side of the province screen. getProvince loads the province list and hands it back to
 * the view with the caller's type unchanged. setProvice saves a chosen province and reports it
 * back only on success. Failed loads produce no view callback, so the view keeps whatever list it
 * had.
 */
package com.lanvelor.module.home.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.home.iview.IHomeCityView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;

public class HomeCityPresenter extends BasePresenter<IHomeCityView> {
    @Override
    public void onDestroy() {

    }


    /**
     * type is only carried through to onRefreshProvince: 0 for the initial load, 1 when the dialog
     * should open afterwards. Network and server failures are both ignored here.
     */
    public void getProvince(int type) {
        try {
            requestDateNew(NetService.getInstance().getProvinceList(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HomeCityBean cityBean = (HomeCityBean) object;
                    iView.onRefreshProvince(cityBean,type);
                }

                @Override
                public void onNetWorkError(String message) {

                }

                @Override
                public void onFaild(Object object) {

                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void setProvice(String province) {
        try {
            // The province is the last argument; the eight before it are fixed at -10 for this
            // call.
            requestDateNew(NetService.getInstance().userUpdateMarriageCondition(-10, -10, -10, -10, -10, -10, -10, -10, province), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    BaseBean mOriBean = (BaseBean) object;
                    ToastUtil.showToast("修改成功");
                    // The view, and through it the update event, is reached only after a
                    // successful save; a server failure shows nothing, a network failure only a
                    // toast.
                    iView.onUpdateProvince(province);

                }

                @Override
                public void onNetWorkError(String message) {

                    ToastUtil.showToast("网络连接失败");
                }

                @Override
                public void onFaild(Object object) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }
}
