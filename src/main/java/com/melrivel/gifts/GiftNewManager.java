/*
 * Fetches and caches gift lists, queues each gift's animation and sticker downloads, and sends
 * gifts to a receiver through the gift service, reporting results to a listener.
 * requestFetchAllGiftData stores two lists through AppSPUtils. requestDownAnimation and
 * requestDownSticker read only the list under SP_MATCH_GIFT_OBJECT, fetching and caching it first
 * when it is absent, then pass each gift's URL to a download queue keyed by gift id. The two send
 * methods validate the sender and receiver, build a GiftSendBean, serialize it with Gson and post
 * it to an endpoint chosen by branch; a success updates the stored balance and calls the listener.
 * The listener sits in one shared field that the callbacks and showMsgFailed read when they run,
 * so each send replaces it.
 */
package com.melrivel.gifts;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.gifts.GiftBean.Data;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.gifts.SendGiftBean;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.api.GiftService;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.widget.sticker.StickerDownQueue;
import com.melrivel.gifts.widget.svga.GiftDownQueue;

public class GiftNewManager extends BasePresenter{

    /**
     * Created lazily in getInstance and never cleared here. Because it is public and non-final,
     * code that reads it directly sees null until the first getInstance call.
     */
    public static GiftNewManager instance;

    /**
     * Takes the class lock on every call, so concurrent first calls still create exactly one
     * instance. The return sits outside the lock and reads the field that the lock just settled.
     */
    public static GiftNewManager getInstance(){
        synchronized (GiftNewManager.class){
            if (instance == null){
                instance = new GiftNewManager();
            }
        }
        return instance;
    }


