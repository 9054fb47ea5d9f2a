/*
 * Declares, as a Retrofit service interface, every HTTP endpoint this client calls. Each abstract
 * method is bound to one POST path, and Retrofit generates the implementation at runtime from the
 * annotations. Most methods send a form-encoded body built from a string map. They return an
 * RxJava Flowable that sends the request on subscription and emits the reply decoded into a bean.
 * The rest return Call<ResponseBody>; these either upload a prebuilt MultipartBody or hand the
 * undecoded reply to the caller. The interface holds no state: base URL, converter and call
 * adapter all come from the Retrofit instance that creates it.
 */
package com.garsatix.manager.net;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.bean.person.VipInfoBean;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.bean.recharge.RechargeBean;
import com.android.baselibrary.bean.turntable.TurnRecordBean;
import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.garsatix.uikit.homeday.bean.UserToDayBean;
import com.melrivel.common.entity.ReviewBean;
import com.melrivel.common.entity.call.ActiveGirlBean;
import com.melrivel.common.entity.call.AgoraBean;
import com.melrivel.common.entity.call.AgoraEngineBean;
import com.melrivel.common.entity.call.BlockBean;
import com.melrivel.common.entity.call.CallBean;
import com.melrivel.common.entity.call.CallEngineConfigBean;
import com.melrivel.common.entity.call.CallUserHangUpBean;
import com.melrivel.common.entity.call.CallUserOnlineStateBean;
import com.melrivel.common.entity.call.ChannelBean;
import com.melrivel.common.entity.call.CoverWaitBean;
import com.melrivel.common.entity.call.ExclusivePayBean;
import com.melrivel.common.entity.call.IMSigBean;
import com.melrivel.common.entity.call.TimeBean;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.call.WaitVideoBean;
import com.melrivel.common.entity.call.WaitVideoStateBean;
import com.melrivel.common.entity.comment.CommentBean;
import com.melrivel.common.entity.conversation.FocusBean;
import com.melrivel.common.entity.conversation.FocusStatusBean;
import com.melrivel.common.entity.conversation.GirlStatusBean;
import com.melrivel.common.entity.conversation.MakerReplyBean;
import com.melrivel.common.entity.conversation.MakerStatusBean;
import com.melrivel.common.entity.conversation.MessageBean;
import com.melrivel.common.entity.conversation.PhraseMsgBean;
import com.melrivel.common.entity.conversation.RecentVistBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.dynamic.DynamicCommentAddBean;
import com.melrivel.common.entity.dynamic.DynamicCommentBean;
import com.melrivel.common.entity.dynamic.DynamicCountBean;
import com.melrivel.common.entity.dynamic.DynamicDetailBean;
import com.melrivel.common.entity.dynamic.DynamicNotifyBean;
import com.melrivel.common.entity.dynamic.DynamicRecentBean;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;
import com.melrivel.common.entity.group.GroupAddStateBean;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.group.GroupListBean;
import com.melrivel.common.entity.group.GroupMemberBlackListBean;
import com.melrivel.common.entity.group.GroupMemberListBean;
import com.melrivel.common.entity.home.BannerBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.home.ChatAdBean;
import com.melrivel.common.entity.home.HistoryBean;
import com.melrivel.common.entity.home.HomListBean;
import com.melrivel.common.entity.home.HomeMatchBean;
import com.melrivel.common.entity.home.HomeRandomBean;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.HomeRecommendRightBean;
import com.melrivel.common.entity.home.HomeSameGirlBean;
import com.melrivel.common.entity.home.HomeSearchBean;
import com.melrivel.common.entity.home.UpdateBean;
import com.melrivel.common.entity.home.UpdateCheckBean;
import com.melrivel.common.entity.home.WaitGirlListBean;
import com.melrivel.common.entity.home.WaitVideoListBean;
import com.melrivel.common.entity.login.RongYunBean;
import com.melrivel.common.entity.login.SexChoiceBean;
import com.melrivel.common.entity.lovers.LoversDetailBean;
import com.melrivel.common.entity.lovers.LoversInfoBean;
import com.melrivel.common.entity.match.MatchBaseInfoConditionBean;
import com.melrivel.common.entity.match.MatchPairBean;
import com.melrivel.common.entity.match.MatchPairCardBean;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.MatchRoomNameBean;
import com.melrivel.common.entity.match.MaterInPairBean;
import com.melrivel.common.entity.match.info.MatchIsPairingBean;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.person.AccountBean;
import com.melrivel.common.entity.person.AdBean;
import com.melrivel.common.entity.person.AuditBean;
import com.melrivel.common.entity.person.CertMinBean;
import com.melrivel.common.entity.person.CertResultBean;
import com.melrivel.common.entity.person.CertificationBean;
import com.melrivel.common.entity.person.DetailBean;
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.JobBean;
import com.melrivel.common.entity.person.MatchConidtionBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.person.SayHelloBean;
import com.melrivel.common.entity.person.SayHelloNewBean;
import com.melrivel.common.entity.person.ShareBean;
import com.melrivel.common.entity.person.ShareDetailBean;
import com.melrivel.common.entity.person.ShareEarnBean;
import com.melrivel.common.entity.person.ShareInviteBean;
import com.melrivel.common.entity.person.UpdateCallBean;
import com.melrivel.common.entity.person.WalletDayListBean;
import com.melrivel.common.entity.person.WalletListBean;
import com.melrivel.common.entity.person.WalletStateBean;
import com.melrivel.common.entity.person.WithDrawBean;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;
import com.melrivel.common.entity.recharge.WXWapBean;
import com.melrivel.common.entity.recommend.LoveBean;
import com.melrivel.common.entity.recommend.RecordBean;
import com.melrivel.common.entity.user.BaseInfoBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.GirlAccountBean;
import com.melrivel.common.entity.user.LoginBean;
import com.melrivel.common.entity.user.RemarkInfoBean;
import com.melrivel.common.entity.user.SameSexActionBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.entity.user.UserDetailBean;
import com.melrivel.common.entity.user.UserPhoneBean;
import com.melrivel.common.entity.vod.VodBean;
import com.melrivel.common.entity.vod.VodStatusBean;
import com.melrivel.common.entity.vod.VodUserInfoBean;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NetApi {

    @FormUrlEncoded
    @POST("api/wechat/login")
    Flowable<LoginBean> getLoginData(@FieldMap Map<String, String> map);

    /**
     * Only reads the choice state as a SexChoiceBean. Making the choice is a separate call,
     * sexDoChoice, on a different path.
     */
    @FormUrlEncoded
    @POST("api/userchoice/isChoice")
    Flowable<SexChoiceBean> sexIsChoice(@FieldMap Map<String, String> map);

    /**
     * Checking for an update and fetching the latest version are two separate requests with
     * different reply types: UpdateCheckBean here and UpdateBean from lastVersion.
     */
    @FormUrlEncoded
    @POST("api/app/updateCheck")
    Flowable<UpdateCheckBean> updateCheck(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/app/lastVersion")
    Flowable<UpdateBean> lastVersion(@FieldMap Map<String, String> map);

    /**
     * Decodes to LoginBean, the same type as the login endpoints, so code that handles a login
     * reply can also consume this reply.
     */
    @FormUrlEncoded
    @POST("api/userchoice/doChoice")
    Flowable<LoginBean> sexDoChoice(@FieldMap Map<String, String> map);

    /**
     * The reply is decoded as CallEngineConfigBean, which the call code reads for its engine
     * configuration.
     */
    @FormUrlEncoded
    @POST("api/channel/getSdk")
    Flowable<CallEngineConfigBean> getSdkChannel(@FieldMap Map<String, String> map);

    /**
     * This login path and the one-click path further down both decode to LoginBean, like the login
     * at the top, so all three replies share one shape.
     */
    @FormUrlEncoded
    @POST("api/userphone/login")
    Flowable<LoginBean> userphoneLogin(@FieldMap Map<String, String> map);

    /**
     * Decoded only as BaseBean, the type this interface uses for every endpoint that returns no
     * specific payload. This path differs from sendSexSms and sendChangePhoneSms, so each flow
     * must call its own method.
     */
    @FormUrlEncoded
    @POST("api/userphone/sendSms")
    Flowable<BaseBean> sendSms(@FieldMap Map<String, String> map);

    /**
     * Reads cards under api/pair/user while takePairCard posts under api/vip, so the two card
     * calls do not share a path prefix.
     */
    @FormUrlEncoded
    @POST("api/pair/user/getUnUseCard")
    Flowable<MatchPairCardBean> getUnUseCard(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/vip/takePairCard")
    Flowable<BaseBean> takePairCard(@FieldMap Map<String, String> map);

    /**
     * Returns MatchBaseInfoConditionBean, a type distinct from both the base-info and the
     * marriage-condition beans that the calls below return.
     */
    @FormUrlEncoded
    @POST("api/pair/viewPairInfo")
    Flowable<MatchBaseInfoConditionBean> viewPairInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/waitvedio/girlList")
    Flowable<WaitVideoListBean> waitVideoGirlList(@FieldMap Map<String, String> map);

    /**
     * Marriage conditions come in a girl pair and a user pair. Each getter decodes to
     * MatchConidtionBean and each updater to BaseBean, so a caller must choose the pair that
     * matches the current account's role.
     */
    @FormUrlEncoded
    @POST("api/pair/girl/getMarriageCondition")
    Flowable<MatchConidtionBean> girlGetMarriageCondition(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/girl/updateMarriageCondition")
    Flowable<BaseBean> girlUpdateMarriageCondition(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/user/getMarriageCondition")
    Flowable<MatchConidtionBean> userGetMarriageCondition(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/user/updateMarriageCondition")
    Flowable<BaseBean> userUpdateMarriageCondition(@FieldMap Map<String, String> map);

    /**
     * Base info follows the same role split as the conditions. The getters decode to BaseInfoBean
     * under api/pair/user and api/pair/girl.
     */
    @FormUrlEncoded
    @POST("api/pair/user/getBaseInfo")
    Flowable<BaseInfoBean> getBaseInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/user/updateBaseInfo")
    Flowable<BaseBean> updateBaseInfo(@FieldMap Map<String, String> map);

    /**
     * Posts to api/pair/updateBaseInfo, which has no role segment. It is a third update path
     * beside the user and girl ones.
     */
    @FormUrlEncoded
    @POST("api/pair/updateBaseInfo")
    Flowable<BaseBean> pairUpdateBaseInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/girl/getBaseInfo")
    Flowable<BaseInfoBean> girlGetBaseInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/girl/updateBaseInfo")
    Flowable<BaseBean> girlUpdateBaseInfo(@FieldMap Map<String, String> map);

    /**
     * Like pairUpdateBaseInfo, this posts to a role-free path, api/pair/updateMarriageCondition,
     * as a third choice beside the role-specific updaters.
     */
    @FormUrlEncoded
    @POST("api/pair/updateMarriageCondition")
    Flowable<BaseBean> pairUpdateMarriageCondition(@FieldMap Map<String, String> map);

    /**
     * Decodes to MaterInPairBean. materInPairOrVoice in the group section uses a different path
     * and decodes to MatchIsPairingBean instead.
     */
    @FormUrlEncoded
    @POST("api/group/materInPair")
    Flowable<MaterInPairBean> materInPair(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/notice/callback")
    Flowable<BaseBean> noticeCallback(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/userpairpush/click")
    Flowable<BaseBean> userpairpushClick(@FieldMap Map<String, String> map);

    /**
     * getUserPairInfo posts under api/girl/ and getGirlPairInfo under api/user/. Both decode to
     * DetailPersonInfo, so the path, not the method name, decides which side's endpoint is hit.
     */
    @FormUrlEncoded
    @POST("api/girl/getUserPairInfo")
    Flowable<DetailPersonInfo> getUserPairInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getGirlPairInfo")
    Flowable<DetailPersonInfo> getGirlPairInfo(@FieldMap Map<String, String> map);

    /**
     * homeMatchRandomRoom, fetchFirstLoginRoom and homeMatchGirlRandomRoom each decode to
     * HomeMatchBean, so one handler can serve all three room requests.
     */
    @FormUrlEncoded
    @POST("api/pair/user/randomRoom")
    Flowable<HomeMatchBean> homeMatchRandomRoom(@FieldMap Map<String, String> map);

    /**
     * The girl and user updatePair calls post to different role paths but share MatchPairBean as
     * the reply.
     */
    @FormUrlEncoded
    @POST("api/girl/updatePair")
    Flowable<MatchPairBean> girlUpdatePair(@FieldMap Map<String, String> map);

    /**
     * Decodes to MatchIsPairingBean, the same type materInPairOrVoice returns.
     */
    @FormUrlEncoded
    @POST("api/pair/v2/inRoom")
    Flowable<MatchIsPairingBean> pairInRoomV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/updatePair")
    Flowable<MatchPairBean> userUpdatePair(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/roomInfo")
    Flowable<MatchRoomInfoBean> roomInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/hellomsg/list")
    Flowable<PhraseMsgBean> getChatHelloMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/guessList")
    Flowable<LoveBean> getLoveList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/lover/get")
    Flowable<LoversInfoBean> getLoverInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/lover/info")
    Flowable<LoversDetailBean> getLoverDetail(@FieldMap Map<String, String> map);

    /**
     * The four banner lists here decode to BannerBean. The "v2" banner paths that follow decode to
     * MatchBannerListBean, so the two families need separate parsing.
     */
    @FormUrlEncoded
    @POST("api/banner/userList")
    Flowable<BannerBean> bannerUserList(@FieldMap Map<String, String> hashMap);

    @FormUrlEncoded
    @POST("api/banner/girlList")
    Flowable<BannerBean> bannerGirlList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/banner/userMyList")
    Flowable<BannerBean> userMylist(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/banner/girlMyList")
    Flowable<BannerBean> girlMylist(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/user/getLoginRoom")
    Flowable<HomeMatchBean> fetchFirstLoginRoom(@FieldMap Map<String, String> map);

    /**
     * Home, mine and single-type banners on the v2 paths share MatchBannerListBean.
     */
    @FormUrlEncoded
    @POST("api/banner/v2/index")
    Flowable<MatchBannerListBean> bannerHomeList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/banner/v2/my")
    Flowable<MatchBannerListBean> bannerMineList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/banner/v2/typeList")
    Flowable<MatchBannerListBean> getSingleBannerList(@FieldMap Map<String, String> map);

    /**
     * The VIP beans come from the base library package, not the common entity package. vipGet and
     * getUserVip both decode to VipStatusBean but post to different paths.
     */
    @FormUrlEncoded
    @POST("api/vip/info")
    Flowable<VipInfoBean> vipInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/vip/get")
    Flowable<VipStatusBean> vipGet(@FieldMap Map<String, String> map);

    /**
     * Of the recommendation endpoints, this one and the four home-recommend calls at the end
     * decode to HomeRecommendBean. The right-hand and daily variants use other beans.
     */
    @FormUrlEncoded
    @POST("api/girl/getLeftRecommendUser")
    Flowable<HomeRecommendBean> getHomeLeftRecommendUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/recommendInfo")
    Flowable<HomeRecommendRightBean> getHomeRightRecommend(@FieldMap Map<String, String> map);

    /**
     * Decodes to UserToDayBean from the uikit homeday package, not the common entity package.
     */
    @FormUrlEncoded
    @POST("api/todayrecommend/getList")
    Flowable<UserToDayBean> getHomeDayRecommend(@FieldMap Map<String, String> map);

    /**
     * The blacklist check and the offline notice each come as a user and a girl variant. The
     * checks decode to BlackBean and the offline calls to BaseBean.
     */
    @FormUrlEncoded
    @POST("api/user/isBlack")
    Flowable<BlackBean> userIsBlack(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/isBlack")
    Flowable<BlackBean> girlIsBlack(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/offLine")
    Flowable<BaseBean> userOffLine(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/offLine")
    Flowable<BaseBean> girlOffLine(@FieldMap Map<String, String> map);

    /**
     * There are three ways to change sex, each on its own path: plain, by phone and by room. All
     * three decode to BaseBean, so a caller only learns whether the request succeeded.
     */
    @FormUrlEncoded
    @POST("api/userchoice/changeSex")
    Flowable<BaseBean> updateUserSex(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/userchoice/changeSexByPhone")
    Flowable<BaseBean> updateUserSexByPhone(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/userchoice/changeSexByRoom")
    Flowable<BaseBean> changeSexByRoom(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/userchoice/sendSms")
    Flowable<BaseBean> sendSexSms(@FieldMap Map<String, String> map);

    /**
     * The v2 path decodes to HomeSameGirlBean. The older api/user/sameCityGirl path further down
     * decodes to HomListBean, so the two same-city calls need different handling.
     */
    @FormUrlEncoded
    @POST("api/user/v2/sameCityGirl")
    Flowable<HomeSameGirlBean> getSameCityGirl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/app/msgAd")
    Flowable<ChatAdBean> fetchChatAdInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/sameCityUser")
    Flowable<HomListBean> sameCityUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getActiveVideoGirl")
    Flowable<ActiveGirlBean> getActiveVideoGirl(@FieldMap Map<String, String> map);

    /**
     * randomTime and vedioTime both decode to TimeBean, as getCallTimeData does later.
     */
    @FormUrlEncoded
    @POST("api/user/randomTime")
    Flowable<TimeBean> randomTime(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/sameCityGirl")
    Flowable<HomListBean> sameCityGirl(@FieldMap Map<String, String> hashMap);

    @FormUrlEncoded
    @POST("api/user/vedioTime")
    Flowable<TimeBean> vedioTime(@FieldMap Map<String, String> map);

    /**
     * Each score deduction here, plus waitVideoSubScore and callSubScore, decodes to CallBean.
     * msgSubScore instead decodes to MessageBean.
     */
    @FormUrlEncoded
    @POST("api/user/randomSubScore")
    Flowable<CallBean> randomSubScore(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/videoSubScore")
    Flowable<CallBean> videoSubScore(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/updateReceiveVideo")
    Flowable<BaseBean> updateReceiveVideo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/searchGirl")
    Flowable<HomeSearchBean> searchGirl(@FieldMap Map<String, String> map);

    /**
     * randomIsUserPay, isVedioProUserPay, isVedioUserPay and isAudioUserPay all post to
     * api/girl/isUserPay and decode to BaseBean. The server sees the same request from each unless
     * the maps differ, so any distinction between them has to travel in the fields.
     */
    @FormUrlEncoded
    @POST("api/girl/isUserPay")
    Flowable<BaseBean> randomIsUserPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/isUserPay")
    Flowable<BaseBean> isVedioProUserPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/isUserPay")
    Flowable<BaseBean> isVedioUserPay(@FieldMap Map<String, String> map);

    /**
     * Decodes to WaitVideoStateBean, the same type that videoProGirlLeftVedio returns.
     */
    @FormUrlEncoded
    @POST("api/waitvedio/waitGirlStatus")
    Flowable<WaitVideoStateBean> waitGirlStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/isUserPay")
    Flowable<BaseBean> isAudioUserPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/my")
    Flowable<MineBean> getUserMydata(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/msgSubScore")
    Flowable<MessageBean> msgSubScore(@FieldMap Map<String, String> map);

    /**
     * Joining and the user's leave decode to BaseBean. The girl's two leave calls below use
     * separate paths and differ in their reply types.
     */
    @FormUrlEncoded
    @POST("api/waitvedio/joinVedio")
    Flowable<BaseBean> videoProJoinVedio(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/waitvedio/userLeftVedio")
    Flowable<BaseBean> videoProUserLeftVedio(@FieldMap Map<String, String> map);

    /**
     * The party room name, the video room name and the audio room name come from three different
     * paths, but all decode to MatchRoomNameBean.
     */
    @FormUrlEncoded
    @POST("api/vedioroom/getRoom")
    Flowable<MatchRoomNameBean> getPartyRoomName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/waitvedio/girlLeftVedio")
    Flowable<WaitVideoStateBean> videoProGirlLeftVedio(@FieldMap Map<String, String> map);

    @Deprecated
    @FormUrlEncoded
    @POST("api/agora/getAttendeePrivileges")
    Flowable<AgoraEngineBean> getAttendeePrivileges(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/agora/getChannelName")
    Flowable<ChannelBean> getChannelName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/getRoom")
    Flowable<MatchRoomNameBean> getVideoRoomName(@FieldMap Map<String, String> map);

    /**
     * Posts to api/waitvedio/girlLeft and decodes to BaseBean. videoProGirlLeftVedio above posts
     * to girlLeftVedio and returns WaitVideoStateBean, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("api/waitvedio/girlLeft")
    Flowable<BaseBean> videoProGirlLeft(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/waitvedio/listWaitGirl")
    Flowable<WaitGirlListBean> listWaitGirl(@FieldMap Map<String, String> map);

    /**
     * Fetching, setting and turning off the cover are three paths under api/videocover. Only the
     * fetch decodes to a specific bean, CoverWaitBean.
     */
    @FormUrlEncoded
    @POST("api/videocover/getGirl")
    Flowable<CoverWaitBean> getGirlCoverUrl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/waitVideoSubScore")
    Flowable<CallBean> waitVideoSubScore(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/openWaitVedio")
    Flowable<WaitVideoBean> girlOpenWaitVideo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/videocover/setCover")
    Flowable<BaseBean> setCover(@FieldMap Map<String, String> map);

    /**
     * Both logging endpoints take plain form fields. The file log uploads below use multipart
     * bodies instead.
     */
    @FormUrlEncoded
    @POST("api/app/featureLog")
    Flowable<BaseBean> postFeatureLog(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/app/log")
    Flowable<BaseBean> uploadAppLog(@FieldMap Map<String, String> map);

    @POST("api/uploadlog/girlUpload")
    Call<ResponseBody> girlUpload(@Body MultipartBody multipartBody);

    @POST("api/uploadlog/userUpload")
    Call<ResponseBody> userUploadLog(@Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST("api/videocover/offCover")
    Flowable<BaseBean> offCover(@FieldMap Map<String, String> map);

    /**
     * The roulette info, reward and history calls decode to three turntable beans from the base
     * library.
     */
    @FormUrlEncoded
    @POST("api/roulette/info")
    Flowable<TurnTableInfoBean> getRouletteInfo(@FieldMap Map<String, String> map);

    /**
     * add posts a record and returns only BaseBean. get reads the state back as
     * CallUserHangUpBean.
     */
    @FormUrlEncoded
    @POST("api/calloffhistory/add")
    Flowable<BaseBean> calloffhistoryAdd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/calloffhistory/get")
    Flowable<CallUserHangUpBean> queryUserHangUpState(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/channel/queryTimState")
    Flowable<CallUserOnlineStateBean> queryTimState(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/roulette/reward")
    Flowable<TurnResultBean> rouletteReward(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/roulette/rewardHistory")
    Flowable<TurnRecordBean> getRouletteHistory(@FieldMap Map<String, String> map);

    /**
     * Three withdrawal paths, one under api/girl and two under api/promote, all decode to
     * WithDrawBean.
     */
    @FormUrlEncoded
    @POST("api/girl/withdrawAlipay")
    Flowable<WithDrawBean> withdrawAlipay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/userWithdraw")
    Flowable<WithDrawBean> userWithdraw(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/girlWithdraw")
    Flowable<WithDrawBean> girlWithdraw(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/account")
    Flowable<AccountBean> girlAccount(@FieldMap Map<String, String> map);

    /**
     * These three calls are form-encoded yet return Call<ResponseBody>, so no converter runs. The
     * caller gets the raw reply text, must execute or enqueue the Call itself, and must close the
     * body.
     */
    @FormUrlEncoded
    @POST("api/user/aliPayOrderInfo")
    Call<ResponseBody> fetchAlipayForm(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlrecharge/aliPayOrderInfo")
    Call<ResponseBody> fetchGirlAlipayForm(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/vip/aliPay")
    Call<ResponseBody> vipAlipay(@FieldMap Map<String, String> map);

    /**
     * Order info for users, girls and VIP decodes to OrderBean on three separate paths.
     */
    @FormUrlEncoded
    @POST("api/user/getPayOrderInfo")
    Flowable<OrderBean> getOrderInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/app/addEvent")
    Flowable<BaseBean> addEvent(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlrecharge/wechatPayOrderInfo")
    Flowable<OrderBean> getGirlOrderInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/vip/wxPay")
    Flowable<OrderBean> vipWeixinPay(@FieldMap Map<String, String> map);

    /**
     * The SMS request and the phone update are separate calls, both decoding to BaseBean.
     */
    @FormUrlEncoded
    @POST("api/config/sendChangePhoneSms")
    Flowable<BaseBean> sendChangePhoneSms(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/config/updatePhone")
    Flowable<BaseBean> updatePhone(@FieldMap Map<String, String> map);

    /**
     * The withdrawal status decodes to WalletStateBean, distinct from the earning lists that
     * follow.
     */
    @FormUrlEncoded
    @POST("api/girl/withdrawStatus")
    Flowable<WalletStateBean> getEarningState(@FieldMap Map<String, String> map);

    /**
     * Earnings come in two families: girlscorehistory and girlusedscorehistory. Each family has
     * day, week and month paths, and all six decode to WalletDayListBean, so the same rendering
     * code can serve any of them.
     */
    @FormUrlEncoded
    @POST("api/girlscorehistory/dayEarn")
    Flowable<WalletDayListBean> earnDay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlusedscorehistory/dayEarn")
    Flowable<WalletDayListBean> earnDayByUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlscorehistory/weekEarn")
    Flowable<WalletDayListBean> earnWeek(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlscorehistory/monthEarn")
    Flowable<WalletDayListBean> earnMonth(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlusedscorehistory/weekEarn")
    Flowable<WalletDayListBean> earnWeekByUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlusedscorehistory/monthEarn")
    Flowable<WalletDayListBean> earnMonthByUser(@FieldMap Map<String, String> map);

    /**
     * The paged and income lists for both families decode to WalletListBean.
     */
    @FormUrlEncoded
    @POST("api/girlscorehistory/page")
    Flowable<WalletListBean> getEarningListByPage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlusedscorehistory/page")
    Flowable<WalletListBean> getEarningUserListByPage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlscorehistory/income")
    Flowable<WalletListBean> getEarningList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlusedscorehistory/income")
    Flowable<WalletListBean> getUserEarningList(@FieldMap Map<String, String> map);

    /**
     * The three QQ-style pay calls decode to QQBean. vipWappay and fetchWxWapLink decode to
     * WXWapBean.
     */
    @FormUrlEncoded
    @POST("api/qqpay/pay")
    Flowable<QQBean> qqpay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlrecharge/qqPay")
    Flowable<QQBean> qqGirlPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/vip/qqPay")
    Flowable<QQBean> vipQQpay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/vip/wappay")
    Flowable<WXWapBean> vipWappay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/rechargeAccount")
    Flowable<GirlAccountBean> fetchGirlRecharge(@FieldMap Map<String, String> map);

    /**
     * Reads the phone data from api/config/view, under the same api/config prefix as the
     * phone-change calls above.
     */
    @FormUrlEncoded
    @POST("api/config/view")
    Flowable<UserPhoneBean> getUserPhone(@FieldMap Map<String, String> map);

    /**
     * The girl's "my" page and the user's at api/user/my both decode to MineBean.
     */
    @FormUrlEncoded
    @POST("api/girl/my")
    Flowable<MineBean> getGirlMydata(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/vip/vipGet")
    Flowable<VipStatusBean> getUserVip(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/wxwap/pay")
    Flowable<WXWapBean> fetchWxWapLink(@FieldMap Map<String, String> map);

    /**
     * Submitting and retrying the user audit use separate paths under api/user/v2. The girl audit
     * calls mirror them under api/girl/auth.
     */
    @FormUrlEncoded
    @POST("api/user/v2/audit")
    Flowable<BaseBean> postUserAudit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/v2/auditRetry")
    Flowable<BaseBean> postChangeUserAudit(@FieldMap Map<String, String> map);

    /**
     * Nickname changes post to updateNickname for users but to updateUsername for girls, so the
     * path segments differ as well as the role prefix.
     */
    @FormUrlEncoded
    @POST("api/user/updateNickname")
    Flowable<BaseBean> postChangeUserNickName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/updateUsername")
    Flowable<BaseBean> postChangeGirlNickName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/updateInfo")
    Flowable<BaseBean> postChangeUserSignInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/updateInfo")
    Flowable<BaseBean> postChangeGirlSignInfo(@FieldMap Map<String, String> map);

    /**
     * The girl and user call lists share HistoryBean. Posting a call result returns only BaseBean.
     */
    @FormUrlEncoded
    @POST("api/call/girlList")
    Flowable<HistoryBean> callGirlList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/call/userList")
    Flowable<HistoryBean> callUserList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/call/result")
    Flowable<BaseBean> callResult(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/randomView")
    Flowable<HomeRandomBean> randomView(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getRandomGirl")
    Flowable<UserDetailBean> getRandomGirl(@FieldMap Map<String, String> map);

    /**
     * getUserAgoraToken and getGirlAgoraToken post to the same path, api/agorartm/getToken, and
     * both decode to AgoraBean. Only the map contents can separate the two requests.
     */
    @FormUrlEncoded
    @POST("api/agorartm/getToken")
    Flowable<AgoraBean> getUserAgoraToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/agorartm/getToken")
    Flowable<AgoraBean> getGirlAgoraToken(@FieldMap Map<String, String> map);

    /**
     * The user list comes from listV2 under api/recharge/v2 and the girl list from girlList. Both
     * decode to RechargeBean.
     */
    @FormUrlEncoded
    @POST("api/recharge/v2/listV2")
    Flowable<RechargeBean> getRechargeList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/recharge/v2/girlList")
    Flowable<RechargeBean> getGirlRechargeList(@FieldMap Map<String, String> map);

    /**
     * The girl and user token calls decode to RongYunBean from different role paths.
     */
    @FormUrlEncoded
    @POST("api/girl/getRYunToken")
    Flowable<RongYunBean> getGirlRongYunToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/callSubScore")
    Flowable<CallBean> callSubScore(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/agora/userinfo")
    Flowable<UserCardBean> getUserCardInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getRYunToken")
    Flowable<RongYunBean> getUserRongYunToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/balancetoscore/exchange")
    Flowable<BaseBean> exchangeBalance(@FieldMap Map<String, String> map);

    /**
     * The VOD lists share VodBean. The event post returns BaseBean, and isOpenVod decodes to
     * VodStatusBean.
     */
    @FormUrlEncoded
    @POST("api/pairrecordvod/girlVodList")
    Flowable<VodBean> girlVodList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pairrecordvod/userVodList")
    Flowable<VodBean> userVodList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pairrecordvod/addEvent")
    Flowable<BaseBean> userVodEvent(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pairrecordvod/isView")
    Flowable<VodStatusBean> isOpenVod(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/feedback/view")
    Flowable<CommentBean> feedbackView(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/feedback/add")
    Flowable<BaseBean> feedbackAdd(@FieldMap Map<String, String> map);

    /**
     * The hot, new, wait, active-focus, girl and user home lists all decode to HomListBean, the
     * same type as sameCityUser and sameCityGirl.
     */
    @FormUrlEncoded
    @POST("api/user/girlHotList")
    Flowable<HomListBean> getHomeHotGirlList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/girlNewList")
    Flowable<HomListBean> getHomeNewGirlList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/waitvedio/indexList")
    Flowable<HomListBean> getHomeWaitGirlList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/focus/userActiveFocusList")
    Flowable<HomListBean> userActiveFocusList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/focus/girlActiveFocusList")
    Flowable<HomListBean> girlActiveFocusList(@FieldMap Map<String, String> map);

    /**
     * girlCallhistory and userCallhistory post to the same path, api/callhistory/send. The request
     * fields alone tell them apart.
     */
    @FormUrlEncoded
    @POST("api/callhistory/send")
    Flowable<BaseBean> girlCallhistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/callhistory/send")
    Flowable<BaseBean> userCallhistory(@FieldMap Map<String, String> map);

    /**
     * Block calls return BlockBean. The add and remove blacklist calls that follow return only
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("api/rongblock/userBlock")
    Flowable<BlockBean> userBlock(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/rongblock/girlBlock")
    Flowable<BlockBean> girlBlock(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/addBlackGirl")
    Flowable<BaseBean> addBlackGirl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getGirlListStatus")
    Flowable<GirlStatusBean> getGirlListStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/addBlackUser")
    Flowable<BaseBean> addBlackUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/removeBlackGirl")
    Flowable<BaseBean> removeBlackGirl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/removeBlackUser")
    Flowable<BaseBean> removeBlackUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/girlList")
    Flowable<HomListBean> getHomeGirlList(@FieldMap Map<String, String> map);

    /**
     * Despite sitting under api/focus, this decodes to VodUserInfoBean.
     */
    @FormUrlEncoded
    @POST("api/focus/focusInfo")
    Flowable<VodUserInfoBean> fetchVodUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/app/myAd")
    Flowable<AdBean> myAd(@FieldMap Map<String, String> map);

    /**
     * Blacklist listings decode to FocusBean, the same type as the focus lists further down.
     */
    @FormUrlEncoded
    @POST("api/user/listBlackGirl")
    Flowable<FocusBean> listBlackGirl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/listBlackUser")
    Flowable<FocusBean> listBlackUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/app/isReview")
    Flowable<ReviewBean> isReview(@FieldMap Map<String, String> map);

    /**
     * getSingleUserInfo posts under api/girl and getSingleGirlInfo under api/user. They return
     * different beans, SingleUserInfo and SingleGirlInfo.
     */
    @FormUrlEncoded
    @POST("api/girl/getUser")
    Flowable<SingleUserInfo> getSingleUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getGirl")
    Flowable<SingleGirlInfo> getSingleGirlInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/userList")
    Flowable<HomListBean> getHomeUserList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/history/list")
    Flowable<RecordBean> getPairHistoryList(@FieldMap Map<String, String> map);

    /**
     * The read and update paths sit under api/extinfo, while the reply path sits under
     * api/pair/matchmakerai. Reads decode to MakerStatusBean and replies to MakerReplyBean.
     */
    @FormUrlEncoded
    @POST("api/extinfo/getMatchmakreAI")
    Flowable<MakerStatusBean> getMatchMakerAi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/matchmakerai/matchGirlReply")
    Flowable<MakerReplyBean> replyMakerAi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/extinfo/updateMatchmakreAI")
    Flowable<BaseBean> updateMatchMakerAi(@FieldMap Map<String, String> map);

    /**
     * Remarks are read as RemarkInfoBean and written through a single addOrUpdate path, so the
     * caller does not choose between insert and update.
     */
    @FormUrlEncoded
    @POST("api/remarkinfo/get")
    Flowable<RemarkInfoBean> getRemarkInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/remarkinfo/addOrUpdate")
    Flowable<BaseBean> remarkAddOrUpdate(@FieldMap Map<String, String> map);

    /**
     * There are two greeting paths: sayHi under api/girl and sayHi2 under api/girlhi. Their views
     * decode to different beans, SayHelloBean and SayHelloNewBean.
     */
    @FormUrlEncoded
    @POST("api/girlhi/getHotList")
    Flowable<SayHelloNewBean> getSayHotHello(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/sayHi")
    Flowable<BaseBean> sayHi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlhi/sayHi")
    Flowable<BaseBean> sayHi2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/sayHiView")
    Flowable<SayHelloBean> sayHiView(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girlhi/view")
    Flowable<SayHelloNewBean> girlhiView(@FieldMap Map<String, String> map);

    /**
     * Like the other multipart methods, this returns the raw reply through a one-shot Call.
     * Deleting a greeting, by contrast, is a plain form post.
     */
    @POST("api/girlhi/addHi")
    Call<ResponseBody> addHi(@Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST("api/girlhi/delHi")
    Flowable<BaseBean> delHi(@FieldMap Map<String, String> map);

    /**
     * Certification submit and view exist for girls and users. Submits decode to CertResultBean
     * and views to CertificationBean.
     */
    @FormUrlEncoded
    @POST("api/faceid/girlCertification")
    Flowable<CertResultBean> girlCommitCertification(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/faceid/girlView")
    Flowable<CertificationBean> girlCertificationView(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/faceid/userCertification")
    Flowable<CertResultBean> userCommitCertification(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/faceid/userView")
    Flowable<CertificationBean> userCertificationView(@FieldMap Map<String, String> map);

    /**
     * The user audit status sits under api/user/v2 and the girl's under api/girl/auth. Both decode
     * to AuditBean.
     */
    @FormUrlEncoded
    @POST("api/user/v2/auditstatus")
    Flowable<AuditBean> getAuditstatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/auth/auditstatus")
    Flowable<AuditBean> getGirlAuditstatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/user/agreeInvite")
    Flowable<BaseBean> userAgreeInvite(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/girl/agreeInvite")
    Flowable<BaseBean> girlAgreeInvite(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/jobinfo/list")
    Flowable<JobBean> jobinfoList(@FieldMap Map<String, String> map);

    /**
     * Focus add and delete exist per role and return BaseBean. The focus lists and focus-me lists
     * decode to FocusBean.
     */
    @FormUrlEncoded
    @POST("api/user/focusList")
    Flowable<FocusBean> userfocusList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/focusAdd")
    Flowable<BaseBean> userfocusAdd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/focusAdd")
    Flowable<BaseBean> girlfocusAdd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/focusDel")
    Flowable<BaseBean> userfocusDel(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/focusDel")
    Flowable<BaseBean> girlfocusDel(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/focusList")
    Flowable<FocusBean> girlfocusList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/focusMeList")
    Flowable<FocusBean> userFocusMeList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/focusMeList")
    Flowable<FocusBean> girlFocusMeList(@FieldMap Map<String, String> map);

    /**
     * Leaving a group posts to userLeftGroup or girlLeftGroup, although the methods are named
     * userDelGroup and girlDelGroup.
     */
    @FormUrlEncoded
    @POST("api/group/userLeftGroup")
    Flowable<BaseBean> userDelGroup(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/girlLeftGroup")
    Flowable<BaseBean> girlDelGroup(@FieldMap Map<String, String> map);

    /**
     * Promotion summaries decode to ShareEarnBean, the invite list to ShareInviteBean and the
     * histories to DetailBean. sharePromoteHistory instead decodes to ShareDetailBean.
     */
    @FormUrlEncoded
    @POST("api/promote/userPromote")
    Flowable<ShareEarnBean> userPromote(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/girlPromote")
    Flowable<ShareEarnBean> girlPromote(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/invitedList")
    Flowable<ShareInviteBean> shareInvitedList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/userPromoteHistory")
    Flowable<DetailBean> userPromoteHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/girlPromoteHistory")
    Flowable<DetailBean> girlPromoteHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/userPromoteUpdate")
    Flowable<BaseBean> userPromoteUpdate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/girlPromoteUpdate")
    Flowable<BaseBean> girlPromoteUpdate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/userShare")
    Flowable<ShareBean> userShare(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/girlShare")
    Flowable<ShareBean> girlShare(@FieldMap Map<String, String> map);

    /**
     * Third login path, also decoding to LoginBean, so its reply goes through the same handling as
     * the other logins.
     */
    @FormUrlEncoded
    @POST("api/userphone/oneClicklogin")
    Flowable<LoginBean> userSeflLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/auditList")
    Flowable<DiaryBean> girlAuditList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/auditList")
    Flowable<DiaryBean> userAuditList(@FieldMap Map<String, String> map);

    /**
     * Decodes to HomeCityBean from the base library's home package.
     */
    @FormUrlEncoded
    @POST("api/province/list")
    Flowable<HomeCityBean> getProvinceList(@FieldMap Map<String, String> map);

    /**
     * The image audit uploads take a MultipartBody and return raw bodies that the caller must
     * close.
     */
    @POST("api/girl/addImgAudit")
    Call<ResponseBody> girlAddImgAudit(@Body MultipartBody multipartBody);

    @POST("api/user/addImgAudit")
    Call<ResponseBody> userAddImgAudit(@Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST("api/girl/auth/audit")
    Flowable<BaseBean> postGirlAudit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/auth/auditRetry")
    Flowable<BaseBean> postChangeGirlAudit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/updateAliAccount")
    Flowable<BaseBean> updateAliAccount(@FieldMap Map<String, String> map);

    /**
     * getUserIMSig and getGirlIMSig both post to api/channel/getTimSig and decode to IMSigBean.
     * Only their fields can differ.
     */
    @FormUrlEncoded
    @POST("api/channel/getTimSig")
    Flowable<IMSigBean> getUserIMSig(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/channel/getTimSig")
    Flowable<IMSigBean> getGirlIMSig(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/promote/history")
    Flowable<ShareDetailBean> sharePromoteHistory(@FieldMap Map<String, String> map);

    /**
     * The six moment list paths, covering mine, get and plain lists for each role, all decode to
     * DynamicBean, as topicDynamicList does.
     */
    @FormUrlEncoded
    @POST("api/moment/girlListMineMoments")
    Flowable<DynamicBean> girlListMineMoments(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/userListMineMoments")
    Flowable<DynamicBean> userListMineMoments(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/getGirlListMoments")
    Flowable<DynamicBean> getGirlListMoments(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/getUserListMoments")
    Flowable<DynamicBean> getUserListMoments(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/girlListMoments")
    Flowable<DynamicBean> girlListMoments(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/userListMoments")
    Flowable<DynamicBean> userListMoments(@FieldMap Map<String, String> map);

    /**
     * indexview here and addview near the end both decode to DynamicTopicBean.
     */
    @FormUrlEncoded
    @POST("api/moment/indexview")
    Flowable<DynamicTopicBean> indexTopicList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/listTopicMoments")
    Flowable<DynamicBean> topicDynamicList(@FieldMap Map<String, String> map);

    /**
     * The notification count decodes to DynamicCountBean, the list to DynamicNotifyBean, and
     * marking notifications read returns only BaseBean.
     */
    @FormUrlEncoded
    @POST("api/moment/msg_notify/count")
    Flowable<DynamicCountBean> notifyCount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/getLast")
    Flowable<DynamicRecentBean> getLastDynamicData(@FieldMap Map<String, String> map);

    /**
     * Liking and unliking use separate add and delete paths for each role, all returning BaseBean.
     */
    @FormUrlEncoded
    @POST("api/moment/like/girlAdd")
    Flowable<BaseBean> likeGirlAdd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/like/userAdd")
    Flowable<BaseBean> likeUserAdd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/like/girlDel")
    Flowable<BaseBean> likeGirlDel(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/like/userDel")
    Flowable<BaseBean> likeUserDel(@FieldMap Map<String, String> map);

    /**
     * Posting a moment is a multipart upload with a raw reply. Deleting one is a form post.
     */
    @POST("api/moment/girlAdd")
    Call<ResponseBody> girlAdd(@Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST("api/moment/girlDel")
    Flowable<BaseBean> momentGirlDel(@FieldMap Map<String, String> map);

    @POST("api/moment/userAdd")
    Call<ResponseBody> userAdd(@Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST("api/moment/userDel")
    Flowable<BaseBean> momentUserDel(@FieldMap Map<String, String> map);

    /**
     * Details decode to DynamicDetailBean and comment lists to DynamicCommentBean. Adding a
     * comment returns DynamicCommentAddBean, while deleting one returns only BaseBean.
     */
    @FormUrlEncoded
    @POST("api/moment/info")
    Flowable<DynamicDetailBean> fecthDynamicDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/comment/list")
    Flowable<DynamicCommentBean> fecthCommentList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/comment/add")
    Flowable<DynamicCommentAddBean> addComment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/comment/del")
    Flowable<BaseBean> deleteComment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/visit/getUserList")
    Flowable<RecentVistBean> getUserVisitList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/visit/getGirlList")
    Flowable<RecentVistBean> getGirlVisitList(@FieldMap Map<String, String> map);

    /**
     * The random and per-role group lists share GroupListBean. The join calls decode to
     * GroupAddStateBean.
     */
    @FormUrlEncoded
    @POST("api/group/randomList")
    Flowable<GroupListBean> recentGroupRandomList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/userJoinGroup")
    Flowable<GroupAddStateBean> userAddGroup(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/info")
    Flowable<GroupDetailBean> groupDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/userList")
    Flowable<GroupListBean> userGroupList(@FieldMap Map<String, String> map);

    /**
     * Members list as GroupMemberListBean, and the group blacklist as GroupMemberBlackListBean.
     * Removing members and clearing blacklist entries return BaseBean.
     */
    @FormUrlEncoded
    @POST("api/group/listMembers")
    Flowable<GroupMemberListBean> groupMembers(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/materInPairOrVoice")
    Flowable<MatchIsPairingBean> materInPairOrVoice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/updateGroupName")
    Flowable<BaseBean> updateGroupName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/delMembers")
    Flowable<BaseBean> delMembers(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/delBlack")
    Flowable<BaseBean> delMembersBlack(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/girlJoinGroup")
    Flowable<GroupAddStateBean> girlAddGroup(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/girlList")
    Flowable<GroupListBean> girlGroupList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/group/blackList")
    Flowable<GroupMemberBlackListBean> groupMembersBlackList(@FieldMap Map<String, String> map);

    /**
     * Decodes to CertMinBean, unlike the other audit status calls, which return AuditBean.
     */
    @FormUrlEncoded
    @POST("api/girl/auth/auditView")
    Flowable<CertMinBean> markAuditView(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/pair/girl/randomRoom")
    Flowable<HomeMatchBean> homeMatchGirlRandomRoom(@FieldMap Map<String, String> map);

    /**
     * Three app-start notices, under api/openinstall, api/user and api/girl, each return only
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("api/openinstall/startApp")
    Flowable<BaseBean> startApp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/openApp")
    Flowable<BaseBean> openApp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/openApp")
    Flowable<BaseBean> openGirlApp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/msg_notify/list")
    Flowable<DynamicNotifyBean> notifyList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/msg_notify/read")
    Flowable<BaseBean> notifyCountClear(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/updateActiveVideo")
    Flowable<BaseBean> updateActiveVideo(@FieldMap Map<String, String> map);

    /**
     * addEventData posts to its own path, separate from addEvent at api/app/addEvent.
     */
    @FormUrlEncoded
    @POST("api/app/addEventData")
    Flowable<BaseBean> addEventData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/focus/focusStatus")
    Flowable<FocusStatusBean> focusStatusCallback(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/callTime")
    Flowable<TimeBean> getCallTimeData(@FieldMap Map<String, String> map);

    /**
     * Video and voice prices are updated through separate paths. updateCall and updateVideoStatus
     * both decode to UpdateCallBean.
     */
    @FormUrlEncoded
    @POST("api/girl/updateVideoPrice")
    Flowable<BaseBean> girlUpdateVideoPrice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/updateVoicePrice")
    Flowable<BaseBean> girlUpdateVoicePrice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/updateCall")
    Flowable<UpdateCallBean> postupdateCall(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/girl/updateVideoStatus")
    Flowable<UpdateCallBean> updateVideoStatus(@FieldMap Map<String, String> map);

    /**
     * Decodes to ExclusivePayBean, unlike the other score deductions, which return CallBean.
     */
    @FormUrlEncoded
    @POST("api/pair/v2/subOnlineScore")
    Flowable<ExclusivePayBean> callExclusiveScore(@FieldMap Map<String, String> map);

    /**
     * Registration and device records both go under api/openinstall and return only BaseBean.
     */
    @FormUrlEncoded
    @POST("api/openinstall/addRegUser")
    Flowable<BaseBean> addRegUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/openinstall/addDevice")
    Flowable<BaseBean> addDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/moment/addview")
    Flowable<DynamicTopicBean> addTopicList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/voiceroom/getRoom")
    Flowable<MatchRoomNameBean> getAudioRoomName(@FieldMap Map<String, String> map);

    /**
     * The certification images go up as multipart bodies through one-shot Calls, and each raw
     * reply body must be closed by the caller.
     */
    @POST("api/user/uploadAudit")
    Call<ResponseBody> postUserCertImage(@Body MultipartBody multipartBody);

    @POST("api/girl/auth/uploadAuditImg")
    Call<ResponseBody> postGirlCertCheckImage(@Body MultipartBody multipartBody);

    /**
     * Sending the daily-recommend message returns only BaseBean. The four recommend fetches that
     * follow all decode to HomeRecommendBean.
     */
    @FormUrlEncoded
    @POST("api/todayrecommend/sendMsg")
    Flowable<BaseBean> homeDaySendMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getWaitVedioGirl")
    Flowable<HomeRecommendBean> getHomeWaitVideoGirl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getRecommendGirl")
    Flowable<HomeRecommendBean> getHomeRecommendGirl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/user/getLeftRecommendGirl")
    Flowable<HomeRecommendBean> getHomeLeftRecommendGirl(@FieldMap Map<String, String> map);

    /**
     * The V2 left-recommend path decodes to the same HomeRecommendBean as the older path above, so
     * the two can share a handler.
     */
    @FormUrlEncoded
    @POST("api/user/getLeftRecommendGirlV2")
    Flowable<HomeRecommendBean> getHomeLeftRecommendGirlV2(@FieldMap Map<String, String> map);

    /**
     * Decodes to SameSexActionBean.
     */
    @FormUrlEncoded
    @POST("api/app/sameSex")
    Flowable<SameSexActionBean> getSameSexAction(@FieldMap Map<String, String> map);

}
