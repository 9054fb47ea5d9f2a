package com.melrivel.match.liveapi;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.common.entity.match.list.MatchFriendListBean;
import com.melrivel.common.entity.match.MatchAudioRoomDetailBean;
import com.melrivel.common.entity.match.MatchBannedBean;
import com.melrivel.common.entity.match.MatchCreatOrderBean;
import com.melrivel.common.entity.match.info.MatchFireBean;
import com.melrivel.common.entity.match.info.MatchGetGuardBean;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.MatchLeftRoomBean;
import com.melrivel.common.entity.match.info.MatchNumDataBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.MatchRoomLinkInfoBean;
import com.melrivel.common.entity.match.list.MatchSearchRoomBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.common.entity.match.info.PartyWheatListBean;
import com.melrivel.common.entity.gifts.SendGiftBean;

import com.melrivel.common.entity.match.list.MatchGirlSortBean;

import com.melrivel.common.entity.match.info.MatchRecommendRoomInfo;

import com.melrivel.common.entity.match.list.MatchRoomUserListBean;
import com.melrivel.common.entity.match.list.MatchRoomGirlListBean;
import com.melrivel.common.entity.match.list.MatchActiveUserBean;
import com.melrivel.common.entity.match.list.MatchActiveGirlBean;
import com.melrivel.common.entity.match.list.MatchPartyRoomUserListBean;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 直播间（相亲、专属、语音、多人）接口，NetApi 中没有的部分。
 * 与 NetApi 相同：表单提交，签名后的参数放在 map 里。
 */
public interface LiveApi {

    //红娘邀请女嘉宾上麦
    @FormUrlEncoded
    @POST("api/pair/girl/addApplyGirl")
    Flowable<BaseBean> addApplyGirl(@FieldMap Map<String, String> map);

    //红娘邀请男嘉宾上麦
    @FormUrlEncoded
    @POST("api/pair/girl/addApplyUser")
    Flowable<BaseBean> addApplyUser(@FieldMap Map<String, String> map);

    //记录邀请离线女用户进房
    @FormUrlEncoded
    @POST("api/pair/girl/addInviteGirl")
    Flowable<BaseBean> addInviteGirl(@FieldMap Map<String, String> map);

    //记录邀请离线男用户进房
    @FormUrlEncoded
    @POST("api/pair/girl/addInviteUser")
    Flowable<BaseBean> addInviteUser(@FieldMap Map<String, String> map);

    //红娘上报开播计时
    @FormUrlEncoded
    @POST("api/pair/girl/addOnLineHistory")
    Flowable<BaseBean> addOnLineHistory(@FieldMap Map<String, String> map);

    //语音房自己闭麦/开麦
    @FormUrlEncoded
    @POST("api/voiceroom/addOrDelBan")
    Flowable<BaseBean> addOrDelBan(@FieldMap Map<String, String> map);

    //同意上麦（语音房）
    @FormUrlEncoded
    @POST("api/voiceroom/agreeOnVoice")
    Flowable<BaseBean> agreeOnVoice(@FieldMap Map<String, String> map);

    //清空搜索历史
    @FormUrlEncoded
    @POST("api/pair/clearSearchHistory")
    Flowable<BaseBean> clearSearchHistory(@FieldMap Map<String, String> map);

    //上麦预付费订单
    @FormUrlEncoded
    @POST("api/pair/user/createPrepaid")
    Flowable<MatchCreatOrderBean> createPrepaid(@FieldMap Map<String, String> map);

    //拒绝上麦（语音房）
    @FormUrlEncoded
    @POST("api/voiceroom/disagreeOnVedio")
    Flowable<BaseBean> disagreeOnVedio(@FieldMap Map<String, String> map);

    //我的守护与情侣
    @FormUrlEncoded
    @POST("api/pair/getRoomGuard")
    Flowable<MatchGetGuardBean> getRoomGuard(@FieldMap Map<String, String> map);

    //搜索历史
    @FormUrlEncoded
    @POST("api/pair/getSearchHistory")
    Flowable<HomeSearchHistoryBean> getSearchHistory(@FieldMap Map<String, String> map);

    //多人房麦位顺序
    @FormUrlEncoded
    @POST("api/vedioroom/getVedioIndex")
    Flowable<PartyWheatListBean> getVedioIndex(@FieldMap Map<String, String> map);

