/*
 * Wraps GiftApi for callers. Each public method starts from the base map that requestHelper
 * returns, adds its own form fields, stores the value of getSig under "sig", and hands the map to
 * the matching GiftApi call, with the Flowable set to subscribe on the io scheduler. One shared
 * instance holds the RequestHelper, tied to UserStorage, and the GiftApi proxy from the app's
 * Retrofit. Both are built when getInstance first creates that instance. As with any Retrofit
 * RxJava call, no request is sent until the returned Flowable is subscribed.
 */
package com.melrivel.gifts.api;

import android.text.TextUtils;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.garsatix.manager.net.http.RequestHelper;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.gifts.GiftBagBean;
import com.melrivel.common.entity.gifts.SendGiftBean;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GiftService {
    /**
     * Public and static, so code can read or replace it directly, without going through
     * getInstance.
     */
    public static GiftService instance;


    private GiftService() {
    }

    /**
     * The class lock stops two threads from both seeing null and each building an instance. The
     * return on the next lines reads the field after the lock is released.
     */
    public static GiftService getInstance() {
        synchronized (GiftService.class) {
            if (instance == null) {
                instance = new GiftService();
            }
        }
        return instance;
    }

    /**
     * Field initialisers run inside the private constructor, so UserStorage and RetrofitManager
     * must be ready before the first getInstance call.
     */
    private RequestHelper requestHelper = new RequestHelper(UserStorage.getInstance());


    /**
     * A Retrofit proxy whose methods turn each call into a POST to the path in its annotation.
     */
    private GiftApi netApi = RetrofitManager.getInstance().getRetrofit().create(GiftApi.class);

    //线上线下遇见的送礼物
    @Deprecated
    public Flowable<SendGiftBean> sendGift(int count, int giftId, String girlId, String sendName, String receiverName, String jsonString) throws OpensnsException {
        // Every field is put into the map before getSig is called, because getSig is given the map
        // as it stands. A field added after the sig line is not part of what getSig saw.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("count", String.valueOf(count));
        // This method uses the lowercase keys "giftid" and "girlid". The other senders use
        // camel-case keys such as "giftId".
        map.put("giftid", String.valueOf(giftId));
        map.put("girlid", girlId);
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sendGift(map)
                .subscribeOn(Schedulers.io());
    }

    //线上线下遇见的送礼物 女神送给用户
    @Deprecated
    public Flowable<SendGiftBean> sendGiftByGirl(int count, int giftId, String userId, String sendName, String receiverName, String jsonString) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("count", String.valueOf(count));
        // Uses camel-case "giftId" and "userId", unlike the lowercase keys in sendGift.
        map.put("giftId", String.valueOf(giftId));
        map.put("userId", userId);
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sendGiftByGirl(map)
                .subscribeOn(Schedulers.io());
    }

    //聊天界面的送礼物
    @Deprecated
    public Flowable<SendGiftBean> userSendgift(String roomId, String count, int giftId, String girlId, String sendName, String receiverName, String jsonString, String roomType, String linkRoomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("girlId", girlId);
        // Count arrives as a String here and is put in the map unchanged, while sendGift converts
        // an int.
        map.put("count", count);
        map.put("roomType", roomType);
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        map.put("giftId", String.valueOf(giftId));
        // When linkRoomId is null or empty, the key is left out entirely. sendRoomGift sends "0"
        // instead.
        if (!TextUtils.isEmpty(linkRoomId)) {
            map.put("linkRoomId", linkRoomId);
        }
        map.put("sig", requestHelper.getSig(map));
        return netApi.userSendgift(map)
                .subscribeOn(Schedulers.io());
    }

    //聊天界面的回赠
    @Deprecated
    public Flowable<SendGiftBean> girlSendgift(String roomId, String count, int giftId, String userId, String sendName, String receiverName, String jsonString, String roomType, String linkRoomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("userId", userId);
        map.put("count", count);
        map.put("roomType", roomType);
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        map.put("giftId", String.valueOf(giftId));
        if (!TextUtils.isEmpty(linkRoomId)) {
            map.put("linkRoomId", linkRoomId);
        }
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlSendgift(map)
                .subscribeOn(Schedulers.io());
    }

    //获取礼物列表
    public Flowable<GiftBean> listPair() throws OpensnsException {
        // Sends only the base request fields and their signature.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.listPair(map)
                .subscribeOn(Schedulers.io());
    }

    //获取礼物列表
    public Flowable<GiftBean> getGiftListMore() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGiftListMore(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like listPair, sends only the base fields plus sig, but posts to the gift bag path and
     * parses into GiftBagBean.
     */
    public Flowable<GiftBagBean> getGiftBag() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGiftBag(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike userSendgift, this method takes no roomType or linkRoomId, so those keys are never
     * sent.
     */
    public Flowable<SendGiftBean> partyUserSendgift(String roomId, String count, int giftId, String girlId, String sendName, String receiverName, String jsonString) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("girlId", girlId);
        map.put("count", count);
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        map.put("giftId", String.valueOf(giftId));
        map.put("sig", requestHelper.getSig(map));
        return netApi.partyUserSendgift(map)
                .subscribeOn(Schedulers.io());
    }

    public Flowable<SendGiftBean> partyGirlSendgift(String roomId, String count, int giftId, String userId, String sendName, String receiverName, String jsonString) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("userId", userId);
        map.put("count", count);
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        map.put("giftId", String.valueOf(giftId));
        map.put("sig", requestHelper.getSig(map));
        return netApi.partyGirlSendgift(map)
                .subscribeOn(Schedulers.io());
    }

    //非房内 普通礼物
    public Flowable<SendGiftBean> sendSingleGift(int count, int giftId, String toId, int toType, String sendName, String receiverName, String jsonString) throws OpensnsException {
        // Has no room fields. toId and the numeric toType name the recipient, and toType is sent
        // as its decimal string.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("count", String.valueOf(count));
        map.put("giftId", String.valueOf(giftId));
        map.put("toId", toId);
        map.put("toType", String.valueOf(toType));
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sendSingleGift(map)
                .subscribeOn(Schedulers.io());
    }

    //房内 普通礼物（通用）
    public Flowable<SendGiftBean> sendRoomGift(String roomId, String count, int giftId, String toId, int toType, String sendName, String receiverName, String jsonString, String roomType, String linkRoomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("count", count);
        map.put("giftId", String.valueOf(giftId));
        map.put("toType", String.valueOf(toType));
        // A null or empty toId is sent as "0". For example, toId "" gives toId=0 in the form.
        if (TextUtils.isEmpty(toId)) {
            map.put("toId", "0");
        } else {
            map.put("toId", toId);
        }
        map.put("roomType", roomType);
        map.put("roomId", roomId);
        map.put("content", sendName);
        map.put("extra", receiverName);
        map.put("jsonString", jsonString);
        // linkRoomId is always present in this request. It holds the given value, or "0" when that
        // value is null or empty.
        if (!TextUtils.isEmpty(linkRoomId)) {
            map.put("linkRoomId", linkRoomId);
        } else {
            map.put("linkRoomId", "0");
        }
        map.put("sig", requestHelper.getSig(map));
        return netApi.sendRoomGift(map)
                .subscribeOn(Schedulers.io());
    }
}
