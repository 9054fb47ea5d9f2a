/*
 * Callbacks by which GiftListPresenter hands results to its view; onGiftRefreshBalance carries no
 * value because the presenter has already saved the balance in UserStorage.
 */
package com.melrivel.gifts.presenter;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.gifts.GiftBagBean;

public interface IGiftListView extends IBaseView {

    void onGiftRefreshData(GiftBean bean);
    void onGiftRefreshBalance();
    void onGiftRefreshUserInfo(String nickName, String image);
    void onGiftRefreshBagValuesData(GiftBagBean bean);

}