    //女嘉宾上麦计时
    @FormUrlEncoded
    @POST("api/pair/girl/girlAddOnLineHistory")
    Flowable<BaseBean> girlAddOnLineHistory(@FieldMap Map<String, String> map);

    //女嘉宾同意上麦
    @FormUrlEncoded
    @POST("api/pair/girl/girlAgreeOnVedio")
    Flowable<BaseBean> girlAgreeOnVedio(@FieldMap Map<String, String> map);

    //女嘉宾申请上麦
    @FormUrlEncoded
    @POST("api/pair/girl/girlApply")
    Flowable<BaseBean> girlApply(@FieldMap Map<String, String> map);

    //女嘉宾拒绝上麦
    @FormUrlEncoded
    @POST("api/pair/girl/girlDisagreeOnVedio")
    Flowable<BaseBean> girlDisagreeOnVedio(@FieldMap Map<String, String> map);

    //女嘉宾下麦
    @FormUrlEncoded
    @POST("api/pair/girl/girlLeftVedio")
    Flowable<BaseBean> girlLeftVedio(@FieldMap Map<String, String> map);

    //相亲房间列表
    @FormUrlEncoded
    @POST("api/pair/v2/girlListRoomV2")
    Flowable<MacthListRoomBean> girlListRoomV2(@FieldMap Map<String, String> map);

    //红娘开播的房间信息
    @FormUrlEncoded
    @POST("api/pair/girl/girlRoomInfo")
    Flowable<MatchRoomInfoBean> girlRoomInfo(@FieldMap Map<String, String> map);

    //离开相亲/专属房间（红娘为关播）
    @FormUrlEncoded
    @POST("api/pair/leftRoom")
    Flowable<BaseBean> leftRoom(@FieldMap Map<String, String> map);

    //语音房下麦
    @FormUrlEncoded
    @POST("api/voiceroom/leftVoice")
    Flowable<BaseBean> leftVoice(@FieldMap Map<String, String> map);

    //主持人给嘉宾闭麦/开麦
    @FormUrlEncoded
    @POST("api/voiceroom/masterAddOrDelBan")
    Flowable<BaseBean> masterAddOrDelBan(@FieldMap Map<String, String> map);

    //推荐房间
    @FormUrlEncoded
    @POST("api/pair/matchGetRecommend")
    Flowable<MatchRecommendInfo> matchGetRecommend(@FieldMap Map<String, String> map);

    //房间点赞（扣金币）
    @FormUrlEncoded
    @POST("api/pair/matchSendLike")
    Flowable<SendGiftBean> matchSendLike(@FieldMap Map<String, String> map);

    //是否被禁言
    @FormUrlEncoded
    @POST("api/pair/pairIsBlack")
    Flowable<MatchBannedBean> pairIsBlack(@FieldMap Map<String, String> map);

    //踢出房间/抱下麦
    @FormUrlEncoded
    @POST("api/pair/girl/pairKitOut")
    Flowable<BaseBean> pairKitOut(@FieldMap Map<String, String> map);

    //离开时推荐的房间
    @FormUrlEncoded
    @POST("api/pair/pairLeftRoomList")
    Flowable<MatchLeftRoomBean> pairLeftRoomList(@FieldMap Map<String, String> map);

    //按id取房间（连麦）
    @FormUrlEncoded
    @POST("api/pair/pairRoomById")
    Flowable<MatchRoomInfoBean> pairRoomById(@FieldMap Map<String, String> map);

    //连麦信息
    @FormUrlEncoded
    @POST("api/pair/link/pairRoomLinkInfo")
    Flowable<MatchRoomLinkInfoBean> pairRoomLinkInfo(@FieldMap Map<String, String> map);

    //结束连麦
    @FormUrlEncoded
    @POST("api/pair/link/pairRoomLinkLeft")
    Flowable<BaseBean> pairRoomLinkLeft(@FieldMap Map<String, String> map);

    //房间群成员头像
    @FormUrlEncoded
    @POST("api/pair/pairRoomListHeadImg")
    Flowable<MatchGroupHeadBean> pairRoomListHeadImg(@FieldMap Map<String, String> map);

    //红娘粉丝群成员
    @FormUrlEncoded
    @POST("api/pair/pairRoomMembersList")
    Flowable<MatchGroupMembersBean> pairRoomMembersList(@FieldMap Map<String, String> map);

