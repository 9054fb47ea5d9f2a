/*
 * Turns live-room actions into signed server calls, so screens pass plain ids, flags and numbers
 * and never build a request themselves. The actions cover mic requests and answers, seat order,
 * mute and kick, online timing, rankings, room lists, search and room reports. One lazily created
 * instance holds a single RequestHelper and two Retrofit interfaces made from the same Retrofit,
 * and every method reuses them. Each method builds a fresh map, turns its arguments into strings
 * in it, signs the map as it stands, and hands it to one interface method. Nothing is cached
 * between calls, and an OpensnsException from building or signing the map is thrown straight to
 * the caller rather than through a Flowable's onError.
 */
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
import com.garsatix.manager.net.NetApi;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.home.HomListBean;
import com.garsatix.manager.net.http.RequestHelper;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;

import java.io.File;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Builds and signs the request maps for LiveApi, like NetService does for NetApi: each map starts
 * with RequestHelper's base fields, then the call's own fields, then "sig" last. Every Flowable is
 * subscribed on the IO scheduler; the report upload returns the raw Call.
 */
public class LiveService {
    /**
     * Holds the one instance; it stays null until the first getInstance call creates it, and every
     * later call returns that same object.
     */
    public static LiveService instance;


    /**
     * Private, so getInstance is the only way to get an instance; the field initializers below
     * therefore run once, during the first getInstance call.
     */
    private LiveService() {
    }

    public static LiveService getInstance() {
        // The null check and the construction both run inside the class lock, so two threads
        // calling getInstance for the first time at once still end up with one instance and one
        // set of API proxies.
        synchronized (LiveService.class) {
            if (instance == null) {
                instance = new LiveService();
            }
        }
        return instance;
    }

    /**
     * Built from UserStorage's instance; every base map and every signature in this class comes
     * from this single helper.
     */
    private RequestHelper requestHelper = new RequestHelper(UserStorage.getInstance());


    /**
     * Created once from the Retrofit that RetrofitManager returns when the singleton is built; if
     * that manager later hands out a different Retrofit, this proxy keeps using the first one.
     */
    private LiveApi liveApi = RetrofitManager.getInstance().getRetrofit().create(LiveApi.class);

    /**
     * Made from the same Retrofit as liveApi; only activeFocusList and noticeCallback use it,
     * because their endpoints are declared on NetApi instead of LiveApi.
     */
    private NetApi netApi = RetrofitManager.getInstance().getRetrofit().create(NetApi.class);