    /**
     * 请求更新礼物列表
     */
    public void requestFetchAllGiftData(){
        // Both requests are dispatched independently and neither depends on the other. A failure
        // or network error in either is ignored, and whatever was cached earlier under that key
        // stays in place. Only the SP_MATCH_GIFT_OBJECT entry is read back in this class;
        // sp_gift_object is written here but not read here.
        try {
            requestDateNew(GiftService.getInstance().getGiftListMore(),"", new BaseCallBack(){
                @Override
                public void onSuccess(Object object) {
                    GiftBean bean = (GiftBean) object;
                    // A successful response overwrites the cached full list, which later readers
                    // of sp_gift_object will see.
                    AppSPUtils.putObject("sp_gift_object",bean);
                }
                @Override
                public void onFaild(Object object) {
                    BaseBean codeBeen = (BaseBean) object;
                }
                @Override
                public void onNetWorkError(String message) {
                }
            });
            requestDateNew(GiftService.getInstance().listPair(),"", new BaseCallBack(){
                @Override
                public void onSuccess(Object object) {
                    GiftBean bean = (GiftBean) object;
                    // This is the list that requestDownAnimation and requestDownSticker read, so
                    // calling this method beforehand lets them skip their own network fetch.
                    AppSPUtils.putObject("SP_MATCH_GIFT_OBJECT",bean);
                }
                @Override
                public void onFaild(Object object) {
                    BaseBean codeBeen = (BaseBean) object;
                }
                @Override
                public void onNetWorkError(String message) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     *  下载全部礼物动画
     *
     */
    public void requestDownAnimation(){
        // When a cached list exists, no request is made, so downloads run against whatever list
        // was stored last, even if the server has changed since.
        GiftBean bean = AppSPUtils.getObject("SP_MATCH_GIFT_OBJECT",GiftBean.class);
        if (bean != null){
            downGiftToSvga(bean);

        }else {
            try {
                // On a cache miss the pair list is fetched with the DIALOG_LOADING tag. Unlike
                // requestFetchAllGiftData, this caches the result and queues downloads in the same
                // callback. Failure and network errors do nothing, so no download is queued.
                requestDateNew(GiftService.getInstance().listPair(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        GiftBean bean = (GiftBean) object;
                        // The list is stored before the downloads are queued, so a later call
                        // takes the cached path even while these downloads are still running.
                        AppSPUtils.putObject("SP_MATCH_GIFT_OBJECT",bean);
                        downGiftToSvga(bean);
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean codeBeen = (BaseBean) object;
                    }

                    @Override
                    public void onNetWorkError(String message) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks every gift in the list and queues one task per gift whose animation URL is non-null
     * and non-empty, keyed by the gift id as a string. For example, gift id 12 with URL "a.svga"
     * queues ("12", "a.svga"), while a gift with an empty URL is skipped. An empty list queues
     * nothing. How duplicate keys from repeated calls are handled is left to GiftDownQueue.
     */
    private void downGiftToSvga(GiftBean bean){
        for (GiftBean.Data  item : bean.getData()){
            if (item.getAnimationUrl() != null && item.getAnimationUrl().length() > 0){
                String key = String.valueOf(item.getId());
                GiftDownQueue.getInstance().addDownTask(key,item.getAnimationUrl());
            }
        }
    }

    /**
     *  下载全部礼物贴纸
     *
     */
    public void requestDownSticker(){
        // Follows the same cache-then-fetch path as requestDownAnimation and shares the same
        // SP_MATCH_GIFT_OBJECT entry. Whichever of the two runs first on a cache miss fills the
        // cache for the other.
        GiftBean bean = AppSPUtils.getObject("SP_MATCH_GIFT_OBJECT",GiftBean.class);
        if (bean != null){
            downGiftToSticker(bean);

        }else {
            try {
                // Fetches and caches the pair list, then queues the sticker downloads from it.
                // Failure and network errors leave the cache empty and queue nothing.
                requestDateNew(GiftService.getInstance().listPair(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        GiftBean bean = (GiftBean) object;
                        AppSPUtils.putObject("SP_MATCH_GIFT_OBJECT",bean);
                        downGiftToSticker(bean);
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean codeBeen = (BaseBean) object;
                    }

                    @Override
                    public void onNetWorkError(String message) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same walk as downGiftToSvga, but it reads the sticker data URL and uses StickerDownQueue. A
     * gift can therefore be queued in both queues under the same id key.
     */
    private void downGiftToSticker(GiftBean bean){
        for (GiftBean.Data  item : bean.getData()){
            if (item.getStickerDataUrl()!= null && item.getStickerDataUrl().length() > 0){
                String key = String.valueOf(item.getId());
                StickerDownQueue.getInstance().addDownTask(key,item.getStickerDataUrl());
            }
        }
    }


    /**
     * Sends giftNum of giftBean to receiverUid. The checks run in a fixed order and each one
     * returns early with a toast: sending to yourself, a red sender, a same-sex pair, a null
     * receiver or gift, and finally a uid too short to strip. Synchronization on the singleton
     * keeps one caller's listener assignment and dispatch from interleaving with another's.
     */
    public synchronized void requestSendMessage(String roomId,String partyId,String linkUid,boolean isRedSender,String receiverUid,int receiverType,String  receiveNmae,String receiverImage,boolean isLiveRed,boolean isAnomynous,Data giftBean,int giftNum,GiftNewManagerSendGiftListener listener){
        // This comparison runs before the null check. A null receiverUid fails the equals and
        // falls through to the later checks.
        if (UserStorage.getInstance().getRongYunUserId().equals(receiverUid)) {
            ToastUtil.showToast("\u65e0\u6cd5\u7ed9\u81ea\u5df1\u9001\u793c\u7269");
            return;
        }
        if (isRedSender){
            ToastUtil.showToast("\u7ea2\u5a18\u6682\u65e0\u6cd5\u8d60\u9001\u793c\u7269");
            return;
        }
        // The pairing check runs only when getSameSexAction is false. A NOMAL_USER may not send to
        // a uid containing "user_", and any other user type may not send to one containing
        // "girl_". For example, a NOMAL_USER sending to "user_88" is stopped here, but sending to
        // "girl_88" is allowed.
        if (!UserStorage.getInstance().getSameSexAction()) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                if (receiverUid != null && receiverUid.contains("user_")) {
                    ToastUtil.showToast("\u540c\u6027\u4e0d\u53ef\u4e92\u76f8\u8d60\u9001");
                    return;
                }
            } else {
                if (receiverUid != null && receiverUid.contains("girl_")) {
                    ToastUtil.showToast("\u540c\u6027\u4e0d\u53ef\u4e92\u76f8\u8d60\u9001");
                    return;
                }
            }
        }
        if (receiverUid == null || giftBean== null) {
            ToastUtil.showToast("\u53d1\u9001\u793c\u7269\u5931\u8d25");
            return;
        }
        // This guarantees that substring(5) below cannot throw. A uid of exactly five characters
        // passes and leaves an empty short uid.
        if (receiverUid.length()<5){
            ToastUtil.showToast("\u53d1\u9001\u793c\u7269\u5931\u8d25");
            return;
        }
        // The bean, the callbacks and the listener all work from this clone, not from the caller's
        // giftBean object.
        Data temp = (Data)giftBean.clone();
        // This overwrites the shared listener, so callbacks from an earlier send that arrive after
        // this point report to this listener instead.
        sendGiftListener = listener;
        // Drops the first five characters, which matches the length of the "user_" and "girl_"
        // markers. For example, "girl_42" becomes "42". This short id is what the non-red branches
        // send.
        String shortuid = receiverUid.substring(5);
        // Two display texts are built by joining fixed text, a name, the count and the gift name.
        // For example, with receiver "R1", count 3 and gift "Rose", sendName reads fixed text,
        // then "R13", then fixed text, then "Rose". No separator is placed between the name and
        // the number.
        String sendName = "\u60a8\u9001\u7ed9"+receiveNmae+String.valueOf(giftNum)+"\u4e2a"+temp.getName();
        String receiverName = UserStorage.getInstance().getNickName()+"\u9001\u7ed9\u60a8"+String.valueOf(giftNum)+"\u4e2a"+temp.getName();
        // The bean copies the gift's display fields from the clone and the sender fields from
        // UserStorage. It is serialized into str before any anonymous override, so the JSON keeps
        // the original roomId even when the request itself sends "0".
        GiftSendBean bean = new GiftSendBean();
        bean.setViewType(temp.getViewType());
        bean.setUserHeadFrame(temp.getUserHeadFrame());
        bean.setUserNameTxt(temp.getUserNameTxt());
        bean.setGirlHeadFrame(temp.getGirlHeadFrame());
        bean.setGirlNameTxt(temp.getGirlNameTxt());
        bean.setStickerDataUrl(temp.getStickerDataUrl());
        bean.setStickerImgUrl(temp.getStickerImgUrl());
        bean.setStickerSs(temp.getStickerSs());
        bean.setGiftCount(String.valueOf(giftNum));
        bean.setShowCount(giftNum);
        bean.setShowType(temp.getShowType());
        bean.setGiftId(String.valueOf(temp.getId()));
        bean.setGiftImage(temp.getImgUrl());
        bean.setGiftName(temp.getName());
        bean.setReceiverName(receiveNmae);
        // The animation URL is set only when it is non-null, so a null leaves whatever default
        // GiftSendBean has.
        if (temp.getAnimationUrl() != null){
            bean.setAnimationUrl(temp.getAnimationUrl());
        }
        bean.setReceiverImage(receiverImage);
        bean.setSendName(UserStorage.getInstance().getNickName());
        bean.setSendImage(UserStorage.getInstance().getHeaderImg());
        bean.setSendUid(String.valueOf(UserStorage.getInstance().getUid()));
        bean.setSendRoomId(roomId);
        bean.setReceiverUid(receiverUid);
        bean.setGiftPrice(String.valueOf(temp.getPrice()));
        Gson gson = new Gson();
        String str = gson.toJson(bean);
        // The branch is chosen in priority order: isLiveRed first, then receiverType 1, then
        // everything else. All three call sendRoomGift. The red branch sends an empty receiver id
        // and a fixed type of 1. The other two send shortuid and the caller's receiverType, and
        // they differ only in their log text.
        if (isLiveRed){
            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7ea2\u5a18\u793c\u7269","name:"+temp.getName());
            // In anonymous mode only roomId is replaced here, because this branch already sends an
            // empty receiver id.
            if (isAnomynous){ roomId = "0";}
            try {
                requestDateNew(GiftService.getInstance().sendRoomGift(roomId, String.valueOf(giftNum), temp.getId(), "",1, sendName, receiverName, str,partyId,linkUid), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u793c\u7269\u7ea2\u5a18\u6210\u529f","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+"receiverName:"+bean.getReceiverName());
                        SendGiftBean sendGiftBean = (SendGiftBean) object;
                        // On success, the balance returned by the server replaces the stored one
                        // before the listener runs, so the listener reads the updated balance.
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                        // The guard object is given the response's lover value so the listener
                        // receives both together. The guard may be null, and it is passed to the
                        // listener as is.
                        if (sendGiftBean.getData().getGuard() != null) {
                            sendGiftBean.getData().getGuard().setLover(sendGiftBean.getData().getLover());
                        }
                        if (sendGiftListener != null) {
                            sendGiftListener.onGiftNewManagerSendGiftSuccess(bean, sendGiftBean.getData().getGuard(),temp,giftNum);
                        }
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean codeBeen = (BaseBean) object;
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u793c\u7269\u7ea2\u5a18\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                    }

                    @Override
                    public void onNetWorkError(String message) {
                        ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u793c\u7269\u7ea2\u5a18\u7f51\u7edc\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }else if (receiverType == 1) {
            AsyncBaseLogs.makeLog(getClass(), "\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269", "name:" + temp.getName() + "  linkRoom:" + linkUid);
            // Anonymous mode replaces both the room and the receiver id with "0" in the request
            // parameters only. The bean and the JSON still carry the real values.
            if (isAnomynous){ roomId = "0";shortuid = "0";}
            try {
                requestDateNew(GiftService.getInstance().sendRoomGift(roomId, String.valueOf(giftNum), temp.getId(), shortuid, receiverType, sendName, receiverName, str,partyId,linkUid), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u6210\u529f","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+"receiverName:"+bean.getReceiverName());
                        SendGiftBean sendGiftBean = (SendGiftBean) object;
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                        if (sendGiftBean.getData().getGuard() != null) {
                            sendGiftBean.getData().getGuard().setLover(sendGiftBean.getData().getLover());
                        }
                        if (sendGiftListener != null) {
                            sendGiftListener.onGiftNewManagerSendGiftSuccess(bean, sendGiftBean.getData().getGuard(),temp,giftNum);
                        }
                    }
                    @Override
                    public void onFaild(Object object) {
                        // A null failure payload is possible here, so the error code is logged
                        // only when a BaseBean is present.
                        if (object != null){
                            BaseBean codeBeen = (BaseBean) object;
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+" error:"+codeBeen.getCode());

                        }else{
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u5931\u8d25,","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                        }
                    }
                    @Override
                    public void onNetWorkError(String message) {
                        // Network errors are the only failure that shows a toast directly. Server
                        // failures are logged here and shown through showMsgFailed.
                        ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u7f51\u7edc\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }else {
            AsyncBaseLogs.makeLog(getClass(), "\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269", "name:" + temp.getName() + "  linkRoom:" + linkUid);
            // Same anonymous replacement as the receiverType 1 branch.
            if (isAnomynous){ roomId = "0";shortuid = "0";}
            try {
                requestDateNew(GiftService.getInstance().sendRoomGift(roomId, String.valueOf(giftNum), temp.getId(), shortuid, receiverType, sendName, receiverName, str,partyId,linkUid), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u6210\u529f","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+"receiverName:"+bean.getReceiverName());
                        SendGiftBean sendGiftBean = (SendGiftBean) object;
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                        if (sendGiftBean.getData().getGuard() != null) {
                            sendGiftBean.getData().getGuard().setLover(sendGiftBean.getData().getLover());
                        }
                        if (sendGiftListener != null) {
                            sendGiftListener.onGiftNewManagerSendGiftSuccess(bean, sendGiftBean.getData().getGuard(),temp,giftNum);
                        }
                    }
                    @Override
                    public void onFaild(Object object) {
                        if (object != null){
                            BaseBean codeBeen = (BaseBean) object;
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+" error:"+codeBeen.getCode());

                        }else{
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u5931\u8d25,","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                        }
                    }
                    @Override
                    public void onNetWorkError(String message) {
                        ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u7f51\u7edc\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends a gift through the party endpoints. It applies the same checks as requestSendMessage,
     * except that the same-sex check always runs, with no getSameSexAction gate. The red path and
     * the NOMAL_USER path use partyUserSendgift, and every other user type uses partyGirlSendgift.
     */
    @Deprecated
    public synchronized void requestPartySendMessage(String roomId, String partyId, boolean isRedSender, String receiverUid, String receiveNmae, String receiverImage, boolean isLiveRed, boolean isAnomynous, Data giftBean, int giftNum, GiftNewManagerSendGiftListener listener){
        if (UserStorage.getInstance().getRongYunUserId().equals(receiverUid)) {
            ToastUtil.showToast("\u65e0\u6cd5\u7ed9\u81ea\u5df1\u9001\u793c\u7269");
            return;
        }
        if (isRedSender){
            ToastUtil.showToast("\u7ea2\u5a18\u6682\u65e0\u6cd5\u8d60\u9001\u793c\u7269");
            return;
        }
        // This check runs whenever the earlier checks pass, regardless of the stored setting. A
        // NOMAL_USER is blocked from "user_" uids, and every other type is blocked from "girl_"
        // uids.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (receiverUid != null && receiverUid.contains("user_")) {
                ToastUtil.showToast("\u540c\u6027\u4e0d\u53ef\u4e92\u76f8\u8d60\u9001");
                return;
            }
        } else {
            if (receiverUid != null && receiverUid.contains("girl_")) {
                ToastUtil.showToast("\u540c\u6027\u4e0d\u53ef\u4e92\u76f8\u8d60\u9001");
                return;
            }
        }
        if (receiverUid == null || giftBean== null) {
            ToastUtil.showToast("\u53d1\u9001\u793c\u7269\u5931\u8d25");
            return;
        }
        if (receiverUid.length()<5){
            ToastUtil.showToast("\u53d1\u9001\u793c\u7269\u5931\u8d25");
            return;
        }
        Data temp = (Data)giftBean.clone();
        sendGiftListener = listener;
        // Strips the same five-character prefix as in requestSendMessage; the length check above
        // keeps this from throwing.
        String shortuid = receiverUid.substring(5);
        String sendName = "\u60a8\u9001\u7ed9"+receiveNmae+String.valueOf(giftNum)+"\u4e2a"+temp.getName();
        String receiverName = UserStorage.getInstance().getNickName()+"\u9001\u7ed9\u60a8"+String.valueOf(giftNum)+"\u4e2a"+temp.getName();
        GiftSendBean bean = new GiftSendBean();
        bean.setViewType(temp.getViewType());
        bean.setUserHeadFrame(temp.getUserHeadFrame());
        bean.setUserNameTxt(temp.getUserNameTxt());
        bean.setGirlHeadFrame(temp.getGirlHeadFrame());
        bean.setGirlNameTxt(temp.getGirlNameTxt());
        bean.setStickerDataUrl(temp.getStickerDataUrl());
        bean.setStickerImgUrl(temp.getStickerImgUrl());
        bean.setStickerSs(temp.getStickerSs());
        bean.setGiftCount(String.valueOf(giftNum));
        bean.setShowCount(giftNum);
        bean.setShowType(temp.getShowType());
        bean.setGiftId(String.valueOf(temp.getId()));
        bean.setGiftImage(temp.getImgUrl());
        bean.setGiftName(temp.getName());
        bean.setReceiverName(receiveNmae);
        if (temp.getAnimationUrl() != null){
            bean.setAnimationUrl(temp.getAnimationUrl());
        }
        bean.setReceiverImage(receiverImage);
        bean.setSendName(UserStorage.getInstance().getNickName());
        bean.setSendImage(UserStorage.getInstance().getHeaderImg());
        bean.setSendUid(String.valueOf(UserStorage.getInstance().getUid()));
        bean.setSendRoomId(roomId);
        bean.setReceiverUid(receiverUid);
        bean.setGiftPrice(String.valueOf(temp.getPrice()));
        // The JSON is built from the bean before any anonymous override, so it always carries the
        // original roomId.
        Gson gson = new Gson();
        String str = gson.toJson(bean);
        if (isLiveRed){
            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7ea2\u5a18\u793c\u7269","name:"+temp.getName());
            // The red path sends an empty receiver id, so anonymous mode only needs to replace
            // roomId.
            if (isAnomynous){ roomId = "0";}
            try {
                requestDateNew(GiftService.getInstance().partyUserSendgift(roomId, String.valueOf(giftNum), temp.getId(), "", sendName, receiverName, str), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u793c\u7269\u7ea2\u5a18\u6210\u529f","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+"receiverName:"+bean.getReceiverName());
                        SendGiftBean sendGiftBean = (SendGiftBean) object;
                        UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                        if (sendGiftBean.getData().getGuard() != null) {
                            sendGiftBean.getData().getGuard().setLover(sendGiftBean.getData().getLover());
                        }
                        if (sendGiftListener != null) {
                            sendGiftListener.onGiftNewManagerSendGiftSuccess(bean, sendGiftBean.getData().getGuard(),temp,giftNum);
                        }
                    }
                    @Override
                    public void onFaild(Object object) {
                        BaseBean codeBeen = (BaseBean) object;
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u793c\u7269\u7ea2\u5a18\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                    }
                    @Override
                    public void onNetWorkError(String message) {
                        ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                        AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u793c\u7269\u7ea2\u5a18\u7f51\u7edc\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }else {
            try {
                // The endpoint depends on the sender's stored user type, not on the receiver.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    AsyncBaseLogs.makeLog(getClass(), "\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269", "name:" + temp.getName());
                    // Anonymous mode zeroes the room and receiver ids for this endpoint.
                    if (isAnomynous){ roomId = "0";shortuid = "0";}
                    requestDateNew(GiftService.getInstance().partyUserSendgift(roomId, String.valueOf(giftNum), temp.getId(), shortuid, sendName, receiverName, str), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u6210\u529f","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+"receiverName:"+bean.getReceiverName());
                            SendGiftBean sendGiftBean = (SendGiftBean) object;
                            UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                            if (sendGiftBean.getData().getGuard() != null) {
                                sendGiftBean.getData().getGuard().setLover(sendGiftBean.getData().getLover());
                            }
                            if (sendGiftListener != null) {
                                   sendGiftListener.onGiftNewManagerSendGiftSuccess(bean, sendGiftBean.getData().getGuard(),temp,giftNum);
                            }
                        }
                        @Override
                        public void onFaild(Object object) {
                            if (object != null){
                                BaseBean codeBeen = (BaseBean) object;
                                AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+" error:"+codeBeen.getCode());

                            }else{
                                AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u5931\u8d25,","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                            }
                        }
                        @Override
                        public void onNetWorkError(String message) {
                            ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u59b9\u5b50\u793c\u7269\u7f51\u7edc\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                        }
                    });
                } else {
                    AsyncBaseLogs.makeLog(getClass(), "\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269", "name:" + temp.getName() + "  linkRoom:" + partyId);
                    // In this branch isAnomynous is not consulted, so roomId and shortuid go out
                    // exactly as computed above.
                    requestDateNew(GiftService.getInstance().partyGirlSendgift(roomId, String.valueOf(giftNum), temp.getId(), shortuid, sendName, receiverName, str), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u6210\u529f","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+"receiverName:"+bean.getReceiverName());
                            SendGiftBean sendGiftBean = (SendGiftBean) object;
                            UserStorage.getInstance().saveBlance(sendGiftBean.getData().getBalance());
                            if (sendGiftBean.getData().getGuard() != null) {
                                sendGiftBean.getData().getGuard().setLover(sendGiftBean.getData().getLover());
                            }
                            if (sendGiftListener != null) {
                                sendGiftListener.onGiftNewManagerSendGiftSuccess(bean, sendGiftBean.getData().getGuard(),temp,giftNum);
                            }
                        }
                        @Override
                        public void onFaild(Object object) {
                            if (object != null){
                                BaseBean codeBeen = (BaseBean) object;
                                AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid()+" error:"+codeBeen.getCode());

                            }else{
                                AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u5931\u8d25,","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                            }
                        }
                        @Override
                        public void onNetWorkError(String message) {
                            ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                            AsyncBaseLogs.makeLog(getClass(),"\u51c6\u5907\u53d1\u9001\u76f4\u64ad\u95f4\u7528\u6237\u793c\u7269\u7f51\u7edc\u5931\u8d25","name:"+temp.getName()+" receiveruid:"+bean.getReceiverUid());
                        }
                    });
                }
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the single listener shared by all sends. It is assigned at dispatch time and read
     * when callbacks or showMsgFailed run, and a send that passes null clears it.
     */
    private GiftNewManagerSendGiftListener sendGiftListener;

    /**
     * Nothing is released here. The static instance and the listener remain in place after this
     * runs.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * onGiftNewManagerSendGiftSuccess receives the sent bean, the guard (which may be null), the
     * cloned gift and the count. onShowNoBalanceDialog is called only from showMsgFailed.
     */
    public interface GiftNewManagerSendGiftListener{
        void onGiftNewManagerSendGiftSuccess(GiftSendBean bean, MatchGuardBean guardBean, Data data,int countNum);
        void onShowNoBalanceDialog();
    }

    /**
     * This overrides the presenter's failure display. A SendGiftBean with code 10000 calls
     * onShowNoBalanceDialog on the current listener and skips the default handling; if there is no
     * listener, nothing is shown. Any other code, and any non-SendGiftBean, goes to super.
     */
    @Override
    protected void showMsgFailed(BaseBean baseBean) {
        if (baseBean instanceof SendGiftBean) {
            if (((SendGiftBean) baseBean).getCode() == 10000) {
                if (sendGiftListener != null) {
                    sendGiftListener.onShowNoBalanceDialog();
                }
            } else {
                super.showMsgFailed(baseBean);
            }
        } else {
            super.showMsgFailed(baseBean);
        }
    }
}