    //搜索房间
    @FormUrlEncoded
    @POST("api/pair/v2/pairSearchRoomV2")
    Flowable<MatchSearchRoomBean> pairSearchRoomV2(@FieldMap Map<String, String> map);

    //多人房邀请上麦
    @FormUrlEncoded
    @POST("api/vedioroom/partyAddApply")
    Flowable<BaseBean> partyAddApply(@FieldMap Map<String, String> map);

    //多人房上麦计时
    @FormUrlEncoded
    @POST("api/vedioroom/partyAddOnLineHistory")
    Flowable<BaseBean> partyAddOnLineHistory(@FieldMap Map<String, String> map);

    //多人房同意上麦
    @FormUrlEncoded
    @POST("api/vedioroom/partyAgreeOnVedio")
    Flowable<BaseBean> partyAgreeOnVedio(@FieldMap Map<String, String> map);

    //多人房申请上麦
    @FormUrlEncoded
    @POST("api/vedioroom/partyApply")
    Flowable<BaseBean> partyApply(@FieldMap Map<String, String> map);

    //多人房拒绝上麦
    @FormUrlEncoded
    @POST("api/vedioroom/partyDisagreeOnVedio")
    Flowable<BaseBean> partyDisagreeOnVedio(@FieldMap Map<String, String> map);

    //离开多人房
    @FormUrlEncoded
    @POST("api/vedioroom/partyLeftRoom")
    Flowable<BaseBean> partyLeftRoom(@FieldMap Map<String, String> map);

    //多人房下麦
    @FormUrlEncoded
    @POST("api/vedioroom/partyLeftVedio")
    Flowable<BaseBean> partyLeftVedio(@FieldMap Map<String, String> map);

    //多人房人数数据
    @FormUrlEncoded
    @POST("api/vedioroom/partyRoomData")
    Flowable<MatchNumDataBean> partyRoomData(@FieldMap Map<String, String> map);

    //房间人数数据
    @FormUrlEncoded
    @POST("api/pair/roomData")
    Flowable<MatchNumDataBean> roomData(@FieldMap Map<String, String> map);

    //分享奖励（上麦卡）
    @FormUrlEncoded
    @POST("api/promote/shareReward")
    Flowable<BaseBean> shareReward(@FieldMap Map<String, String> map);

    //专属房进入开关
    @FormUrlEncoded
    @POST("api/pair/girl/updateRoomEnter")
    Flowable<BaseBean> updateRoomEnter(@FieldMap Map<String, String> map);

    //更新多人房麦位顺序
    @FormUrlEncoded
    @POST("api/vedioroom/updateVedioIndex")
    Flowable<BaseBean> updateVedioIndex(@FieldMap Map<String, String> map);

    //男嘉宾上麦计时
    @FormUrlEncoded
    @POST("api/pair/user/userAddOnLineHistory")
    Flowable<BaseBean> userAddOnLineHistory(@FieldMap Map<String, String> map);

    //男嘉宾申请上麦
    @FormUrlEncoded
    @POST("api/pair/user/userApply")
    Flowable<BaseBean> userApply(@FieldMap Map<String, String> map);

    //男嘉宾拒绝上麦
    @FormUrlEncoded
    @POST("api/pair/user/userDisagreeOnVedio")
    Flowable<BaseBean> userDisagreeOnVedio(@FieldMap Map<String, String> map);

    //关注的人正在的房间
    @FormUrlEncoded
    @POST("api/pair/user/userFocusInPair")
    Flowable<MacthListRoomBean> userFocusInPair(@FieldMap Map<String, String> map);

    //离开连麦
    @FormUrlEncoded
    @POST("api/pair/link/userLeftLink")
    Flowable<BaseBean> userLeftLink(@FieldMap Map<String, String> map);

    //男嘉宾下麦结算
    @FormUrlEncoded
    @POST("api/pair/user/userLeftVedioPay")
    Flowable<BaseBean> userLeftVedioPay(@FieldMap Map<String, String> map);

    //男嘉宾同意上麦
    @FormUrlEncoded
    @POST("api/pair/user/useragreeOnVedio")
    Flowable<BaseBean> useragreeOnVedio(@FieldMap Map<String, String> map);

