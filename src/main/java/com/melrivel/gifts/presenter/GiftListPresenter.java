/*
 * Supplies a gift list view with its data: the gift catalogue, the user's balance, the chat
 * target's name and avatar, and the gift bag contents, each delivered through an IGiftListView
 * callback on iView. The catalogue is fetched once and afterwards served from AppSPUtils storage,
 * while the other three requests go to the network on every call. Request failures and network
 * errors produce no callback, so the view keeps whatever it showed before.
 */
package com.melrivel.gifts.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserCardInfo;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.gifts.GiftBagBean;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.api.GiftService;

public class GiftListPresenter extends BasePresenter<IGiftListView> {

    public void requestGiftData(){
        // Serves the catalogue from local storage when present; this class never clears the
        // "SP_MATCH_GIFT_OBJECT" entry, so after one successful fetch later calls skip the
        // network.
        GiftBean bean = AppSPUtils.getObject("SP_MATCH_GIFT_OBJECT", GiftBean.class);
        if (bean != null) {
            iView.onGiftRefreshData(bean);
        } else {
            try {
                requestDateNew(GiftService.getInstance().listPair(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        GiftBean giftBean = (GiftBean) o;
                        // Stored before the view is notified, so the next requestGiftData call
                        // takes the cached branch.
                        AppSPUtils.putObject("SP_MATCH_GIFT_OBJECT", giftBean);
                        iView.onGiftRefreshData(giftBean);
                    }

                    @Override
                    public void onFaild(Object o) {
                        // The failure body is only cast to BaseBean and not passed on, so the view
                        // receives nothing.
                        BaseBean bean = (BaseBean) o;
                    }

                    @Override
                    public void onNetWorkError(String s) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }



    public void requestBalanceData(){

        UserCardInfo.refreshBlance(new UserCardInfo.UserBalanceCallBack() {
            @Override
            public void refreshBalance(int balance) {
                // Both user types store the balance the same way; onGiftRefreshBalance carries no
                // value, so the saved figure is what a reader such as
                // GiftListLiveControlView.refreshPriceText shows afterwards.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    UserStorage.getInstance().saveBlance(balance);
                } else {
                    UserStorage.getInstance().saveBlance(balance);
                }
                iView.onGiftRefreshBalance();
            }

            @Override
            public void onError() {

            }
        });

    }


    public void refreshUserInfo(final String mTargetId) {
        // The sex flag sent to the server is 1 only for a MARK_USER and 0 for every other user
        // type.
        int sex = 0;
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            sex = 1;
        }
        // 1 when the target is a "girl_" account, otherwise 0
        int targetIsGirl = 1;
        String uid = "" + UserStorage.getInstance().getUid();
        String targetUid = "";

        // The target type comes from a five-character prefix: "girl_77" gives targetUid "77" and
        // flag 1, "user_42" gives "42" and flag 0, and an id with neither prefix keeps targetUid
        // empty with flag 0. substring(5) strips the prefix correctly only when it starts the id.
        if (mTargetId.contains("girl_")) {
            targetUid = mTargetId.substring(5);
        } else {
            targetIsGirl = 0;
        }
        if (mTargetId.contains("user_")) {
            targetUid = mTargetId.substring(5);
            targetIsGirl = 0;
        }
        try {
            // sex and targetIsGirl are sent as decimal strings such as "1" and "0".
            requestDateNoLog(NetService.getInstance().getUserCardInfo(""+sex, ""+targetIsGirl, uid, targetUid), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    UserCardBean bean = (UserCardBean) o;
                    // The IM user cache is keyed by the full prefixed mTargetId, not by targetUid,
                    // and is refreshed before the view updates.
                    IMUserCacheManager.refreshImUserInfoCache(mTargetId, bean.getData().getName(), bean.getData().getHeadimg(), bean.getData().getRegion(), bean.getData().getAge());
                    String nickname = bean.getData().getName();
                    String image = bean.getData().getHeadimg();

                    iView.onGiftRefreshUserInfo(nickname, image);
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }

    }

    public void requestRefreshKnapsackGift(boolean isCache) {

        try {
            // Passes the "DIALOG_LOADING" tag only when isCache is true and an empty string
            // otherwise, whereas requestGiftData always passes it.
            requestDateNew(GiftService.getInstance().getGiftBag(), isCache ? "DIALOG_LOADING" : "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    GiftBagBean bean = (GiftBagBean) o;
                    // Bag data is forwarded only while iView is non-null.
                    if (iView != null) {
                        iView.onGiftRefreshBagValuesData(bean);
                    }
                }
                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // 销毁的时候需要取消掉所有请求
        cancelRequest();
    }
}
