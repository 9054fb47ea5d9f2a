package com.melrivel.gifts.view.single;

import com.android.baselibrary.bean.gifts.GiftBean;

/**
 * 礼物面板的操作
 */
public interface GiftBottomViewLisener {

    /** 选中的礼物 */
    void selectedGiftBean(GiftBean.Data giftBean);

    /** 选中的数量 */
    void selectedCount(int count);

    /** 赠送 */
    void sendToGift();

    /** 去充值 */
    void gotoRecharge();

    /** 查看资料卡 */
    void onShowDataCard();
}
