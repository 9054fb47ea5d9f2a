/*
 * Drives a one-to-one gift panel. It loads the gift list from a stored copy or from the server,
 * hands a GiftBottomView to a chat listener, and records the gift and count that the panel picks.
 * A send vibrates, reads the target's name and image from the IM user cache, and after a 100 ms
 * delay builds a GiftSendBean, serializes it with Gson and posts it with the server request. On
 * success it stores the new balance, notifies the send listener and refreshes the panel; a
 * SendGiftBean failure with code 10000 opens a recharge dialog instead. Send requests are kept so
 * that cancelAllGiftRequest can dispose them.
 */
package com.melrivel.gifts.old;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.gifts.GiftBagBean;
import com.melrivel.common.entity.gifts.SendGiftBean;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.api.GiftService;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.view.single.GiftBottomView;
import com.melrivel.gifts.view.single.GiftBottomViewLisener;
import com.melrivel.gifts.view.single.GiftDismissListener;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the panel's action listener (selection, send, recharge) and its dismiss listener,
 * so the panel's callbacks land here and update the fields below.
 */
public class GiftManager extends BasePresenter implements GiftBottomViewLisener, GiftDismissListener {
    private Context mContext;
    /**
     * Created once in the constructor and reused for every showing; each successful send refreshes
     * its price text and bag counts.
     */
    private GiftBottomView mGiftBottomView;
    private GiftChatListener mGiftChatListener;
    private GiftManagerSendListener mGiftManagerSendListener;
    /**
     * Count used by sendToGift; it is reset to 1 each time showGiftView runs and is changed
     * otherwise only by selectedCount.
     */
    private int mCount = 1;
    /**
     * Gift last picked in the panel; while it is null, sendToGift only logs and shows the failure
     * toast.
     */
    private GiftBean.Data mSelectedData;
    /**
     * Receiver id. Sends drop its first five characters to form the service id, so it needs at
     * least five characters, and a null id makes a send show the failure toast.
     */
    private String mTargetId;
    /**
     * Reset at the start of each send from the IM user cache, and set to empty strings when the
     * user is not cached.
     */
    private String mTargetName, mTargetImage;
    private Vibrator vibrator;
    /**
     * Holds only send-gift requests, so cancelAllGiftRequest disposes those but not the list or
     * bag loads; entries stay here until that method clears them.
     */
    private List<Subscription> subscriptionList = new ArrayList<>();
    /**
     * Kept so that showDialog can skip opening a second dialog while one is still showing.
     */
    private CustomMainDialog mCustomMainDialog;

