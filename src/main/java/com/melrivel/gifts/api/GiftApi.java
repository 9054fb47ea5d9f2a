/*
 * Declares the Retrofit endpoints for sending gifts, fetching gift lists and fetching the gift
 * bag. Each method posts a form-encoded field map and returns a Flowable of the parsed response
 * bean. GiftService builds and signs the maps and calls these methods, so callers do not use this
 * interface directly.
 */
package com.melrivel.gifts.api;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.melrivel.common.entity.gifts.GiftBagBean;
import com.melrivel.common.entity.gifts.SendGiftBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GiftApi {

    //私信聊天界面的送礼物
    @Deprecated
    @FormUrlEncoded
    @POST("api/pair/user/sendgift")
    Flowable<SendGiftBean> userSendgift(@FieldMap Map<String, String> map);

    //私信聊天界面的回赠
    @Deprecated
    @FormUrlEncoded
    @POST("api/pair/girl/sendgift")
    Flowable<SendGiftBean> girlSendgift(@FieldMap Map<String, String> map);

    //线上线下遇见的送礼物
    @Deprecated
    @FormUrlEncoded
    @POST("api/user/sendgift")
    Flowable<SendGiftBean> sendGift(@FieldMap Map<String, String> map);


    //线上线下遇见的送礼物
    @Deprecated
    @FormUrlEncoded
    @POST("api/girl/sendgift")
    Flowable<SendGiftBean> sendGiftByGirl(@FieldMap Map<String, String> map);

    //礼物列表
    @FormUrlEncoded
    @POST("api/gift/listPair")
    Flowable<GiftBean> listPair(@FieldMap Map<String, String> map);

    /**
     * Posts to the listMore path and parses the reply into the same GiftBean type that listPair
     * uses.
     */
    @FormUrlEncoded
    @POST("api/gift/listMore")
    Flowable<GiftBean> getGiftListMore(@FieldMap Map<String, String> map);


    /**
     * Sends a gift to a girl in a video room. GiftService's wrapper sends neither roomType nor
     * linkRoomId to this path.
     */
    @FormUrlEncoded
    @POST("api/vedioroom/sendGiftToGirl")
    Flowable<SendGiftBean> partyUserSendgift(@FieldMap Map<String, String> map);

    /**
     * Mirrors partyUserSendgift in the other direction: GiftService sends userId here in place of
     * girlId, with the same other fields.
     */
    @FormUrlEncoded
    @POST("api/vedioroom/sendGiftToUser")
    Flowable<SendGiftBean> partyGirlSendgift(@FieldMap Map<String, String> map);

    //普通礼物 单聊
    @FormUrlEncoded
    @POST("api/gift/sendGift")
    Flowable<SendGiftBean> sendSingleGift(@FieldMap Map<String, String> map);

    //普通礼物 通用 接口
    @FormUrlEncoded
    @POST("api/gift/sendRoomGift")
    Flowable<SendGiftBean> sendRoomGift(@FieldMap Map<String, String> map);

    /** 背包相关 */
    @FormUrlEncoded
    @POST("api/gift/giftBag")
    Flowable<GiftBagBean> getGiftBag(@FieldMap Map<String, String> map);


}
