/*
 * Builds one request per public method for a NetApi created by Retrofit. Each method takes a base
 * map from RequestHelper, chosen with a true or false flag, and adds its own fields, turning ints,
 * longs and booleans into text. It then signs the map with getSig and passes it to a NetApi
 * method, usually of the same name. The signature covers only what is in the map when getSig runs.
 * A few methods branch on the user type stored in UserStorage only after signing, so both branches
 * send one identical map. Upload methods copy the signed map into a multipart form through
 * formParts and append file parts with addFilePart.
 */
package com.garsatix.manager.net;

import android.content.pm.PackageManager;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.bean.person.VipInfoBean;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.bean.recharge.RechargeBean;
import com.android.baselibrary.bean.turntable.TurnRecordBean;
import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.garsatix.manager.net.http.RequestHelper;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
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
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.home.HistoryBean;
import com.melrivel.common.entity.home.HomListBean;
import com.melrivel.common.entity.home.HomeMatchBean;
import com.melrivel.common.entity.home.HomeRandomBean;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.HomeRecommendRightBean;
import com.melrivel.common.entity.home.HomeSameGirlBean;
import com.melrivel.common.entity.home.HomeSearchBean;
import com.melrivel.common.entity.home.UpdateCheckBean;
import com.melrivel.common.entity.home.WaitGirlListBean;
import com.melrivel.common.entity.home.WaitVideoListBean;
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
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.JobBean;
import com.melrivel.common.entity.person.MatchConidtionBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.person.SayHelloNewBean;
import com.melrivel.common.entity.person.ShareBean;
import com.melrivel.common.entity.person.ShareDetailBean;
import com.melrivel.common.entity.person.ShareEarnBean;
import com.melrivel.common.entity.person.ShareInviteBean;
import com.melrivel.common.entity.person.UpdateCallBean;
import com.melrivel.common.entity.person.WalletDayListBean;
import com.melrivel.common.entity.person.WalletListBean;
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
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Builds and signs the request maps for NetApi. Every map starts with create_time and appid (and
 * the caller's token when the call needs login), then the call's own fields, then "sig" last.
 * Flowables are subscribed on the IO scheduler; uploads and the Alipay forms return the raw Call.
 */
public class NetService {
    /**
     * Set by the first getInstance call and returned by every later call.
     */
    public static NetService instance;


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NetService() {
    }

    /**
     * Locks on the class on every call, not just the first, so racing threads still end up with
     * one NetService and one NetApi proxy.
     */
    public static NetService getInstance() {
        synchronized (NetService.class) {
            if (instance == null) {
                instance = new NetService();
            }
        }
        return instance;
    }

    /**
     * Both fields are set up when the first instance is built. RetrofitManager and UserStorage
     * must therefore be ready before the first getInstance call.
     */
    private RequestHelper requestHelper = new RequestHelper(UserStorage.getInstance());


    /**
     * Retrofit proxy that turns each NetApi method into an HTTP call. Every public method here
     * ends by calling one of its methods with the map or multipart body built just before.
     */
    private NetApi netApi = RetrofitManager.getInstance().getRetrofit().create(NetApi.class);

    /**
     * Multipart form with the signed fields as text parts; files are added after it and are not
     * part of the signature.
     */
    private MultipartBody.Builder formParts(Map<String, String> map) {
        // FORM type produces a multipart/form-data body. Each map entry becomes a plain text part
        // named after its key, including the sig entry.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null value is sent as an empty text part rather than passed on as null. Parts
            // follow the map's own iteration order.
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder;
    }

    /**
     * Adds one file part. An empty path or a missing file adds nothing, so optional media can be
     * passed as is.
     */
    private void addFilePart(MultipartBody.Builder builder, String name, String path) {
        // Null and empty paths both return early, so callers can pass null or "" for media the
        // user did not pick.
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        // A path to a missing file is skipped with no error reported. The request still goes out,
        // just without that part.
        if (!file.exists()) {
            return;
        }
        // The part's file name is the last path segment, so "/sdcard/DCIM/a.jpg" is sent as a.jpg.
        // The file body is read when the request is written, so the file must still exist when the
        // returned Call runs.
        builder.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /**
     * Blacklists a girl by id. OpensnsException from building or signing the map is thrown here at
     * call time, before any Flowable exists, so it must be caught around the call rather than in
     * an error handler.
     */
    public Flowable<BaseBean> addBlackGirl(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        // The signature is computed over the map as it stands at this point. A field put after
        // this line would be sent but not covered by sig.
        map.put("sig", requestHelper.getSig(map));
        return netApi.addBlackGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side counterpart of addBlackGirl. The id goes under "userId", the same key
     * removeBlackUser sends to undo it.
     */
    public Flowable<BaseBean> addBlackUser(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addBlackUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts a comment on a moment. momentId, replyId and content are sent exactly as given, with
     * no checks or defaults here, so whatever the caller passes as replyId reaches the server.
     */
    public Flowable<DynamicCommentAddBean> addComment(String momentId, String replyId, String content) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("replyId", replyId);
        map.put("content", content);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addComment(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No install channel: the device is reported on addDevice without channel and data.
     */
    public Flowable<BaseBean> addDefaultDevice() throws OpensnsException {
        // The base map uses false, as in the device, registration, SMS and login calls, and
        // nothing is added besides sig.
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addDevice(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No install channel: the registration is reported on addRegUser with the token only.
     */
    public Flowable<BaseBean> addDefaultRegUser(String userToken) throws OpensnsException {
        // The token is sent under the lower-case key "usertoken", the same key addRegUser,
        // sexDoChoice and sexIsChoice use.
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("usertoken", userToken);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addRegUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Full device report: channel and data are sent as given beside the base fields, on the
     * endpoint that addDefaultDevice also uses.
     */
    public Flowable<BaseBean> addDevice(String channel, String data) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("channel", channel);
        map.put("data", data);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addDevice(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The event payload travels as one string field and is signed like any other value, so its
     * exact text must not change after this call.
     */
    public Flowable<BaseBean> addEventData(String jsonString) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("jsonString", jsonString);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addEventData(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns an unsent Retrofit Call rather than a Flowable, so nothing is scheduled here. The
     * caller must enqueue it or execute it off the main thread, and a Call can run only once.
     */
    public Call<ResponseBody> addHi(String imagePath, String voicePath, String content) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Only content and the base fields are signed; the image and voice parts are appended
        // after the form is built.
        map.put("content", content);
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        // Either file may be absent: a null, empty or missing path adds no part, so a text-only
        // greeting carries just the form fields.
        addFilePart(builder, "img", imagePath);
        addFilePart(builder, "voice", voicePath);
        return netApi.addHi(builder.build());
    }

    /**
     * Joins a group on userAddGroup or girlAddGroup by the stored user type.
     */
    public Flowable<GroupAddStateBean> addMatchGroup(String groupId) throws OpensnsException {
        // The map is signed before the user-type branch, so whichever endpoint is chosen receives
        // the same map and signature.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("sig", requestHelper.getSig(map));
        // Only NOMAL_USER goes to userAddGroup; any other stored user type is routed to
        // girlAddGroup.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            return netApi.userAddGroup(map)
                    .subscribeOn(Schedulers.io());
        }
        return netApi.girlAddGroup(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Registration report: channel and data are added before the token, on the same endpoint
     * addDefaultRegUser uses, and the base map again comes from false.
     */
    public Flowable<BaseBean> addRegUser(String channel, String data, String userToken) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("channel", channel);
        map.put("data", data);
        map.put("usertoken", userToken);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addRegUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends only the base fields and sig. The DynamicTopicBean response type is shared with
     * indexTopicList, which calls a different endpoint.
     */
    public Flowable<DynamicTopicBean> addTopicList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.addTopicList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Voice call charge, posted to callSubScore.
     */
    public Flowable<CallBean> audioCallSubScore(String girlId, int time, String callId, int min_count) throws OpensnsException {
        // time and min_count are ints turned into decimal text, so time 90 and min_count 2 go out
        // as "90" and "2". videoCallSubScore sends the same four keys to videoSubScore.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("time", String.valueOf(time));
        map.put("callId", callId);
        map.put("min_count", String.valueOf(min_count));
        map.put("sig", requestHelper.getSig(map));
        return netApi.callSubScore(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Built with false, unlike bannerMineList, which uses true; apart from that and the endpoint,
     * the two calls send the same shape.
     */
    public Flowable<MatchBannerListBean> bannerHomeList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("sig", requestHelper.getSig(map));
        return netApi.bannerHomeList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields and sig only. The MatchBannerListBean result type is also returned by
     * bannerHomeList and getSingleBannerList.
     */
    public Flowable<MatchBannerListBean> bannerMineList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.bannerMineList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId and roomId are sent as given. The result is an ExclusivePayBean, not the CallBean
     * that the per-minute charge calls return.
     */
    public Flowable<ExclusivePayBean> callExclusiveScore(String girlId, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.callExclusiveScore(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Call history from callUserList or callGirlList by the stored user type.
     */
    public Flowable<HistoryBean> callList(int page) throws OpensnsException {
        // page is sent as decimal text, so 1 becomes "1". No bound is checked, so 0 or a negative
        // page reaches the server unchanged.
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        // Branches after signing: any user type other than NOMAL_USER reads callGirlList.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            return netApi.callUserList(map)
                    .subscribeOn(Schedulers.io());
        }
        return netApi.callGirlList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Ties an offline call record to a call; offlineCallId, callId and girlId all pass through as
     * strings without checks.
     */
    public Flowable<BaseBean> calloffhistoryAdd(String offlineCallId, String callId, String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("offlineCallId", offlineCallId);
        map.put("callId", callId);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.calloffhistoryAdd(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only roomId is added, and the BaseBean result carries no call-specific data.
     */
    public Flowable<BaseBean> changeSexByRoom(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.changeSexByRoom(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Own group list from userGroupList or girlGroupList by the stored user type.
     */
    public Flowable<GroupListBean> checkGroupList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        // Same branch rule as addMatchGroup and delGroup: NOMAL_USER gets userGroupList, anything
        // else girlGroupList.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            return netApi.userGroupList(map)
                    .subscribeOn(Schedulers.io());
        }
        return netApi.girlGroupList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes one comment by commentId, a key different from the momentId and replyId that
     * addComment sends.
     */
    public Flowable<BaseBean> deleteComment(String commentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("commentId", commentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.deleteComment(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Leaves a group on userDelGroup or girlDelGroup by the stored user type.
     */
    public Flowable<BaseBean> delGroup(String groupId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("sig", requestHelper.getSig(map));
        // Both endpoints receive the map signed just above, so changing a field after that line
        // would break the signature on either path.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            return netApi.userDelGroup(map)
                    .subscribeOn(Schedulers.io());
        }
        return netApi.girlDelGroup(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * hiInfoId alone identifies the greeting to remove; sayHi2 sends the same key together with an
     * imId.
     */
    public Flowable<BaseBean> delHi(String hiInfoId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("hiInfoId", hiInfoId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.delHi(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Several members travel in the one memberIds string, in whatever form the caller joined them.
     * isBlack true is sent as "1", false as "0".
     */
    public Flowable<BaseBean> delMembers(String groupId, String memberIds, boolean isBlack) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("memberIds", memberIds);
        map.put("isBlack", isBlack ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.delMembers(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes a joinId and joinType pair rather than the memberIds string delMembers uses; all three
     * values are sent as given.
     */
    public Flowable<BaseBean> delMembersBlack(String groupId, String joinId, String joinType) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("joinId", joinId);
        map.put("joinType", joinType);
        map.put("sig", requestHelper.getSig(map));
        return netApi.delMembersBlack(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * First of six fixed-period earning reads that share one shape: no fields of their own and a
     * WalletDayListBean result. The ByUser variants are separate methods the caller picks, not a
     * branch on the stored user type.
     */
    public Flowable<WalletDayListBean> earnDay() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.earnDay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side daily earnings. No stored user type is consulted, so choosing between this and
     * earnDay is up to the caller.
     */
    public Flowable<WalletDayListBean> earnDayByUser() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.earnDayByUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Monthly earnings: only the base fields and sig are sent.
     */
    public Flowable<WalletDayListBean> earnMonth() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.earnMonth(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side monthly earnings, returning the same WalletDayListBean type as earnMonth.
     */
    public Flowable<WalletDayListBean> earnMonthByUser() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.earnMonthByUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Weekly earnings, with nothing added beyond the base map and sig.
     */
    public Flowable<WalletDayListBean> earnWeek() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.earnWeek(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side weekly earnings, the last of the six fixed-period earning calls.
     */
    public Flowable<WalletDayListBean> earnWeekByUser() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.earnWeekByUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pages one moment's comments. page is sent as decimal text, so page 2 is "2", together with
     * momentId.
     */
    public Flowable<DynamicCommentBean> fecthCommentList(String momentId, int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.fecthCommentList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Detail of one moment; only momentId is added, the same key the comment list and like calls
     * use.
     */
    public Flowable<DynamicDetailBean> fecthDynamicDetail(String momentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.fecthDynamicDetail(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * targetType is an int turned into text, so 3 becomes "3". extra and tagIds pass through as
     * given, so several tag ids travel together in the single tagIds string.
     */
    public Flowable<BaseBean> feedbackAdd(String targetId, int targetType, String content, String extra, String tagIds) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("targetId", targetId);
        map.put("targetType", String.valueOf(targetType));
        map.put("content", content);
        map.put("extra", extra);
        map.put("tagIds", tagIds);
        map.put("sig", requestHelper.getSig(map));
        return netApi.feedbackAdd(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Reads feedback with no arguments of its own; the result comes back as a CommentBean.
     */
    public Flowable<CommentBean> feedbackView() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.feedbackView(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like the upload methods, this returns a raw Call with no scheduler attached. The response
     * body comes back unparsed, and the caller picks the thread by how it runs the Call.
     */
    public Call<ResponseBody> fetchAlipayForm(String fee, String refer) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("fee", fee);
        map.put("refer", refer);
        map.put("sig", requestHelper.getSig(map));
        // fee is a string here, while getOrderInfo and getGirlOrderInfo take their price as an
        // int.
        return netApi.fetchAlipayForm(map);
    }

    /**
     * No fields of its own. It returns a HomeMatchBean, the same type as homeMatchRandomRoom and
     * homeMatchGirlRandomRoom.
     */
    public Flowable<HomeMatchBean> fetchFirstLoginRoom() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.fetchFirstLoginRoom(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side copy of fetchAlipayForm with the same fee and refer keys. The unsent Call yields a
     * ResponseBody that the caller must close after reading.
     */
    public Call<ResponseBody> fetchGirlAlipayForm(String fee, String refer) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("fee", fee);
        map.put("refer", refer);
        map.put("sig", requestHelper.getSig(map));
        return netApi.fetchGirlAlipayForm(map);
    }

    /**
     * Girl account data; only the base fields and sig are sent.
     */
    public Flowable<GirlAccountBean> fetchGirlRecharge() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.fetchGirlRecharge(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type stays a string while typeId is an int turned into text, so typeId 12 is sent as "12".
     */
    public Flowable<VodUserInfoBean> fetchVodUser(String type, int typeId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", type);
        map.put("typeId", String.valueOf(typeId));
        map.put("sig", requestHelper.getSig(map));
        return netApi.fetchVodUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * price and refer are sent as given. The WXWapBean result type is also what vipWappay returns.
     */
    public Flowable<WXWapBean> fetchWxWapLink(String price, String refer) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("price", price);
        map.put("refer", refer);
        map.put("sig", requestHelper.getSig(map));
        return netApi.fetchWxWapLink(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Followed people now active, from userActiveFocusList or girlActiveFocusList by the stored
     * user type.
     */
    public Flowable<HomListBean> focusActiveList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        // Any stored type other than NOMAL_USER reads girlActiveFocusList; the signed map is the
        // same on both paths.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            return netApi.userActiveFocusList(map)
                    .subscribeOn(Schedulers.io());
        }
        return netApi.girlActiveFocusList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Follow state with the chat target, from focusStatusCallback. type is the focus type (1 the
     * target is a girl, 0 a user), targetId the target's numeric id; the presenter names them
     * (followed, type) but its callers pass (focus_type, id).
     */
    public Flowable<FocusStatusBean> focusStatus(int type, int targetId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // Both ints become decimal text, so a girl target with id 5021 is sent as type "1" and
        // targetId "5021".
        map.put("type", String.valueOf(type));
        map.put("targetId", String.valueOf(targetId));
        map.put("sig", requestHelper.getSig(map));
        return netApi.focusStatusCallback(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends only the base fields and sig, with no filter of any kind.
     */
    public Flowable<ActiveGirlBean> getActiveVideoGirl() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getActiveVideoGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * channelName and roomId are sent unchanged; the result is an AgoraEngineBean.
     */
    public Flowable<AgoraEngineBean> getAttendeePrivileges(String channelName, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("channelName", channelName);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getAttendeePrivileges(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Voice minutes the balance buys with this girl, from getCallTimeData.
     */
    public Flowable<TimeBean> getAudioCallTimeData(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // girlId is the only added field, the same key getVedioTimeData sends to its own endpoint.
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getCallTimeData(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a MatchRoomNameBean, the same type getVideoRoomName and getPartyRoomName return from
     * their own endpoints.
     */
    public Flowable<MatchRoomNameBean> getAudioRoomName() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getAudioRoomName(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Audit status with no fields of its own; getGirlAuditstatus is the girl-side read with the
     * same result type.
     */
    public Flowable<AuditBean> getAuditstatus() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getAuditstatus(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base info read. girlGetBaseInfo is the girl-side read of the same BaseInfoBean type, and no
     * user-type branch picks between them here.
     */
    public Flowable<BaseInfoBean> getBaseInfo() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getBaseInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is a string passed through unchanged; unlike getSdkChannel, no other fields go with it.
     */
    public Flowable<ChannelBean> getChannelName(String type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", type);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getChannelName(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Chat greeting phrases, fetched with only the base fields and sig.
     */
    public Flowable<PhraseMsgBean> getChatHelloMsg() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getChatHelloMsg(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * One page of earnings; page 1 is sent as "1" with no bound check.
     */
    public Flowable<WalletListBean> getEarningListByPage(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getEarningListByPage(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side earnings page, with the same key and encoding as getEarningListByPage but a
     * different endpoint.
     */
    public Flowable<WalletListBean> getEarningUserListByPage(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getEarningUserListByPage(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * settingId is passed through as given; getUserAgoraToken sends the same key to the user-side
     * endpoint.
     */
    public Flowable<AgoraBean> getGirlAgoraToken(String settingId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("settingId", settingId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlAgoraToken(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side twin of getAuditstatus, sending only the base fields and sig.
     */
    public Flowable<AuditBean> getGirlAuditstatus() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlAuditstatus(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a CoverWaitBean for the given girlId, which is sent unchanged.
     */
    public Flowable<CoverWaitBean> getGirlCoverUrl(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlCoverUrl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * roomId is the only field; getUserIMSig is the user-side call with the same key.
     */
    public Flowable<IMSigBean> getGirlIMSig(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlIMSig(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Another girl's moments by girlId and page. girlListMoments and girlListMineMoments take only
     * a page.
     */
    public Flowable<DynamicBean> getGirlListMoments(String girlId, int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlListMoments(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * All ids travel in the single girlIds string; it is neither split nor checked here.
     */
    public Flowable<GirlStatusBean> getGirlListStatus(String girlIds) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlIds", girlIds);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlListStatus(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Own data on the girl side; getUserMydata returns the same MineBean type from the user
     * endpoint.
     */
    public Flowable<MineBean> getGirlMydata() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlMydata(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * price is an int turned into text, so 600 is sent as "600"; refer is sent as given.
     */
    public Flowable<OrderBean> getGirlOrderInfo(int price, String refer) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("price", String.valueOf(price));
        map.put("refer", refer);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlOrderInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pair info keyed by girlId; getUserPairInfo returns the same DetailPersonInfo type keyed by
     * userId.
     */
    public Flowable<DetailPersonInfo> getGirlPairInfo(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlPairInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side recharge list; getRechargeList reads the same RechargeBean type from the user
     * endpoint.
     */
    public Flowable<RechargeBean> getGirlRechargeList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlRechargeList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * page arrives as a string and is sent unchanged, unlike the int page of most list calls, so
     * "2" and "02" reach the server exactly as typed.
     */
    public Flowable<RecentVistBean> getGirlVisitList(String page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", page);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getGirlVisitList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a UserToDayBean using only the base fields and sig.
     */
    public Flowable<UserToDayBean> getHomeDayRecommend() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeDayRecommend(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId is the only added field; getHomeLeftRecommendUser takes no arguments at all.
     */
    public Flowable<HomeRecommendBean> getHomeLeftRecommendGirlV2(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeLeftRecommendGirlV2(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No arguments; it shares the HomeRecommendBean response type with the girl recommendation
     * calls.
     */
    public Flowable<HomeRecommendBean> getHomeLeftRecommendUser() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeLeftRecommendUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl recommendations, requested with only the base fields and sig.
     */
    public Flowable<HomeRecommendBean> getHomeRecommendGirl() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeRecommendGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns its own HomeRecommendRightBean type, built from only the base fields.
     */
    public Flowable<HomeRecommendRightBean> getHomeRightRecommend() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeRightRecommend(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * isAll true is sent as "1", false as "0". So page 3 with isAll false goes out as page "3",
     * isAll "0".
     */
    public Flowable<HomListBean> getHomeUserList(int page, boolean isAll) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("isAll", isAll ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeUserList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged waiting list, with page sent as decimal text.
     */
    public Flowable<HomListBean> getHomeWaitGirlList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeWaitGirlList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No arguments; returns HomeRecommendBean like the other recommendation calls.
     */
    public Flowable<HomeRecommendBean> getHomeWaitVideoGirl() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getHomeWaitVideoGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type and targetId are both strings sent as given, whereas focusStatus sends its type and
     * targetId pair as ints.
     */
    public Flowable<DynamicRecentBean> getLastDynamicData(String type, String targetId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", type);
        map.put("targetId", targetId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getLastDynamicData(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Code login: the base map comes from false, like the other login and registration calls, and
     * code is the only added field.
     */
    public Flowable<LoginBean> getLoginData(String code) throws OpensnsException, PackageManager.NameNotFoundException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("code", code);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getLoginData(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a LoveBean using only the base fields and sig.
     */
    public Flowable<LoveBean> getLoveList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getLoveList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Detail keyed by targetId, whereas getLoverInfo keys its request by girlId.
     */
    public Flowable<LoversDetailBean> getLoverDetail(String targetId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("targetId", targetId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getLoverDetail(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId is the only added field.
     */
    public Flowable<LoversInfoBean> getLoverInfo(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getLoverInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * A read with no arguments; updateMatchMakerAi sends an int status to its own endpoint.
     */
    public Flowable<MakerStatusBean> getMatchMakerAi() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getMatchMakerAi(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side order with an int price, so 300 is sent as "300"; getGirlOrderInfo sends the same
     * keys to the girl side.
     */
    public Flowable<OrderBean> getOrderInfo(int price, String refer) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("price", String.valueOf(price));
        map.put("refer", refer);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getOrderInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * One page of pair history, with page sent as decimal text.
     */
    public Flowable<RecordBean> getPairHistoryList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getPairHistoryList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Party room name; nothing is added besides the base fields and sig.
     */
    public Flowable<MatchRoomNameBean> getPartyRoomName() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getPartyRoomName(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Province list, fetched with only the base fields and sig.
     */
    public Flowable<HomeCityBean> getProvinceList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getProvinceList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * endGirlId and type are strings sent as given, so an empty endGirlId is sent as an empty
     * value rather than left out.
     */
    public Flowable<UserDetailBean> getRandomGirl(String endGirlId, String type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("endGirlId", endGirlId);
        map.put("type", type);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getRandomGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User recharge list; getGirlRechargeList is the girl-side read.
     */
    public Flowable<RechargeBean> getRechargeList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getRechargeList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Reads the remark stored for targetId; remarkAddOrUpdate writes under the same key.
     */
    public Flowable<RemarkInfoBean> getRemarkInfo(String targetId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("targetId", targetId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getRemarkInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Roulette history, requested with only the base fields and sig.
     */
    public Flowable<TurnRecordBean> getRouletteHistory() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getRouletteHistory(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Roulette info, using only the base fields; rouletteReward is the call that takes a count.
     */
    public Flowable<TurnTableInfoBean> getRouletteInfo() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getRouletteInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged same-city girls as HomeSameGirlBean. sameCityGirl hits a different endpoint and
     * returns HomListBean.
     */
    public Flowable<HomeSameGirlBean> getSameCityGirl(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getSameCityGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * A base-fields-only read returning SameSexActionBean.
     */
    public Flowable<SameSexActionBean> getSameSexAction() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getSameSexAction(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Hot greetings list, using only the base fields and sig.
     */
    public Flowable<SayHelloNewBean> getSayHotHello() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getSayHotHello(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is an int and isCopy a boolean, so type 2 with isCopy true is sent as "2" and "1". aId,
     * audienceId and roleType pass through as strings.
     */
    public Flowable<CallEngineConfigBean> getSdkChannel(String aId, int type, String audienceId, String roleType, boolean isCopy) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("aId", aId);
        map.put("type", String.valueOf(type));
        map.put("audienceId", audienceId);
        map.put("roleType", roleType);
        map.put("isCopy", isCopy ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.getSdkChannel(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is an int turned into text, so 1 becomes "1".
     */
    public Flowable<MatchBannerListBean> getSingleBannerList(int type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", String.valueOf(type));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getSingleBannerList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * isVisit true sends "1", false "0". getSingleUserInfo uses the same three-key shape, with
     * userId instead of girlId.
     */
    public Flowable<SingleGirlInfo> getSingleGirlInfo(String girlId, String type, boolean isVisit) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("type", type);
        map.put("isVisit", isVisit ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.getSingleGirlInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User twin of getSingleGirlInfo; only the id key differs.
     */
    public Flowable<SingleUserInfo> getSingleUserInfo(String userId, String type, boolean isVisit) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("type", type);
        map.put("isVisit", isVisit ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.getSingleUserInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No arguments; takePairCard has the same base-only shape on its own endpoint.
     */
    public Flowable<MatchPairCardBean> getUnUseCard() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUnUseCard(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side twin of getGirlAgoraToken, using the same settingId key.
     */
    public Flowable<AgoraBean> getUserAgoraToken(String settingId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("settingId", settingId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserAgoraToken(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * All four values are strings, so flags such as isMark and isGirl are sent exactly as the
     * caller encoded them. Boolean-taking methods here do that conversion themselves.
     */
    public Flowable<UserCardBean> getUserCardInfo(String isMark, String isGirl, String uid, String targetId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("isMark", isMark);
        map.put("isGirl", isGirl);
        map.put("uid", uid);
        map.put("targetId", targetId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserCardInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * roomId only, the same key getGirlIMSig uses.
     */
    public Flowable<IMSigBean> getUserIMSig(String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserIMSig(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId plus page as decimal text; getGirlListMoments is the girl-keyed counterpart.
     */
    public Flowable<DynamicBean> getUserListMoments(String userId, int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserListMoments(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side own data; getGirlMydata is the girl-side read of the same MineBean type.
     */
    public Flowable<MineBean> getUserMydata() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserMydata(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pair info keyed by userId.
     */
    public Flowable<DetailPersonInfo> getUserPairInfo(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserPairInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Phone read using only the base fields and sig.
     */
    public Flowable<UserPhoneBean> getUserPhone() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserPhone(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId is passed through; vipGet returns the same VipStatusBean type without sending any id.
     */
    public Flowable<VipStatusBean> getUserVip(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserVip(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * page is a string sent unchanged, as in getGirlVisitList.
     */
    public Flowable<RecentVistBean> getUserVisitList(String page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", page);
        map.put("sig", requestHelper.getSig(map));
        return netApi.getUserVisitList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Video minutes the balance buys with this girl, from vedioTime.
     */
    public Flowable<TimeBean> getVedioTimeData(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // girlId is the only added field, matching the key getAudioCallTimeData sends.
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.vedioTime(map)
                .subscribeOn(Schedulers.io());
    }

    public Flowable<MatchRoomNameBean> getVideoRoomName(boolean isExclusive) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // isExclusive true is sent as "1", false as "0"; the voice and party room-name calls take
        // no flag.
        map.put("isExclusive", isExclusive ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.getVideoRoomName(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girls waiting for a video chat, from waitVideoGirlList.
     */
    public Flowable<WaitVideoListBean> getWaitVideoGirlList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        // page goes out as decimal text, so 4 becomes "4".
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.waitVideoGirlList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl account, requested with only the base fields and sig.
     */
    public Flowable<AccountBean> girlAccount() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlAccount(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * title and topic_id are the only fields of its own in the signed map; images and video are
     * added as parts afterwards.
     */
    public Call<ResponseBody> girlAdd(String title, ArrayList<String> imagePaths, String videoPath, String topic_id) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("title", title);
        map.put("topic_id", topic_id);
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        // A null list adds no images. Each path is added under the same part name "img" in list
        // order, so three pictures make three img parts.
        if (imagePaths != null) {
            for (String path : imagePaths) {
                // Empty paths and missing files are skipped one by one, so the rest of the list
                // still uploads.
                addFilePart(builder, "img", path);
            }
        }
        // The optional video follows the images; a null or empty videoPath leaves the form with
        // images only.
        addFilePart(builder, "video", videoPath);
        return netApi.girlAdd(builder.build());
    }

    /**
     * type is an int turned into text, so 2 becomes "2". The single image part is appended after
     * signing.
     */
    public Call<ResponseBody> girlAddImgAudit(String imagePath, int type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", String.valueOf(type));
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        addFilePart(builder, "img", imagePath);
        return netApi.girlAddImgAudit(builder.build());
    }

    /**
     * invite_id is the only field; userAgreeInvite is the user-side copy with the same key.
     */
    public Flowable<BaseBean> girlAgreeInvite(String invite_id) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("invite_id", invite_id);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlAgreeInvite(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Audit list returned as DiaryBean, using only the base fields.
     */
    public Flowable<DiaryBean> girlAuditList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlAuditList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Block data from the base fields only; userBlock is the user-side read.
     */
    public Flowable<BlockBean> girlBlock() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlBlock(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * scoreType becomes decimal text while type and userId pass through. The user-side
     * userCallhistory sends girlId in place of userId.
     */
    public Flowable<BaseBean> girlCallhistory(int scoreType, String type, String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("scoreType", String.valueOf(scoreType));
        map.put("type", type);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlCallhistory(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * A girl reports how a call ended, on callResult.
     */
    public Flowable<BaseBean> girlCallResult(int scoreType, String type, String userId, long duration) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("scoreType", String.valueOf(scoreType));
        map.put("type", type);
        map.put("userId", userId);
        // duration is a long, so values beyond the int range still go out exactly, for example
        // 3000000000 as "3000000000".
        map.put("duration", String.valueOf(duration));
        map.put("sig", requestHelper.getSig(map));
        return netApi.callResult(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Certification view, requested with only the base fields and sig.
     */
    public Flowable<CertificationBean> girlCertificationView() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlCertificationView(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * name and idcard are sent as given, with no format check here.
     */
    public Flowable<CertResultBean> girlCommitCertification(String name, String idcard) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlCommitCertification(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side follow keyed by userId; girlfocusDel sends the same key to undo it.
     */
    public Flowable<BaseBean> girlfocusAdd(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlfocusAdd(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side unfollow keyed by userId.
     */
    public Flowable<BaseBean> girlfocusDel(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlfocusDel(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side follow list, with page sent as decimal text.
     */
    public Flowable<FocusBean> girlfocusList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlfocusList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged list from girlFocusMeList, with page sent as decimal text.
     */
    public Flowable<FocusBean> girlFocusMeList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlFocusMeList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl base info, returning the same BaseInfoBean type as getBaseInfo.
     */
    public Flowable<BaseInfoBean> girlGetBaseInfo() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlGetBaseInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side marriage condition read, using only the base fields; girlUpdateMarriageCondition
     * writes it.
     */
    public Flowable<MatchConidtionBean> girlGetMarriageCondition() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlGetMarriageCondition(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a SayHelloNewBean, the same type getSayHotHello reads from another endpoint.
     */
    public Flowable<SayHelloNewBean> girlhiView() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlhiView(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId only; userIsBlack is the user-side check keyed by girlId.
     */
    public Flowable<BlackBean> girlIsBlack(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlIsBlack(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Own moments page, with page sent as decimal text.
     */
    public Flowable<DynamicBean> girlListMineMoments(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlListMineMoments(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side moments feed page, with page sent as decimal text.
     */
    public Flowable<DynamicBean> girlListMoments(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlListMoments(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * isFirst is an int, so a first-time flag is passed as a number such as 1 and sent as "1".
     */
    public Flowable<WaitVideoBean> girlOpenWaitVideo(int isFirst) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("isFirst", String.valueOf(isFirst));
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlOpenWaitVideo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Promotion data from the base fields only.
     */
    public Flowable<ShareEarnBean> girlPromote() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlPromote(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * aliAccount and aliName pass through; updateAliAccount and userPromoteUpdate send the same
     * two keys to their own endpoints.
     */
    public Flowable<BaseBean> girlPromoteUpdate(String aliAccount, String aliName) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("aliAccount", aliAccount);
        map.put("aliName", aliName);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlPromoteUpdate(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Share data from the base fields only.
     */
    public Flowable<ShareBean> girlShare() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlShare(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Eight ints each become decimal text, so age 28 and height 165 go out as "28" and "165", and
     * name is the only string. updateBaseInfo sends the same nine keys to the user endpoint.
     */
    public Flowable<BaseBean> girlUpdateBaseInfo(String name, int age, int marital, int height, int income, int jobId, int mChange, int house, int cohabit) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("name", name);
        map.put("age", String.valueOf(age));
        map.put("marital", String.valueOf(marital));
        map.put("height", String.valueOf(height));
        map.put("income", String.valueOf(income));
        map.put("jobId", String.valueOf(jobId));
        map.put("mChange", String.valueOf(mChange));
        map.put("house", String.valueOf(house));
        map.put("cohabit", String.valueOf(cohabit));
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlUpdateBaseInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Ranges go out as separate min and max fields, so ages 25 to 35 are sent as min_age "25" and
     * max_age "35". Nothing here compares min with max, and from_province is sent as given.
     */
    public Flowable<BaseBean> girlUpdateMarriageCondition(int offsite, int min_age, int max_age, int min_height, int max_height, int min_edu, int income, int m_change, String from_province) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("offsite", String.valueOf(offsite));
        map.put("min_age", String.valueOf(min_age));
        map.put("max_age", String.valueOf(max_age));
        map.put("min_height", String.valueOf(min_height));
        map.put("max_height", String.valueOf(max_height));
        map.put("min_edu", String.valueOf(min_edu));
        map.put("income", String.valueOf(income));
        map.put("m_change", String.valueOf(m_change));
        map.put("from_province", from_province);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlUpdateMarriageCondition(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * isPair is a string, not a boolean, so the caller chooses its text; userUpdatePair is the
     * user-side copy.
     */
    public Flowable<MatchPairBean> girlUpdatePair(String isPair) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("isPair", isPair);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlUpdatePair(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The price string is sent as given; girlUpdateVoicePrice uses the same "price" key for voice.
     */
    public Flowable<BaseBean> girlUpdateVideoPrice(String price) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("price", price);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlUpdateVideoPrice(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Voice price, using the same key as the video price call.
     */
    public Flowable<BaseBean> girlUpdateVoicePrice(String price) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("price", price);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlUpdateVoicePrice(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * A single file under the part name "file". If the path is empty or missing, the form carries
     * the signed fields only.
     */
    public Call<ResponseBody> girlUpload(String filePath) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        addFilePart(builder, "file", filePath);
        return netApi.girlUpload(builder.build());
    }

    /**
     * Girl-side video list page, with page sent as decimal text.
     */
    public Flowable<VodBean> girlVodList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlVodList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * money is a string sent as given, so whether it reads "50" or "50.00" is decided by the
     * caller.
     */
    public Flowable<WithDrawBean> girlWithdraw(String money) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("money", money);
        map.put("sig", requestHelper.getSig(map));
        return netApi.girlWithdraw(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * groupId is the only added field.
     */
    public Flowable<GroupDetailBean> groupDetail(String groupId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.groupDetail(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * page as decimal text plus groupId, both covered by sig.
     */
    public Flowable<GroupMemberListBean> groupMembers(int page, String groupId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("groupId", groupId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.groupMembers(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * groupId only; entries on this list are removed through delMembersBlack.
     */
    public Flowable<GroupMemberBlackListBean> groupMembersBlackList(String groupId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.groupMembersBlackList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId is the only added field.
     */
    public Flowable<BaseBean> homeDaySendMsg(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.homeDaySendMsg(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No arguments; it and homeMatchRandomRoom differ only in endpoint.
     */
    public Flowable<HomeMatchBean> homeMatchGirlRandomRoom() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.homeMatchGirlRandomRoom(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Random room on the user side, using only the base fields and sig.
     */
    public Flowable<HomeMatchBean> homeMatchRandomRoom() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.homeMatchRandomRoom(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only; addTopicList returns the same DynamicTopicBean type from another endpoint.
     */
    public Flowable<DynamicTopicBean> indexTopicList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.indexTopicList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId only; isVedioUserPay and isVedioProUserPay have the same shape on their own
     * endpoints.
     */
    public Flowable<BaseBean> isAudioUserPay(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.isAudioUserPay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Read using only the base fields, returning VodStatusBean.
     */
    public Flowable<VodStatusBean> isOpenVod() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.isOpenVod(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only. Callers must handle the declared NameNotFoundException along with
     * OpensnsException.
     */
    public Flowable<ReviewBean> isReview() throws OpensnsException, PackageManager.NameNotFoundException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.isReview(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId only, the same shape as isVedioUserPay.
     */
    public Flowable<BaseBean> isVedioProUserPay(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.isVedioProUserPay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId only, the same shape as isAudioUserPay.
     */
    public Flowable<BaseBean> isVedioUserPay(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.isVedioUserPay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Job list from the base fields only.
     */
    public Flowable<JobBean> jobinfoList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.jobinfoList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side like of a moment; likeGirlDel sends the same momentId key to undo it.
     */
    public Flowable<BaseBean> likeGirlAdd(String momentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.likeGirlAdd(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side unlike keyed by momentId.
     */
    public Flowable<BaseBean> likeGirlDel(String momentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.likeGirlDel(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side like of a moment by momentId; likeUserDel undoes it.
     */
    public Flowable<BaseBean> likeUserAdd(String momentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.likeUserAdd(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side unlike keyed by momentId.
     */
    public Flowable<BaseBean> likeUserDel(String momentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.likeUserDel(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged girl blacklist, with page sent as decimal text, returned as FocusBean like the follow
     * lists.
     */
    public Flowable<FocusBean> listBlackGirl(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.listBlackGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged user blacklist, with the same encoding and result type as listBlackGirl.
     */
    public Flowable<FocusBean> listBlackUser(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.listBlackUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId is the only added field.
     */
    public Flowable<WaitGirlListBean> listWaitGirl(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.listWaitGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, returning CertMinBean.
     */
    public Flowable<CertMinBean> markAuditView() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.markAuditView(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * masterId is the only added field.
     */
    public Flowable<MaterInPairBean> materInPair(String masterId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("masterId", masterId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.materInPair(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * groupId only; the MatchIsPairingBean result type is shared with pairInRoomV2.
     */
    public Flowable<MatchIsPairingBean> materInPairOrVoice(String groupId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.materInPairOrVoice(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side moment delete by momentId.
     */
    public Flowable<BaseBean> momentGirlDel(String momentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.momentGirlDel(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side moment delete by momentId.
     */
    public Flowable<BaseBean> momentUserDel(String momentId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("momentId", momentId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.momentUserDel(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is an int turned into text, so 1 becomes "1"; girlId passes through.
     */
    public Flowable<MessageBean> msgSubScore(int type, String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", String.valueOf(type));
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.msgSubScore(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, returning AdBean.
     */
    public Flowable<AdBean> myAd() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.myAd(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Count read from the base fields only; notifyCountClear sends the same base-only shape to its
     * own endpoint.
     */
    public Flowable<DynamicCountBean> notifyCount() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.notifyCount(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends only the base fields and sig, with nothing identifying which counts to clear.
     */
    public Flowable<BaseBean> notifyCountClear() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.notifyCountClear(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Notification page, with page sent as decimal text.
     */
    public Flowable<DynamicNotifyBean> notifyList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.notifyList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * id is the only field; setCover takes the same key.
     */
    public Flowable<BaseBean> offCover(String id) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("id", id);
        map.put("sig", requestHelper.getSig(map));
        return netApi.offCover(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Coordinates arrive as strings and are sent unchanged, the longitude under the key
     * "longtitude" as spelled. isGirl true becomes "1", false "0".
     */
    public Flowable<BaseBean> openApp(String android_id, String city_name, String city_code, String latitude, String longtitude, String token, boolean isGirl) throws OpensnsException, PackageManager.NameNotFoundException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("android_id", android_id);
        map.put("city_name", city_name);
        map.put("city_code", city_code);
        map.put("latitude", latitude);
        map.put("longtitude", longtitude);
        map.put("token", token);
        map.put("isGirl", isGirl ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.openApp(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same seven keys and encoding as openApp, on a different endpoint. isGirl still comes from
     * the caller, not from the stored user type.
     */
    public Flowable<BaseBean> openGirlApp(String android_id, String city_name, String city_code, String latitude, String longtitude, String token, boolean isGirl) throws OpensnsException, PackageManager.NameNotFoundException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("android_id", android_id);
        map.put("city_name", city_name);
        map.put("city_code", city_code);
        map.put("latitude", latitude);
        map.put("longtitude", longtitude);
        map.put("token", token);
        map.put("isGirl", isGirl ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.openGirlApp(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type 1, id "88" and isFromMatch true are sent as "1", "88" and "1".
     */
    public Flowable<MatchIsPairingBean> pairInRoomV2(int type, String id, boolean isFromMatch) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", String.valueOf(type));
        map.put("id", id);
        map.put("isFromMatch", isFromMatch ? "1" : "0");
        map.put("sig", requestHelper.getSig(map));
        return netApi.pairInRoomV2(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Ten keys: text and targetId pass through, and the eight ints each become decimal text.
     * pairUpdateMarriageCondition sends the identical keys to another endpoint.
     */
    public Flowable<BaseBean> pairUpdateBaseInfo(String text, int womenflag, String targetId, int sex, int height, int passion, int age, int marriage, int house, int income) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("text", text);
        map.put("womenflag", String.valueOf(womenflag));
        map.put("targetId", targetId);
        map.put("sex", String.valueOf(sex));
        map.put("height", String.valueOf(height));
        map.put("passion", String.valueOf(passion));
        map.put("age", String.valueOf(age));
        map.put("marriage", String.valueOf(marriage));
        map.put("house", String.valueOf(house));
        map.put("income", String.valueOf(income));
        map.put("sig", requestHelper.getSig(map));
        return netApi.pairUpdateBaseInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same ten keys and conversions as pairUpdateBaseInfo; only the NetApi method differs.
     */
    public Flowable<BaseBean> pairUpdateMarriageCondition(String text, int womenflag, String targetId, int sex, int height, int passion, int age, int marriage, int house, int income) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("text", text);
        map.put("womenflag", String.valueOf(womenflag));
        map.put("targetId", targetId);
        map.put("sex", String.valueOf(sex));
        map.put("height", String.valueOf(height));
        map.put("passion", String.valueOf(passion));
        map.put("age", String.valueOf(age));
        map.put("marriage", String.valueOf(marriage));
        map.put("house", String.valueOf(house));
        map.put("income", String.valueOf(income));
        map.put("sig", requestHelper.getSig(map));
        return netApi.pairUpdateMarriageCondition(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, on the girl-side audit change endpoint.
     */
    public Flowable<BaseBean> postChangeGirlAudit() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postChangeGirlAudit(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The girl-side nickname goes under the key "username", while the user-side call uses
     * "nickname".
     */
    public Flowable<BaseBean> postChangeGirlNickName(String username) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("username", username);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postChangeGirlNickName(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side signature text under the key "info", sent as given.
     */
    public Flowable<BaseBean> postChangeGirlSignInfo(String info) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("info", info);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postChangeGirlSignInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, on the user-side audit change endpoint.
     */
    public Flowable<BaseBean> postChangeUserAudit() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postChangeUserAudit(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The user-side nickname goes under the key "nickname", unlike the girl-side "username".
     */
    public Flowable<BaseBean> postChangeUserNickName(String nickname) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("nickname", nickname);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postChangeUserNickName(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side signature text under "info", the same key as the girl-side call.
     */
    public Flowable<BaseBean> postChangeUserSignInfo(String info) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("info", info);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postChangeUserSignInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * event is an int turned into text, so 5 becomes "5". jsonString, uid and feature pass through
     * as strings.
     */
    public Flowable<BaseBean> postFeatureLog(String jsonString, String uid, String feature, int event) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("jsonString", jsonString);
        map.put("uid", uid);
        map.put("feature", feature);
        map.put("event", String.valueOf(event));
        map.put("sig", requestHelper.getSig(map));
        return netApi.postFeatureLog(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Girl-side audit post from the base fields only.
     */
    public Flowable<BaseBean> postGirlAudit() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postGirlAudit(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only the base fields and sig are signed; the image is appended as an "img" part and dropped
     * if the path is empty or missing.
     */
    public Call<ResponseBody> postGirlCertCheckImage(String imagePath) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        addFilePart(builder, "img", imagePath);
        return netApi.postGirlCertCheckImage(builder.build());
    }

    /**
     * isCall is an int, so on or off is passed as a number and sent as its decimal text.
     */
    public Flowable<UpdateCallBean> postupdateCall(int isCall) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("isCall", String.valueOf(isCall));
        map.put("sig", requestHelper.getSig(map));
        return netApi.postupdateCall(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side audit post from the base fields only.
     */
    public Flowable<BaseBean> postUserAudit() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.postUserAudit(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side copy of postGirlCertCheckImage, with the same single "img" part appended after
     * signing.
     */
    public Call<ResponseBody> postUserCertImage(String imagePath) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        addFilePart(builder, "img", imagePath);
        return netApi.postUserCertImage(builder.build());
    }

    /**
     * fee and refer are sent as given, with the same keys as fetchGirlAlipayForm.
     */
    public Flowable<QQBean> qqGirlPay(String fee, String refer) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("fee", fee);
        map.put("refer", refer);
        map.put("sig", requestHelper.getSig(map));
        return netApi.qqGirlPay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side copy of qqGirlPay with the same fee and refer keys.
     */
    public Flowable<QQBean> qqpay(String fee, String refer) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("fee", fee);
        map.put("refer", refer);
        map.put("sig", requestHelper.getSig(map));
        return netApi.qqpay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * roleType is a boxed Integer, so String.valueOf gives "null" for a null roleType and the
     * request still goes out. userId becomes decimal text.
     */
    public Flowable<CallUserOnlineStateBean> queryTimState(int userId, Integer roleType) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", String.valueOf(userId));
        map.put("roleType", String.valueOf(roleType));
        map.put("sig", requestHelper.getSig(map));
        return netApi.queryTimState(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * All three values, including roleType, are strings sent as given.
     */
    public Flowable<CallUserHangUpBean> queryUserHangUpState(String targetUser, String targetId, String roleType) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("targetUser", targetUser);
        map.put("targetId", targetId);
        map.put("roleType", roleType);
        map.put("sig", requestHelper.getSig(map));
        return netApi.queryUserHangUpState(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Random call charge, posted to randomSubScore; type "0" voice, "1" video.
     */
    public Flowable<CallBean> randomCallSubScore(String girlId, int time, String type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        // time becomes decimal text while type passes through as the string the caller gives.
        map.put("time", String.valueOf(time));
        map.put("type", type);
        map.put("sig", requestHelper.getSig(map));
        return netApi.randomSubScore(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userId and type are both sent as given.
     */
    public Flowable<BaseBean> randomIsUserPay(String userId, String type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("type", type);
        map.put("sig", requestHelper.getSig(map));
        return netApi.randomIsUserPay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId and type, both sent unchanged.
     */
    public Flowable<TimeBean> randomTime(String girlId, String type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("type", type);
        map.put("sig", requestHelper.getSig(map));
        return netApi.randomTime(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, returning HomeRandomBean.
     */
    public Flowable<HomeRandomBean> randomView() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.randomView(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * A single call covers both adding and changing a remark. An empty remark is sent as an empty
     * value.
     */
    public Flowable<BaseBean> remarkAddOrUpdate(String targetId, String remark) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("targetId", targetId);
        map.put("remark", remark);
        map.put("sig", requestHelper.getSig(map));
        return netApi.remarkAddOrUpdate(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Undoes addBlackGirl using the same "girlId" key.
     */
    public Flowable<BaseBean> removeBlackGirl(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.removeBlackGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Undoes addBlackUser using the same "userId" key.
     */
    public Flowable<BaseBean> removeBlackUser(String userId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("userId", userId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.removeBlackUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * scene and fromuid are ints turned into text, so scene 2 and fromuid 1001 go out as "2" and
     * "1001".
     */
    public Flowable<MakerReplyBean> replyMakerAi(int scene, String targetId, int fromuid) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("scene", String.valueOf(scene));
        map.put("targetId", targetId);
        map.put("fromuid", String.valueOf(fromuid));
        map.put("sig", requestHelper.getSig(map));
        return netApi.replyMakerAi(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * roomId and type, both strings sent as given.
     */
    public Flowable<MatchRoomInfoBean> roomInfo(String roomId, String type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("roomId", roomId);
        map.put("type", type);
        map.put("sig", requestHelper.getSig(map));
        return netApi.roomInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * count is an int turned into text, so 10 becomes "10".
     */
    public Flowable<TurnResultBean> rouletteReward(int count) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("count", String.valueOf(count));
        map.put("sig", requestHelper.getSig(map));
        return netApi.rouletteReward(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged same-city girls as HomListBean, with page sent as decimal text.
     */
    public Flowable<HomListBean> sameCityGirl(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.sameCityGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side same-city list with the same encoding.
     */
    public Flowable<HomListBean> sameCityUser(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.sameCityUser(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * imId and hiInfoId are both sent as given.
     */
    public Flowable<BaseBean> sayHi2(String imId, String hiInfoId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("imId", imId);
        map.put("hiInfoId", hiInfoId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sayHi2(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * keyword is sent as typed, with no trimming, so leading or trailing spaces are kept.
     */
    public Flowable<HomeSearchBean> searchGirl(String keyword) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("keyword", keyword);
        map.put("sig", requestHelper.getSig(map));
        return netApi.searchGirl(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Phone number for the change-phone code, sent as given; updatePhone later sends it together
     * with the code.
     */
    public Flowable<BaseBean> sendChangePhoneSms(String phone) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("phone", phone);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sendChangePhoneSms(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, with no phone number in the map.
     */
    public Flowable<BaseBean> sendSexSms() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sendSexSms(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Built with false, unlike sendChangePhoneSms, which uses true; phone is the only added field.
     */
    public Flowable<BaseBean> sendSms(String phone) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("phone", phone);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sendSms(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same id key as offCover.
     */
    public Flowable<BaseBean> setCover(String id) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("id", id);
        map.put("sig", requestHelper.getSig(map));
        return netApi.setCover(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Built with false. type becomes decimal text, and the token uses the lower-case key
     * "usertoken".
     */
    public Flowable<LoginBean> sexDoChoice(int type, String userToken, String age, String username) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("type", String.valueOf(type));
        map.put("usertoken", userToken);
        map.put("age", age);
        map.put("username", username);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sexDoChoice(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Built with false; the token is the only added field.
     */
    public Flowable<SexChoiceBean> sexIsChoice(String userToken) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("usertoken", userToken);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sexIsChoice(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged invite list, with page sent as decimal text.
     */
    public Flowable<ShareInviteBean> shareInvitedList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.shareInvitedList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only.
     */
    public Flowable<ShareDetailBean> sharePromoteHistory() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.sharePromoteHistory(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * data and imei are sent as given.
     */
    public Flowable<BaseBean> startApp(String data, String imei) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("data", data);
        map.put("imei", imei);
        map.put("sig", requestHelper.getSig(map));
        return netApi.startApp(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only; getUnUseCard has the same shape on a read endpoint.
     */
    public Flowable<BaseBean> takePairCard() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.takePairCard(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * topic_id passes through while page becomes decimal text.
     */
    public Flowable<DynamicBean> topicDynamicList(String topic_id, int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("topic_id", topic_id);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.topicDynamicList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * status is an int turned into text, so 1 becomes "1".
     */
    public Flowable<BaseBean> updateActiveVideo(int status) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("status", String.valueOf(status));
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateActiveVideo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same two keys as girlPromoteUpdate and userPromoteUpdate, on its own endpoint.
     */
    public Flowable<BaseBean> updateAliAccount(String aliAccount, String aliName) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("aliAccount", aliAccount);
        map.put("aliName", aliName);
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateAliAccount(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side twin of girlUpdateBaseInfo, with the same nine keys and conversions.
     */
    public Flowable<BaseBean> updateBaseInfo(String name, int age, int marital, int height, int income, int jobId, int mChange, int house, int cohabit) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("name", name);
        map.put("age", String.valueOf(age));
        map.put("marital", String.valueOf(marital));
        map.put("height", String.valueOf(height));
        map.put("income", String.valueOf(income));
        map.put("jobId", String.valueOf(jobId));
        map.put("mChange", String.valueOf(mChange));
        map.put("house", String.valueOf(house));
        map.put("cohabit", String.valueOf(cohabit));
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateBaseInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, returning UpdateCheckBean.
     */
    public Flowable<UpdateCheckBean> updateCheck() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateCheck(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * groupId and groupName, both sent as given.
     */
    public Flowable<BaseBean> updateGroupName(String groupId, String groupName) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("groupId", groupId);
        map.put("groupName", groupName);
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateGroupName(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * status is an int turned into decimal text.
     */
    public Flowable<BaseBean> updateMatchMakerAi(int status) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("status", String.valueOf(status));
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateMatchMakerAi(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * phone and code are sent as given, on a map built with true.
     */
    public Flowable<BaseBean> updatePhone(String phone, String code) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("phone", phone);
        map.put("code", code);
        map.put("sig", requestHelper.getSig(map));
        return netApi.updatePhone(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * isReceive is an int turned into decimal text.
     */
    public Flowable<BaseBean> updateReceiveVideo(int isReceive) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("isReceive", String.valueOf(isReceive));
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateReceiveVideo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * sex is an int turned into text, so 2 becomes "2".
     */
    public Flowable<BaseBean> updateUserSex(int sex) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sex", String.valueOf(sex));
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateUserSex(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * sex plus an SMS code, with sex converted to decimal text.
     */
    public Flowable<BaseBean> updateUserSexByPhone(int sex, String code) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sex", String.valueOf(sex));
        map.put("code", code);
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateUserSexByPhone(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * status is an int turned into decimal text; the result is an UpdateCallBean, as for
     * postupdateCall.
     */
    public Flowable<UpdateCallBean> updateVideoStatus(int status) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("status", String.valueOf(status));
        map.put("sig", requestHelper.getSig(map));
        return netApi.updateVideoStatus(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * id, type and descr are all sent as given.
     */
    public Flowable<BaseBean> uploadAppLog(String id, String type, String descr) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("id", id);
        map.put("type", type);
        map.put("descr", descr);
        map.put("sig", requestHelper.getSig(map));
        return netApi.uploadAppLog(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side copy of girlAdd: the same signed fields and the same "img" and "video" part names.
     */
    public Call<ResponseBody> userAdd(String title, ArrayList<String> imagePaths, String videoPath, String topic_id) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("title", title);
        map.put("topic_id", topic_id);
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        // A null list adds no image parts; each non-empty existing path adds one "img" part, in
        // list order.
        if (imagePaths != null) {
            for (String path : imagePaths) {
                addFilePart(builder, "img", path);
            }
        }
        // The video goes after the images and is skipped when the path is empty or the file is
        // missing.
        addFilePart(builder, "video", videoPath);
        return netApi.userAdd(builder.build());
    }

    /**
     * User-side copy of girlAddImgAudit, with type converted to decimal text.
     */
    public Call<ResponseBody> userAddImgAudit(String imagePath, int type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", String.valueOf(type));
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        addFilePart(builder, "img", imagePath);
        return netApi.userAddImgAudit(builder.build());
    }

    /**
     * invite_id only, the same key as girlAgreeInvite.
     */
    public Flowable<BaseBean> userAgreeInvite(String invite_id) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("invite_id", invite_id);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userAgreeInvite(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User audit list from the base fields only.
     */
    public Flowable<DiaryBean> userAuditList() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userAuditList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side block data from the base fields only.
     */
    public Flowable<BlockBean> userBlock() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userBlock(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends girlId where girlCallhistory sends userId; scoreType becomes decimal text.
     */
    public Flowable<BaseBean> userCallhistory(int scoreType, String type, String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("scoreType", String.valueOf(scoreType));
        map.put("type", type);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userCallhistory(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User certification view from the base fields only.
     */
    public Flowable<CertificationBean> userCertificationView() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userCertificationView(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * name and idcard are sent as given, the same keys as girlCommitCertification.
     */
    public Flowable<CertResultBean> userCommitCertification(String name, String idcard) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userCommitCertification(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side follow keyed by girlId; userfocusDel undoes it.
     */
    public Flowable<BaseBean> userfocusAdd(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userfocusAdd(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side unfollow keyed by girlId.
     */
    public Flowable<BaseBean> userfocusDel(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userfocusDel(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side follow list, with page sent as decimal text.
     */
    public Flowable<FocusBean> userfocusList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.userfocusList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Paged list from userFocusMeList, with page sent as decimal text.
     */
    public Flowable<FocusBean> userFocusMeList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.userFocusMeList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side marriage condition read; userUpdateMarriageCondition writes it.
     */
    public Flowable<MatchConidtionBean> userGetMarriageCondition() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userGetMarriageCondition(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId only; girlIsBlack is the girl-side check keyed by userId.
     */
    public Flowable<BlackBean> userIsBlack(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userIsBlack(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User's own moments page.
     */
    public Flowable<DynamicBean> userListMineMoments(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.userListMineMoments(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side moments feed page.
     */
    public Flowable<DynamicBean> userListMoments(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.userListMoments(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Offline notice on userOffLine or girlOffLine by the stored user type; type "1" app in
     * background, "0" exit.
     */
    public Flowable<BaseBean> userOrGirlOffLine(String type) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("type", type);
        map.put("sig", requestHelper.getSig(map));
        // Branches after signing: NOMAL_USER goes to userOffLine, any other stored type to
        // girlOffLine.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            return netApi.userOffLine(map)
                    .subscribeOn(Schedulers.io());
        }
        return netApi.girlOffLine(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * taskId, girlId and roomId are all sent as given.
     */
    public Flowable<BaseBean> userpairpushClick(String taskId, String girlId, String roomId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("taskId", taskId);
        map.put("girlId", girlId);
        map.put("roomId", roomId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userpairpushClick(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Phone-code login built with false, like the other login calls.
     */
    public Flowable<LoginBean> userphoneLogin(String phone, String code) throws OpensnsException, PackageManager.NameNotFoundException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        map.put("phone", phone);
        map.put("code", code);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userphoneLogin(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only.
     */
    public Flowable<ShareEarnBean> userPromote() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userPromote(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same two keys as girlPromoteUpdate, on the user-side endpoint.
     */
    public Flowable<BaseBean> userPromoteUpdate(String aliAccount, String aliName) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("aliAccount", aliAccount);
        map.put("aliName", aliName);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userPromoteUpdate(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * One-tap login with the operator token, on userSeflLogin (NetApi's spelling).
     */
    public Flowable<LoginBean> userSelfLogin(String token, int operator) throws OpensnsException, PackageManager.NameNotFoundException {
        Map<String, String> map = requestHelper.getHttpRequestMap(false);
        // Built with false above. operator becomes decimal text, so 1 is sent as "1".
        map.put("token", token);
        map.put("operator", String.valueOf(operator));
        map.put("sig", requestHelper.getSig(map));
        return netApi.userSeflLogin(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User share data from the base fields only.
     */
    public Flowable<ShareBean> userShare() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userShare(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User-side twin of girlUpdateMarriageCondition, with the same nine keys and no min/max check.
     */
    public Flowable<BaseBean> userUpdateMarriageCondition(int offsite, int min_age, int max_age, int min_height, int max_height, int min_edu, int income, int m_change, String from_province) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("offsite", String.valueOf(offsite));
        map.put("min_age", String.valueOf(min_age));
        map.put("max_age", String.valueOf(max_age));
        map.put("min_height", String.valueOf(min_height));
        map.put("max_height", String.valueOf(max_height));
        map.put("min_edu", String.valueOf(min_edu));
        map.put("income", String.valueOf(income));
        map.put("m_change", String.valueOf(m_change));
        map.put("from_province", from_province);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userUpdateMarriageCondition(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * isPair is a string passed through, the same as girlUpdatePair.
     */
    public Flowable<MatchPairBean> userUpdatePair(String isPair) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("isPair", isPair);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userUpdatePair(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * One log file under the part name "file"; an empty or missing path sends the signed fields
     * alone.
     */
    public Call<ResponseBody> userUploadLog(String filePath) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        MultipartBody.Builder builder = formParts(map);
        addFilePart(builder, "file", filePath);
        return netApi.userUploadLog(builder.build());
    }

    /**
     * event is an int turned into text, so 3 becomes "3"; vodId is sent as given.
     */
    public Flowable<BaseBean> userVodEvent(String vodId, int event) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("vodId", vodId);
        map.put("event", String.valueOf(event));
        map.put("sig", requestHelper.getSig(map));
        return netApi.userVodEvent(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * User video list page, with page sent as decimal text.
     */
    public Flowable<VodBean> userVodList(int page) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("page", String.valueOf(page));
        map.put("sig", requestHelper.getSig(map));
        return netApi.userVodList(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * money is a string sent as given, the same key as girlWithdraw and withdrawAlipay.
     */
    public Flowable<WithDrawBean> userWithdraw(String money) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("money", money);
        map.put("sig", requestHelper.getSig(map));
        return netApi.userWithdraw(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Video call charge, posted to videoSubScore.
     */
    public Flowable<CallBean> videoCallSubScore(String girlId, int time, String callId, int min_count) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("time", String.valueOf(time));
        map.put("callId", callId);
        // min_count becomes decimal text just as time does, so 1 and 60 go out as "1" and "60".
        map.put("min_count", String.valueOf(min_count));
        map.put("sig", requestHelper.getSig(map));
        return netApi.videoSubScore(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, with no girl id.
     */
    public Flowable<BaseBean> videoProGirlLeft() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.videoProGirlLeft(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId is the only added field.
     */
    public Flowable<BaseBean> videoProJoinVedio(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.videoProJoinVedio(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId only, the same key as videoProJoinVedio.
     */
    public Flowable<BaseBean> videoProUserLeftVedio(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.videoProUserLeftVedio(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * womenflag is an int turned into text, so 1 becomes "1"; targetId passes through.
     */
    public Flowable<MatchBaseInfoConditionBean> viewPairInfo(int womenflag, String targetId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("womenflag", String.valueOf(womenflag));
        map.put("targetId", targetId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.viewPairInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns an unsent Call like fetchAlipayForm, so the caller runs it and closes the
     * ResponseBody it yields.
     */
    public Call<ResponseBody> vipAlipay(String item_id, String click_from) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("item_id", item_id);
        map.put("click_from", click_from);
        map.put("sig", requestHelper.getSig(map));
        return netApi.vipAlipay(map);
    }

    /**
     * Base fields only, returning VipStatusBean.
     */
    public Flowable<VipStatusBean> vipGet() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.vipGet(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Base fields only, returning VipInfoBean.
     */
    public Flowable<VipInfoBean> vipInfo() throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("sig", requestHelper.getSig(map));
        return netApi.vipInfo(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * item_id and click_from, the same two keys every vip payment call sends.
     */
    public Flowable<QQBean> vipQQpay(String item_id, String click_from) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("item_id", item_id);
        map.put("click_from", click_from);
        map.put("sig", requestHelper.getSig(map));
        return netApi.vipQQpay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same two keys as vipQQpay, returning WXWapBean.
     */
    public Flowable<WXWapBean> vipWappay(String item_id, String click_from) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("item_id", item_id);
        map.put("click_from", click_from);
        map.put("sig", requestHelper.getSig(map));
        return netApi.vipWappay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same two keys, returning OrderBean like getOrderInfo.
     */
    public Flowable<OrderBean> vipWeixinPay(String item_id, String click_from) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("item_id", item_id);
        map.put("click_from", click_from);
        map.put("sig", requestHelper.getSig(map));
        return netApi.vipWeixinPay(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * girlId only, returning WaitVideoStateBean.
     */
    public Flowable<WaitVideoStateBean> waitGirlStatus(String girlId) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("girlId", girlId);
        map.put("sig", requestHelper.getSig(map));
        return netApi.waitGirlStatus(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Keyed by serviceId rather than girlId; min_count becomes decimal text, so 3 is sent as "3".
     */
    public Flowable<CallBean> waitVideoSubScore(String serviceId, String callId, int min_count) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("serviceId", serviceId);
        map.put("callId", callId);
        map.put("min_count", String.valueOf(min_count));
        map.put("sig", requestHelper.getSig(map));
        return netApi.waitVideoSubScore(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * money is sent as given, the same key as userWithdraw and girlWithdraw.
     */
    public Flowable<WithDrawBean> withdrawAlipay(String money) throws OpensnsException {
        Map<String, String> map = requestHelper.getHttpRequestMap(true);
        map.put("money", money);
        map.put("sig", requestHelper.getSig(map));
        return netApi.withdrawAlipay(map)
                .subscribeOn(Schedulers.io());
    }
}