    public GiftManager(Context context,String targetId) {
        mTargetId = targetId;
        mContext = context;
        mGiftBottomView = new GiftBottomView(mContext);
        mGiftBottomView.setGiftBottomViewLisener(this);
        mGiftBottomView.setGiftDismissListener(this);
        mGiftBottomView.setCancelable(true);
        // Gives the 30 ms vibration that each send makes.
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * After this, the next showGiftBoard asks the send listener for a target id; a send made
     * before then shows the failure toast.
     */
    public void clearTargetId(){
        mTargetId = null;
    }
    public boolean isShowing(){
        return mGiftBottomView.isShowing();
    }
    public void dismiss(){
        mGiftBottomView.dismiss();
    }
    @Override
    public void onShowDataCard() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDismiss() {
        // Forwards the close to the chat listener, which received the panel view in showGiftBoard.
        if (mGiftChatListener != null) {
            mGiftChatListener.dismissGiftView();
        }
    }

    public void setGiftManagerSendListener(GiftManagerSendListener giftManagerSendListener) {
        mGiftManagerSendListener = giftManagerSendListener;
    }

    public void setGiftChatListener(GiftChatListener giftChatListener) {
        mGiftChatListener = giftChatListener;
    }

    /**
     * A GiftBean stored under "sp_gift_object" skips the network. Otherwise the list is requested,
     * and the board appears only on success, so a failure or network error leaves nothing shown.
     * current is passed through to the panel unchanged on both paths.
     */
    public void showGiftView(final int current) {
        mCount = 1;
        GiftBean respBean = AppSPUtils.getObject("sp_gift_object", GiftBean.class);
        if (respBean != null) {
            showGiftBoard(respBean, current);
        } else {
            try {
                requestDateNew(GiftService.getInstance().getGiftListMore()
                        , "DIALOG_LOADING", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object bean) {
                                GiftBean giftBean = (GiftBean) bean;
                                showGiftBoard(giftBean, current);
                            }

                            @Override
                            public void onFaild(Object bean) {
                                BaseBean baseBean = (BaseBean) bean;
                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
            } catch (OpensnsException e) {
                // An OpensnsException from building the request is only printed, and the board is
                // not shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by sendToGift with a clone of the selection and mCount. The target fields are read
     * now, while the request is built and sent 100 ms later.
     */
    private void sendMessage(final GiftBean.Data giftBean, final int count) {
        // Vibrates before the target and gift checks, so even a send that ends in the failure
        // toast buzzes.
        vibrator.vibrate(30);

        UserInfo user = IMUserCacheManager.getUserInfoFromCache(mTargetId);
        if (user != null) {
            mTargetName = user.getName();
            mTargetImage = user.getPortraitUri().toString();
        } else {
            mTargetName = "";
            mTargetImage = "";
        }


        // A null target (for example after clearTargetId) or a null gift leads to the failure
        // toast instead of a request.
        if (mTargetId != null && giftBean != null) {
            // Drops the first five characters: "girl_42" gives service id "42". An id shorter than
            // five characters throws here.
            final String serviceId = mTargetId.substring(5);
            final String targetId = mTargetId;
            final String targetName = mTargetName;
            final String targetImage = mTargetImage;
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The target's id, name and image are taken when this is posted. A send started
                    // within the 100 ms does not change what this one carries.
                    try {
                        // Both texts join fixed text with the count and gift name: content uses
                        // the receiver name, and nickSendName uses the sender's nickname. content
                        // is also what the listener gets on success.
                        final String content = "\u60a8\u9001\u7ed9" + targetName + String.valueOf(count) + "\u4e2a" + giftBean.getName();
                        final String nickSendName = UserStorage.getInstance().getNickName() + "\u9001\u7ed9\u60a8" + String.valueOf(count) + "\u4e2a" + giftBean.getName();
                        final GiftSendBean sendBean = new GiftSendBean();

                        // Copies the gift's view type, frame, name text and sticker fields
                        // unchanged into the message bean.
                        sendBean.setViewType(giftBean.getViewType());
                        sendBean.setUserHeadFrame(giftBean.getUserHeadFrame());
                        sendBean.setUserNameTxt(giftBean.getUserNameTxt());
                        sendBean.setGirlHeadFrame(giftBean.getGirlHeadFrame());
                        sendBean.setGirlNameTxt(giftBean.getGirlNameTxt());
                        sendBean.setStickerDataUrl(giftBean.getStickerDataUrl());
                        sendBean.setStickerImgUrl(giftBean.getStickerImgUrl());
                        sendBean.setStickerSs(giftBean.getStickerSs());


                        // The count is stored twice, as text in giftCount and as a number in
                        // showCount.
                        sendBean.setGiftCount(String.valueOf(count));
                        sendBean.setShowCount(count);
                        sendBean.setShowType(giftBean.getShowType());

                        sendBean.setGiftId(String.valueOf(giftBean.getId()));
                        sendBean.setGiftImage(giftBean.getImgUrl());
                        sendBean.setGiftName(giftBean.getName());

                        sendBean.setReceiverName(targetName);
                        sendBean.setReceiverImage(targetImage);
                        sendBean.setSendName(UserStorage.getInstance().getNickName());
                        sendBean.setSendImage(UserStorage.getInstance().getHeaderImg());
                        sendBean.setSendUid(String.valueOf(UserStorage.getInstance().getUid()));
                        sendBean.setReceiverUid(targetId);
                        sendBean.setGiftPrice(String.valueOf(giftBean.getPrice()));

                        // This app's version code, sent as text inside the message.
                        sendBean.setCode(String.valueOf(BaseApplication.getInstance().getAppVersionCode()));


                        // Only a non-null animation URL is copied; otherwise the bean keeps the
                        // GiftSendBean default.
                        if(giftBean.getAnimationUrl()!=null){
                            sendBean.setAnimationUrl(giftBean.getAnimationUrl());
                        }


                        // The whole bean, serialized by Gson, goes with the request as its message
                        // argument.
                        String message = new Gson().toJson(sendBean);
                        AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269", "TargetId:" + targetId + "====name:" + giftBean.getName());
                        // 1 when the full id starts with "girl_", otherwise 0; the check uses
                        // targetId, not the trimmed serviceId.
                        int IsGirlReceive = targetId.startsWith("girl_") ? 1 : 0;
                        // The returned subscription is kept so that cancelAllGiftRequest can
                        // dispose it; a null result is not stored.
                        Subscription subscription = requestDateNew(GiftService.getInstance().sendSingleGift(count, giftBean.getId(), serviceId
                                        , IsGirlReceive, content, nickSendName, message)
                                , ""
                                , new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u6210\u529f", "name:" + giftBean.getName());
                                        SendGiftBean bean = (SendGiftBean) data;
                                        // Saves the balance returned by the server first, then
                                        // notifies the listener and refreshes the panel's price
                                        // text and bag count.
                                        UserStorage.getInstance().saveBlance(bean.getData().getBalance());

                                        if (mGiftManagerSendListener != null) {
                                            // Both listener methods get the same content and bean:
                                            // onSendGiftServerSuccess first, then the deprecated
                                            // sendGift.
                                            mGiftManagerSendListener.onSendGiftServerSuccess(content, sendBean);
                                            mGiftManagerSendListener.sendGift(content, sendBean);
                                        }

                                        // 刷新余额
                                        mGiftBottomView.refreshPriceText();

                                        // Gives the panel the sent gift and count for its bag
                                        // figures.
                                        mGiftBottomView.refreshGiftBagCount(giftBean,count);
                                    }

                                    @Override
                                    public void onFaild(Object data) {
                                        // A failure payload may be null; only a non-null one adds
                                        // its code to the log line.
                                        if (data != null) {
                                            BaseBean bean = (BaseBean) data;
                                            AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u5931\u8d25", "name:" + giftBean.getName() + " error:" + bean.getCode());
                                        } else {
                                            AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u5931\u8d25", "name:" + giftBean.getName());
                                        }

                                    }

                                    @Override
                                    public void onNetWorkError(String msg) {
                                        // Only network errors show a toast here; server failures
                                        // are just logged.
                                        ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                                        AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u7f51\u7edc\u5931\u8d25", "name:" + giftBean.getName());
                                    }
                                });
                        if (subscription != null) {
                            subscriptionList.add(subscription);
                        }
                    } catch (OpensnsException e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } else {
            ToastUtil.showToast("\u53d1\u9001\u793c\u7269\u5931\u8d25");
        }
    }

    /**
     * 发送礼物
     * @param targetId 当前接收用户ID
     * @param giftBean 礼物对象
     * @param count 数量
     */
    public void sendTurnMessage(final String targetId, final GiftBean.Data giftBean, final int count){

        mTargetId = targetId;

        vibrator.vibrate(30);

        UserInfo user = IMUserCacheManager.getUserInfoFromCache(mTargetId);
        if (user != null) {
            mTargetName = user.getName();
            mTargetImage = user.getPortraitUri().toString();
        } else {
            mTargetName = "";
            mTargetImage = "";
        }


        if (mTargetId != null && giftBean != null) {
            // Uses the same five-character trim as sendMessage. targetId must have at least five
            // characters, and a null one fails the check above.
            final String serviceId = mTargetId.substring(5);
            final String targetName = mTargetName;
            final String targetImage = mTargetImage;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String content = "\u60a8\u9001\u7ed9" + targetName + String.valueOf(count) + "\u4e2a" + giftBean.getName();
                        final String nickSendName = UserStorage.getInstance().getNickName() + "\u9001\u7ed9\u60a8" + String.valueOf(count) + "\u4e2a" + giftBean.getName();
                        final GiftSendBean sendBean = new GiftSendBean();

                        sendBean.setViewType(giftBean.getViewType());
                        sendBean.setUserHeadFrame(giftBean.getUserHeadFrame());
                        sendBean.setUserNameTxt(giftBean.getUserNameTxt());
                        sendBean.setGirlHeadFrame(giftBean.getGirlHeadFrame());
                        sendBean.setGirlNameTxt(giftBean.getGirlNameTxt());
                        sendBean.setStickerDataUrl(giftBean.getStickerDataUrl());
                        sendBean.setStickerImgUrl(giftBean.getStickerImgUrl());
                        sendBean.setStickerSs(giftBean.getStickerSs());


                        sendBean.setGiftCount(String.valueOf(count));
                        sendBean.setShowCount(count);
                        sendBean.setShowType(giftBean.getShowType());

                        sendBean.setGiftId(String.valueOf(giftBean.getId()));
                        sendBean.setGiftImage(giftBean.getImgUrl());
                        sendBean.setGiftName(giftBean.getName());

                        sendBean.setReceiverName(targetName);
                        sendBean.setReceiverImage(targetImage);
                        sendBean.setSendName(UserStorage.getInstance().getNickName());
                        sendBean.setSendImage(UserStorage.getInstance().getHeaderImg());
                        sendBean.setSendUid(String.valueOf(UserStorage.getInstance().getUid()));
                        // Takes the targetId argument here and in the girl check. The name and
                        // image are taken when this is posted.
                        sendBean.setReceiverUid(targetId);
                        sendBean.setGiftPrice(String.valueOf(giftBean.getPrice()));

                        sendBean.setCode(String.valueOf(BaseApplication.getInstance().getAppVersionCode()));


                        if(giftBean.getAnimationUrl()!=null){
                            sendBean.setAnimationUrl(giftBean.getAnimationUrl());
                        }


                        String message = new Gson().toJson(sendBean);
                        AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269", "name:" + giftBean.getName());
                        int IsGirlReceive = targetId.startsWith("girl_") ? 1 : 0;
                        Subscription subscription = requestDateNew(GiftService.getInstance().sendSingleGift(count, giftBean.getId(), serviceId
                                        , IsGirlReceive, content, nickSendName, message)
                                , ""
                                , new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u6210\u529f", "name:" + giftBean.getName());
                                        SendGiftBean bean = (SendGiftBean) data;
                                        UserStorage.getInstance().saveBlance(bean.getData().getBalance());

                                        // Same order as in sendMessage: onSendGiftServerSuccess,
                                        // then sendGift, then the panel refreshes.
                                        if (mGiftManagerSendListener != null) {
                                            mGiftManagerSendListener.onSendGiftServerSuccess(content, sendBean);
                                            mGiftManagerSendListener.sendGift(content, sendBean);
                                        }

                                        // 刷新余额
                                        mGiftBottomView.refreshPriceText();

                                        mGiftBottomView.refreshGiftBagCount(giftBean,count);
                                    }

                                    @Override
                                    public void onFaild(Object data) {
                                        if (data != null) {
                                            BaseBean bean = (BaseBean) data;
                                            AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u5931\u8d25", "name:" + giftBean.getName() + " error:" + bean.getCode());
                                        } else {
                                            AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u5931\u8d25", "name:" + giftBean.getName());
                                        }

                                    }

                                    @Override
                                    public void onNetWorkError(String msg) {
                                        ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                                        AsyncBaseLogs.makeLog(this.getClass(), "\u8bf7\u6c421v1\u53d1\u9001\u793c\u7269\u7f51\u7edc\u5931\u8d25", "name:" + giftBean.getName());
                                    }
                                });
                        if (subscription != null) {
                            subscriptionList.add(subscription);
                        }
                    } catch (OpensnsException e) {
                        e.printStackTrace();
                    }
                }
            }, 100);


        } else {
            ToastUtil.showToast("\u53d1\u9001\u793c\u7269\u5931\u8d25");
        }

    }

    /**
     * Fills a missing target from the send listener, loads the full list into the panel, starts
     * the bag request, and then hands the panel to the chat listener to show.
     */
    private void showGiftBoard(GiftBean respBean, int current) {
        if (mTargetId == null && mGiftManagerSendListener != null) {
            mTargetId = mGiftManagerSendListener.fetchTargetId();
        }
        mGiftBottomView.refreshValues(respBean, current, false);
        refreshKnapsackGift(respBean,current);
        if (mGiftChatListener != null) {
            mGiftChatListener.showGiftView(mGiftBottomView);
        }
    }

    /**
     * Returns early while a dialog from an earlier call is still showing, so repeated failures do
     * not stack dialogs.
     */
    private void showDialog() {
        if (mCustomMainDialog != null && mCustomMainDialog.isShowing()) {
            return;
        }

        mCustomMainDialog = AppCommon.showNotBuyGiftDialog(mContext,
                "\u4f60\u7684\u91d1\u5e01\u4e0d\u8db3\u8d2d\u4e70\u793c\u7269",
                "\u53ef\u662fTA\u5728\u7b49\u4f60",
                new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                    @Override
                    public void click(CustomMainDialog dialog, int buttonId) {
                        dialog.dismiss();
                        // Only button id 1 counts as recharge: it logs the "recharge_gift_click"
                        // analytics event and forwards to the listener. Any other button only
                        // closes the dialog.
                        if (buttonId == 1) {
                            MobclickAgent.onEvent(mContext, "recharge_gift_click");
                            if (mGiftManagerSendListener != null) {
                                mGiftManagerSendListener.gotoRecharge();
                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * The panel's send action lands here. It passes mSelectedData.clone() with the current count,
     * rather than the selected object itself.
     */
    @Override
    public void sendToGift() {
        if (mSelectedData != null) {
            sendMessage((GiftBean.Data) mSelectedData.clone(), mCount);
        } else {
            AsyncBaseLogs.makeLog(this.getClass(), "\u53d1\u9001\u793c\u7269\u5931\u8d25");
            ToastUtil.showToast("\u53d1\u9001\u793c\u7269\u5931\u8d25");
        }
    }

    /**
     * Forwards the panel's recharge request to the send listener; nothing happens if none is set.
     */
    @Override
    public void gotoRecharge() {
        if (mGiftManagerSendListener != null) {
            mGiftManagerSendListener.gotoRecharge();
        }
    }

    /**
     * Panel callback; it only stores the count, which sendToGift reads later.
     */
    @Override
    public void selectedCount(int count) {
        mCount = count;
    }

    /**
     * Panel callback; it only stores the pick, which sendToGift clones at send time.
     */
    @Override
    public void selectedGiftBean(GiftBean.Data giftBean) {
        mSelectedData = giftBean;
    }

    /**
     * Disposes each tracked request that is not yet disposed and empties the list. Untracked list
     * and bag loads are not affected.
     */
    public void cancelAllGiftRequest() {
        if (subscriptionList.size() > 0) {
            for (Subscription subscription : subscriptionList) {
                if (!subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
            subscriptionList.clear();
        }
    }

    @Override
    protected void showMsgFailed(BaseBean bean) {
        // Only a SendGiftBean with code 10000 opens the dialog; every other bean goes to the base
        // handling.
        if (bean instanceof SendGiftBean) {
            SendGiftBean sendGiftBean = (SendGiftBean) bean;
            // 10000: not enough coins to buy the gift
            if (sendGiftBean.getCode() == 10000) {
                showDialog();
            } else {
                super.showMsgFailed(bean);
            }
        } else {
            super.showMsgFailed(bean);
        }
    }

    /**
     * On success, gives the panel both the gift list and the bag contents together with current.
     * Failures and network errors change nothing, and the request is not tracked for cancellation.
     */
    public void refreshKnapsackGift(final GiftBean respBean, final int current) {
        try {
            requestDateNew(GiftService.getInstance().getGiftBag()
                    , ""
           , new BaseCallBack() {
                @Override
                public void onSuccess(Object bean) {
                    GiftBagBean bagBean = (GiftBagBean) bean;
                    // Checks that the panel is present before refreshing it.
                    if(mGiftBottomView!=null){
                        mGiftBottomView.refreshBagValues(respBean,  bagBean, current);
                    }
                }

                @Override
                public void onFaild(Object bean) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            // An OpensnsException is only printed, and the panel keeps its earlier bag values.
            e.printStackTrace();
        }
    }
}