    //语音房上麦计时
    @FormUrlEncoded
    @POST("api/voiceroom/voiceAddOnLineHistory")
    Flowable<BaseBean> voiceAddOnLineHistory(@FieldMap Map<String, String> map);

    //离开语音房
    @FormUrlEncoded
    @POST("api/voiceroom/voiceLeftRoom")
    Flowable<BaseBean> voiceLeftRoom(@FieldMap Map<String, String> map);

    //语音房申请上麦
    @FormUrlEncoded
    @POST("api/voiceroom/voiceRoomApply")
    Flowable<BaseBean> voiceRoomApply(@FieldMap Map<String, String> map);

    //语音房详情
    @FormUrlEncoded
    @POST("api/voiceroom/voiceRoomDetail")
    Flowable<MatchAudioRoomDetailBean> voiceRoomDetail(@FieldMap Map<String, String> map);

    //语音房贡献榜
    @FormUrlEncoded
    @POST("api/voiceroom/voiceRoomGiftSort")
    Flowable<MatchSortListBean> voiceRoomGiftSort(@FieldMap Map<String, String> map);

    //语音房火力值
    @FormUrlEncoded
    @POST("api/voiceroom/voiceroomGirlGift")
    Flowable<MatchFireBean> voiceroomGirlGift(@FieldMap Map<String, String> map);

    //语音房抱上麦
    @FormUrlEncoded
    @POST("api/voiceroom/voiceroomToVoice")
    Flowable<BaseBean> voiceroomToVoice(@FieldMap Map<String, String> map);

    //某人的守护榜（坑位守护）
    @FormUrlEncoded
    @POST("api/pair/guardSort")
    Flowable<MatchSortListBean> guardSort(@FieldMap Map<String, String> map);

    //红娘守护排行（守护页）
    @FormUrlEncoded
    @POST("api/pair/girlGiftSort")
    Flowable<MatchGirlSortBean> girlGiftSort(@FieldMap Map<String, String> map);

    //离开时推荐的房间（右侧列表）
    @FormUrlEncoded
    @POST("api/pair/pairRecommendRoomList")
    Flowable<MatchRecommendRoomInfo> pairRecommendRoomList(@FieldMap Map<String, String> map);

    //红娘设置自动邀请男嘉宾上麦
    @FormUrlEncoded
    @POST("api/pair/girl/updateAutoInvite")
    Flowable<BaseBean> updateAutoInvite(@FieldMap Map<String, String> map);

    //房间内的男用户（含申请上麦的）
    @FormUrlEncoded
    @POST("api/pair/girl/roomUserList")
    Flowable<MatchRoomUserListBean> roomUserList(@FieldMap Map<String, String> map);

    //房间内的女用户（含申请上麦的）
    @FormUrlEncoded
    @POST("api/pair/girl/roomGirlList")
    Flowable<MatchRoomGirlListBean> roomGirlList(@FieldMap Map<String, String> map);

    //活跃的男用户（邀请进房）
    @FormUrlEncoded
    @POST("api/pair/girl/activeUserList")
    Flowable<MatchActiveUserBean> activeUserList(@FieldMap Map<String, String> map);

    //活跃的女用户（邀请进房）
    @FormUrlEncoded
    @POST("api/pair/girl/activeGirlList")
    Flowable<MatchActiveGirlBean> activeGirlList(@FieldMap Map<String, String> map);

    //男用户余额是否够上麦
    @FormUrlEncoded
    @POST("api/pair/girl/canOnVedio")
    Flowable<BaseBean> canOnVedio(@FieldMap Map<String, String> map);

    //多人房内的用户
    @FormUrlEncoded
    @POST("api/vedioroom/partyRoomUserList")
    Flowable<MatchPartyRoomUserListBean> partyRoomUserList(@FieldMap Map<String, String> map);

    //语音交友房列表
    @FormUrlEncoded
    @POST("api/voiceroom/voiceRoomList")
    Flowable<MacthListRoomBean> voiceRoomList(@FieldMap Map<String, String> map);

    //交友（语音、多人）房间列表
    @FormUrlEncoded
    @POST("api/vedioroom/friendRoomList")
    Flowable<MatchFriendListBean> friendRoomList(@FieldMap Map<String, String> map);

    //举报房间（截图上传）
    @POST("api/pair/girl/reportRoom")
    Call<ResponseBody> reportRoom(@Body MultipartBody multipartBody);
}