    //关注的人中正在活跃的（NetApi: api/focus/userActiveFocusList / girlActiveFocusList，按用户类型）
    public Flowable<HomListBean> activeFocusList() throws OpensnsException {
        // No call-specific field is added, so both branches below send the same signed base map
        // and differ only in the endpoint.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        // Only NOMAL_USER goes to the user list; any other user type falls through to the girl
        // list.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            // subscribeOn only picks the thread the request runs on; nothing here adds observeOn,
            // so results also arrive on an IO thread and UI code has to switch threads itself.
            return netApi.userActiveFocusList(map)
                    .subscribeOn(Schedulers.io());
        }
        return netApi.girlActiveFocusList(map)
                .subscribeOn(Schedulers.io());
    }

    //房间公告已展示回执（NetApi: api/pair/notice/callback）
    public Flowable<BaseBean> noticeCallback(String noticeId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // The notice id goes under the plain key "id", not "noticeId".
        map.put("id", noticeId);
        // getSig runs before "sig" is put, so the signature covers the base fields plus "id" but
        // not itself; any field added after this line would be sent unsigned.
        map.put("sig", requestHelper.getSig(map));
        return netApi.noticeCallback(map)
                .subscribeOn(Schedulers.io());
    }

    //红娘邀请女嘉宾上麦
    public Flowable<BaseBean> addApplyGirl(String girlId, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // The invited guest's id goes under "targetId"; addApplyUser sends the same two keys, so
        // only the endpoint tells the server which kind of guest is invited.
        map.put("targetId", girlId);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.addApplyGirl(map)
                .subscribeOn(Schedulers.io());
    }

    //红娘邀请男嘉宾上麦
    public Flowable<BaseBean> addApplyUser(String userId, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("targetId", userId);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.addApplyUser(map)
                .subscribeOn(Schedulers.io());
    }

    //记录邀请离线女用户进房
    public Flowable<BaseBean> addInviteGirl(String girlId, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Same keys as addApplyGirl ("targetId" and "roomId"); only the endpoint differs, and
        // addInviteUser below follows the same pattern.
        map.put("targetId", girlId);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.addInviteGirl(map)
                .subscribeOn(Schedulers.io());
    }

    //记录邀请离线男用户进房
    public Flowable<BaseBean> addInviteUser(String userId, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("targetId", userId);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.addInviteUser(map)
                .subscribeOn(Schedulers.io());
    }

    //红娘上报开播计时
    public Flowable<BaseBean> addOnLineHistory(String roomId) throws OpensnsException {
        // The online-timing calls here and in girlAddOnLineHistory, partyAddOnLineHistory,
        // userAddOnLineHistory and voiceAddOnLineHistory all send only roomId on top of the base
        // map; the endpoint alone decides which timer is reported.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.addOnLineHistory(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房自己闭麦/开麦
    public Flowable<BaseBean> addOrDelBan(boolean isBan, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // The boolean becomes "1" for true and "0" for false, so addOrDelBan(true, "r1") sends
        // status "1" with roomId "r1".
        map.put("status", isBan ? "1" : "0");
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.addOrDelBan(map)
                .subscribeOn(Schedulers.io());
    }

    //同意上麦（语音房）
    public Flowable<BaseBean> agreeOnVoice(String roomId) throws OpensnsException {
        // Sends only roomId; agreeOnVoice and disagreeOnVedio share the same request shape and
        // differ only in the endpoint called.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.agreeOnVoice(map)
                .subscribeOn(Schedulers.io());
    }

    //清空搜索历史
    public Flowable<BaseBean> clearSearchHistory() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // The signature covers only the base fields, since this call adds nothing of its own
        // before signing.
        map.put("sig", requestHelper.getSig(map));
        return liveApi.clearSearchHistory(map)
                .subscribeOn(Schedulers.io());
    }

    //上麦预付费订单
    public Flowable<MatchCreatOrderBean> createPrepaid(String roomId) throws OpensnsException {
        // Sends only roomId, like the plain mic calls, but the reply is parsed as
        // MatchCreatOrderBean rather than BaseBean, so subscribers get the order data back.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.createPrepaid(map)
                .subscribeOn(Schedulers.io());
    }

    //拒绝上麦（语音房）
    public Flowable<BaseBean> disagreeOnVedio(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.disagreeOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //我的守护与情侣
    public Flowable<MatchGetGuardBean> getRoomGuard() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.getRoomGuard(map)
                .subscribeOn(Schedulers.io());
    }

    //搜索历史
    public Flowable<HomeSearchHistoryBean> getSearchHistory() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.getSearchHistory(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房麦位顺序
    public Flowable<PartyWheatListBean> getVedioIndex(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.getVedioIndex(map)
                .subscribeOn(Schedulers.io());
    }

    //女嘉宾上麦计时
    public Flowable<BaseBean> girlAddOnLineHistory(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlAddOnLineHistory(map)
                .subscribeOn(Schedulers.io());
    }

    //女嘉宾同意上麦
    public Flowable<BaseBean> girlAgreeOnVedio(String roomId, int free) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // free is sent as its decimal string, e.g. free 1 becomes "1"; any int is passed on
        // without a range check.
        map.put("free", String.valueOf(free));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlAgreeOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //女嘉宾申请上麦
    public Flowable<BaseBean> girlApply(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlApply(map)
                .subscribeOn(Schedulers.io());
    }

    //女嘉宾拒绝上麦
    public Flowable<BaseBean> girlDisagreeOnVedio(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlDisagreeOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //女嘉宾下麦
    public Flowable<BaseBean> girlLeftVedio(String roomId, boolean isExclusive) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // Uses the same "1"/"0" encoding for isExclusive as userLeftVedioPay, so both leave calls
        // mark an exclusive room the same way.
        map.put("isExclusive", isExclusive ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlLeftVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //相亲房间列表
    public Flowable<MacthListRoomBean> girlListRoomV2(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // page goes out as a decimal string, e.g. 2 becomes "2"; zero or negative pages are not
        // rejected here.
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlListRoomV2(map)
                .subscribeOn(Schedulers.io());
    }

    //红娘开播的房间信息
    public Flowable<MatchRoomInfoBean> girlRoomInfo(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlRoomInfo(map)
                .subscribeOn(Schedulers.io());
    }

    //离开相亲/专属房间（红娘为关播）
    public Flowable<BaseBean> leftRoom(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Same request shape as partyLeftRoom and voiceLeftRoom (roomId only); the endpoint chosen
        // is what separates the room kinds.
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.leftRoom(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房下麦
    public Flowable<BaseBean> leftVoice(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.leftVoice(map)
                .subscribeOn(Schedulers.io());
    }

    //主持人给嘉宾闭麦/开麦
    public Flowable<BaseBean> masterAddOrDelBan(boolean isBan, String roomId, String uid, int userType) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Same status encoding as addOrDelBan, plus the target's id and userType;
        // masterAddOrDelBan(false, "r1", "u9", 1) sends status "0", roomId "r1", targetId "u9" and
        // userType "1".
        map.put("status", isBan ? "1" : "0");
        map.put("roomId", roomId);
        map.put("targetId", uid);
        map.put("userType", String.valueOf(userType));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.masterAddOrDelBan(map)
                .subscribeOn(Schedulers.io());
    }

    //推荐房间
    public Flowable<MatchRecommendInfo> matchGetRecommend(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.matchGetRecommend(map)
                .subscribeOn(Schedulers.io());
    }

    //房间点赞（扣金币）
    public Flowable<SendGiftBean> matchSendLike(String roomId, String toId, String type, String jsonString, String extra) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // All five values are signed exactly as given; jsonString and extra are not parsed or
        // re-encoded here, so the text the caller built is the text the signature covers.
        map.put("roomId", roomId);
        map.put("toId", toId);
        map.put("type", type);
        map.put("jsonString", jsonString);
        map.put("extra", extra);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.matchSendLike(map)
                .subscribeOn(Schedulers.io());
    }

    //是否被禁言
    public Flowable<MatchBannedBean> pairIsBlack(String roomId, String type, String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // type and userId are passed through as strings, unchecked, alongside roomId.
        map.put("roomId", roomId);
        map.put("type", type);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairIsBlack(map)
                .subscribeOn(Schedulers.io());
    }

    //踢出房间/抱下麦
    public Flowable<BaseBean> pairKitOut(String roomId, String targetId, int type, int isKickOff) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("targetId", targetId);
        // Both ints become decimal strings; their values are forwarded as-is, so this method does
        // not decide between a kick and a removal from the mic.
        map.put("type", String.valueOf(type));
        map.put("isKickOff", String.valueOf(isKickOff));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairKitOut(map)
                .subscribeOn(Schedulers.io());
    }

    //离开时推荐的房间
    public Flowable<MatchLeftRoomBean> pairLeftRoomList() throws OpensnsException {
        // Sends no room id, unlike pairRecommendRoomList further down, which adds the current
        // roomId.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairLeftRoomList(map)
                .subscribeOn(Schedulers.io());
    }

    //按id取房间（连麦）
    public Flowable<MatchRoomInfoBean> pairRoomById(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairRoomById(map)
                .subscribeOn(Schedulers.io());
    }

    //连麦信息
    public Flowable<MatchRoomLinkInfoBean> pairRoomLinkInfo(String roomId, String linkGirlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // The link is named by linkGirlId together with roomId; pairRoomLinkLeft below ends a link
        // with linkGirlId alone.
        map.put("linkGirlId", linkGirlId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairRoomLinkInfo(map)
                .subscribeOn(Schedulers.io());
    }

    //结束连麦
    public Flowable<BaseBean> pairRoomLinkLeft(String linkGirlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("linkGirlId", linkGirlId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairRoomLinkLeft(map)
                .subscribeOn(Schedulers.io());
    }

    //房间群成员头像
    public Flowable<MatchGroupHeadBean> pairRoomListHeadImg(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairRoomListHeadImg(map)
                .subscribeOn(Schedulers.io());
    }

    //红娘粉丝群成员
    public Flowable<MatchGroupMembersBean> pairRoomMembersList(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairRoomMembersList(map)
                .subscribeOn(Schedulers.io());
    }

    //搜索房间
    public Flowable<MatchSearchRoomBean> pairSearchRoomV2(String keyword) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // The keyword is sent verbatim; an empty or blank keyword is not filtered here.
        map.put("keyword", keyword);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairSearchRoomV2(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房邀请上麦
    public Flowable<BaseBean> partyAddApply(String userId, String agoraRoomId, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // The invitee's id goes under "targetId", and agoraRoomId is sent as its own field next to
        // roomId; neither value is checked here.
        map.put("targetId", userId);
        map.put("agoraRoomId", agoraRoomId);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyAddApply(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房上麦计时
    public Flowable<BaseBean> partyAddOnLineHistory(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyAddOnLineHistory(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房同意上麦
    public Flowable<BaseBean> partyAgreeOnVedio(String roomId, int seatId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // seatId becomes a decimal string, e.g. seat 3 becomes "3".
        map.put("seatId", String.valueOf(seatId));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyAgreeOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房申请上麦
    public Flowable<BaseBean> partyApply(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyApply(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房拒绝上麦
    public Flowable<BaseBean> partyDisagreeOnVedio(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyDisagreeOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //离开多人房
    public Flowable<BaseBean> partyLeftRoom(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyLeftRoom(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房下麦
    public Flowable<BaseBean> partyLeftVedio(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyLeftVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房人数数据
    public Flowable<MatchNumDataBean> partyRoomData(String roomId, String eventType, String sex, String targetId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // partyRoomData sends "sex" where roomData sends "roleType", and it has no linkGirlId
        // field.
        map.put("roomId", roomId);
        map.put("eventType", eventType);
        map.put("sex", sex);
        map.put("targetId", targetId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyRoomData(map)
                .subscribeOn(Schedulers.io());
    }

    //房间人数数据
    public Flowable<MatchNumDataBean> roomData(String roomId, String eventType, String roleType, String targetId, String linkGirlId) throws OpensnsException {
        // Every argument is put even when empty; a null here reaches the map as a null value,
        // since nothing replaces it.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("eventType", eventType);
        map.put("roleType", roleType);
        map.put("targetId", targetId);
        map.put("linkGirlId", linkGirlId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.roomData(map)
                .subscribeOn(Schedulers.io());
    }

    //分享奖励（上麦卡）
    public Flowable<BaseBean> shareReward(int type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // type becomes a decimal string; it is the only call-specific field.
        map.put("type", String.valueOf(type));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.shareReward(map)
                .subscribeOn(Schedulers.io());
    }

    //专属房进入开关
    public Flowable<BaseBean> updateRoomEnter(String roomId, int girlEnter, int userEnter) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // The two switches are independent ints, e.g. girlEnter 1 and userEnter 0 send "1" and
        // "0".
        map.put("girlEnter", String.valueOf(girlEnter));
        map.put("userEnter", String.valueOf(userEnter));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.updateRoomEnter(map)
                .subscribeOn(Schedulers.io());
    }

    //更新多人房麦位顺序
    public Flowable<BaseBean> updateVedioIndex(String roomId, String vedioIndex) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // vedioIndex is forwarded as the caller built it; no formatting or validation of the seat
        // order happens here.
        map.put("vedioIndex", vedioIndex);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.updateVedioIndex(map)
                .subscribeOn(Schedulers.io());
    }

    //男嘉宾上麦计时
    public Flowable<BaseBean> userAddOnLineHistory(String roomId) throws OpensnsException {
        // Sends only roomId; the user/girl split lives in the endpoint, not in a field.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.userAddOnLineHistory(map)
                .subscribeOn(Schedulers.io());
    }

    //男嘉宾申请上麦
    public Flowable<BaseBean> userApply(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        // Same single-field shape as girlApply, partyApply and voiceRoomApply; only the endpoint
        // differs.
        return liveApi.userApply(map)
                .subscribeOn(Schedulers.io());
    }

    //男嘉宾拒绝上麦
    public Flowable<BaseBean> userDisagreeOnVedio(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.userDisagreeOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //关注的人正在的房间
    public Flowable<MacthListRoomBean> userFocusInPair() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Like userFocusInPair, the list calls without a page field return whatever the endpoint
        // gives for the base map alone.
        map.put("sig", requestHelper.getSig(map));
        return liveApi.userFocusInPair(map)
                .subscribeOn(Schedulers.io());
    }

    //离开连麦
    public Flowable<BaseBean> userLeftLink(String linkId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // The link is named only by linkId; no roomId is sent.
        map.put("linkId", linkId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.userLeftLink(map)
                .subscribeOn(Schedulers.io());
    }

    //男嘉宾下麦结算
    public Flowable<BaseBean> userLeftVedioPay(String roomId, String linkId, String isUseCard, boolean isExclusive) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("linkId", linkId);
        // isUseCard is forwarded as the caller's string with no conversion, while isExclusive is
        // turned from a boolean into "1" or "0".
        map.put("isUseCard", isUseCard);
        map.put("isExclusive", isExclusive ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return liveApi.userLeftVedioPay(map)
                .subscribeOn(Schedulers.io());
    }

    //男嘉宾同意上麦
    public Flowable<BaseBean> useragreeOnVedio(String roomId, String isUseCard, int free) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // isUseCard is again taken as a string, and free as an int turned into its decimal string.
        map.put("isUseCard", isUseCard);
        map.put("free", String.valueOf(free));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.useragreeOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房上麦计时
    public Flowable<BaseBean> voiceAddOnLineHistory(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceAddOnLineHistory(map)
                .subscribeOn(Schedulers.io());
    }

    //离开语音房
    public Flowable<BaseBean> voiceLeftRoom(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceLeftRoom(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房申请上麦
    public Flowable<BaseBean> voiceRoomApply(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceRoomApply(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房详情
    public Flowable<MatchAudioRoomDetailBean> voiceRoomDetail(String roomId, int type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // type becomes a decimal string next to roomId.
        map.put("type", String.valueOf(type));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceRoomDetail(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房贡献榜
    public Flowable<MatchSortListBean> voiceRoomGiftSort(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceRoomGiftSort(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房火力值
    public Flowable<MatchFireBean> voiceroomGirlGift(String roomId, String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // userId is sent with roomId, unchecked.
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceroomGirlGift(map)
                .subscribeOn(Schedulers.io());
    }

    //语音房抱上麦
    public Flowable<BaseBean> voiceroomToVoice(String roomId, String uid, int userType) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // Uses the same "targetId" and "userType" keys as masterAddOrDelBan to name the person
        // being brought onto the mic.
        map.put("targetId", uid);
        map.put("userType", String.valueOf(userType));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceroomToVoice(map)
                .subscribeOn(Schedulers.io());
    }

    //某人的守护榜 type 0:男 1:女
    public Flowable<MatchSortListBean> guardSort(String roomId, String targetId, int type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("targetId", targetId);
        // type is stringified, so 0 becomes "0" and 1 becomes "1"; other ints are passed on as
        // well.
        map.put("type", String.valueOf(type));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.guardSort(map)
                .subscribeOn(Schedulers.io());
    }

    //红娘守护排行（分页）sex 1:女 0:男
    public Flowable<MatchGirlSortBean> girlGiftSort(String girlId, int page, int sex) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("page", String.valueOf(page));
        // Three fields besides the base map: the girl id as given, and page and sex as decimal
        // strings.
        map.put("sex", String.valueOf(sex));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.girlGiftSort(map)
                .subscribeOn(Schedulers.io());
    }

    //离开时推荐的房间（不含当前房间）
    public Flowable<MatchRecommendRoomInfo> pairRecommendRoomList(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // roomId is sent so the reply can leave out the current room, unlike pairLeftRoomList.
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.pairRecommendRoomList(map)
                .subscribeOn(Schedulers.io());
    }

    //自动邀请男嘉宾上麦 status 0 关闭 1 开启
    public Flowable<BaseBean> updateAutoInvite(String roomId, int status) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        // The status argument goes out under the key "autoInvite", not "status";
        // updateAutoInvite("r1", 1) puts autoInvite "1".
        map.put("autoInvite", String.valueOf(status));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.updateAutoInvite(map)
                .subscribeOn(Schedulers.io());
    }

    //房间内的男用户（含申请上麦的）
    public Flowable<MatchRoomUserListBean> roomUserList(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // roomUserList and roomGirlList build identical requests; only the endpoint and the reply
        // type differ.
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.roomUserList(map)
                .subscribeOn(Schedulers.io());
    }

    //房间内的女用户（含申请上麦的）
    public Flowable<MatchRoomGirlListBean> roomGirlList(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.roomGirlList(map)
                .subscribeOn(Schedulers.io());
    }

    //活跃的男用户（邀请进房）
    public Flowable<MatchActiveUserBean> activeUserList(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Like activeGirlList, this only sends roomId; the reply type decides which list comes
        // back.
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.activeUserList(map)
                .subscribeOn(Schedulers.io());
    }

    //活跃的女用户（邀请进房）
    public Flowable<MatchActiveGirlBean> activeGirlList(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.activeGirlList(map)
                .subscribeOn(Schedulers.io());
    }

    //多人房内的用户
    public Flowable<MatchPartyRoomUserListBean> partyRoomUserList(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.partyRoomUserList(map)
                .subscribeOn(Schedulers.io());
    }

    //男用户余额是否够上麦
    public Flowable<BaseBean> canOnVedio(String roomId, String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Both ids are sent; the balance check itself happens on the server, and this method only
        // returns its BaseBean reply.
        map.put("roomId", roomId);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return liveApi.canOnVedio(map)
                .subscribeOn(Schedulers.io());
    }

    //语音交友房列表
    public Flowable<MacthListRoomBean> voiceRoomList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // voiceRoomList and friendRoomList both take a page number as a decimal string and differ
        // only in endpoint and reply type.
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.voiceRoomList(map)
                .subscribeOn(Schedulers.io());
    }

    //交友（语音、多人）房间列表
    public Flowable<MatchFriendListBean> friendRoomList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return liveApi.friendRoomList(map)
                .subscribeOn(Schedulers.io());
    }

    //举报房间：截图随表单上传
    public Call<ResponseBody> reportRoom(int toType, int reason, int operateType, String path) throws OpensnsException {
        // The text fields are collected and signed exactly as in every other call before the
        // multipart body is built.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("toType", String.valueOf(toType));
        map.put("reason", String.valueOf(reason));
        map.put("operateType", String.valueOf(operateType));
        // The signature is computed before the multipart body exists, so the image part is never
        // covered by it.
        map.put("sig", requestHelper.getSig(map));
        // FORM gives a multipart/form-data body, which the image upload needs.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every map entry, "sig" included, becomes one text part, in the map's own iteration
        // order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null value is sent as an empty field, so addFormDataPart always gets a string.
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // A null or empty path skips the image, and the report is still sent with the text fields
        // only.
        if (path != null && path.length() > 0) {
            File file = new File(path);
            // A path that points to no file is skipped silently: no error is raised and the report
            // goes out without an image.
            if (file.exists()) {
                builder.addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        // Returns the Call without running it or choosing a scheduler; the caller must execute or
        // enqueue it, and execute() blocks the calling thread until the upload finishes.
        return liveApi.reportRoom(builder.build());
    }
}
