/*
 * Operations a host calls on a gift list view: setup through initData, data pushes for the
 * catalogue, balance, user info and bag, loading indicators, and teardown.
 */
package com.melrivel.gifts.view;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.melrivel.common.entity.gifts.GiftBagBean;

/**
 * Description : view协议
 */

public interface IGiftListViewProtocol {

    /**
     * GiftListBaseView stores these values and then builds its UI.
     */
    void initData(int viewType, int tabType, IGiftListViewListener listener);

    void setGiftBean(GiftBean bean);

    void refreshValues(boolean isRefresh);

    void refreshTab(int tabType);

    void refreshBalance();

    void refreshUserInfo(String nickName, String portraint);

    void refreshBagValues(GiftBagBean bean);

    void refreshGiftBagCount(GiftBean.Data data, int pos);

    void showLoading();

    void hiddenLoading();

    void onDestroy();

}
