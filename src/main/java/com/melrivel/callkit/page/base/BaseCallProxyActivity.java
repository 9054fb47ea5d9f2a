/*
 * Supplies a plain Activity base that satisfies both the view contract and the call user-info
 * listener with empty callbacks. Loading, network-error and user, girl, cover and price refreshes
 * all arrive here and do nothing unless a subclass overrides them.
 */
package com.melrivel.callkit.page.base;

import android.app.Activity;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.callkit.manager.userinfo.CallUserInfoManager;
import com.melrivel.common.entity.call.CoverWaitBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

/**
 * Every callback body is empty, so any of these calls on this class alone has no visible effect.
 */
public class BaseCallProxyActivity extends Activity implements IBaseView, CallUserInfoManager.CallUserInfoManagerLisenter {

    @Override
    public void showDialogLoading(String tips) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showNetError(String url, int errorCode) {

    }

    @Override
    public void onCallRefreshUserInfo(SingleUserInfo less) {

    }

    @Override
    public void onCallRefreshGirlInfo(SingleGirlInfo mine) {

    }

    @Override
    public void onCallRefreshCoverView(CoverWaitBean coverWaitBean) {

    }

    @Override
    public void onCallRefreshCallPrice(MineBean mineBean) {

    }
}
