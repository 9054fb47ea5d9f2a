/*
 * Keeps the IM SDK's user-profile cache in step with app profile data. The static refresh methods
 * read the SDK's cached UserInfo for an id, merge name, portrait and a Gson-serialized
 * IMUserExtraBean stored in the extra field, then push the result back with refreshUserInfoCache.
 * getUserInfo resolves an id from a local map, then the SDK cache, then a network profile request.
 * cacheRequestDataList holds in-flight requests by id so the same id is not requested twice, and
 * every callback removes its entry. init must run before getInstance returns anything but null.
 */
package com.garsatix.manager.im.datamanager.user;

import android.net.Uri;
import android.text.TextUtils;

import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BaseDBManager;
import com.garsatix.manager.im.datamanager.user.bean.IMUserExtraBean;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.call.UserCardBean;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 融云用户信息缓存
 */
public class IMUserCacheManager extends BaseDBManager {

    /**
     * Set only by init; there is no lazy creation.
     */
    private static IMUserCacheManager sInstance;

    /**
     * Local memory copy of profiles keyed by user id. releaseData sets it to null;
     * getUserInfoCache and initData re-create it.
     */
    private LinkedHashMap<String, UserInfo> mUserInfoCache;

    /**
     * Holds an entry per user id from when its profile request is issued until one of that
     * request's callbacks runs.
     */
    private ConcurrentHashMap<String, Subscription> cacheRequestDataList = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, Subscription> getCacheRequestDataList() {
        if (cacheRequestDataList == null) {
            cacheRequestDataList = new ConcurrentHashMap<>();
        }
        return cacheRequestDataList;
    }

    /**
     * Returns null until init has been called.
     */
    public static IMUserCacheManager getInstance() {
        return sInstance;
    }

    public LinkedHashMap<String, UserInfo> getUserInfoCache() {
        if (mUserInfoCache == null) {
            mUserInfoCache = new LinkedHashMap<>();
        }
        return mUserInfoCache;
    }

    /**
     * Calling again replaces the instance, discarding its in-memory caches and in-flight request
     * map.
     */
    public static void init() {
        sInstance = new IMUserCacheManager();
    }

    @Override
    public void initData() {
        if (mUserInfoCache == null) {
            mUserInfoCache = new LinkedHashMap<String, UserInfo>();
        }
    }

    @Override
    public Object getDbDao() {
        // No database is used; all state is in memory or in the SDK cache.
        return null;
    }

    @Override
    public void releaseData() {


        if (mUserInfoCache != null) {
            mUserInfoCache.clear();
            // After this, getUserInfo skips its first lookup until getUserInfoCache or initData
            // rebuilds the map.
            mUserInfoCache = null;
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 刷新融云的用户信息缓存
     *
     * @param agoraUid 用户id
     * @param newName  名称
     * @param newIcon  头像
     */
    public static void refreshImUserInfoCache(final String agoraUid, String newName, String newIcon) {
        //刷新融云的缓存
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(agoraUid);
        // No SDK entry exists, so one is built from the given values with no extra data.
        if (userInfo == null) {
            UserInfo makerUserInfo;
            // An empty icon string gives a null portrait rather than an empty Uri.
            if (StringUtils.isEmpty(newIcon)) {
                makerUserInfo = new UserInfo(agoraUid, newName, null);
            } else {
                makerUserInfo = new UserInfo(agoraUid, newName, Uri.parse(newIcon));
            }
            RongIM.getInstance().refreshUserInfoCache(makerUserInfo);
        } else {
            // The SDK is refreshed only when a stored field is missing or differs. For example,
            // name "A" and icon "x" against stored "A" and "x" push nothing. This overload leaves
            // extra untouched.
            if (userInfo.getName() == null || userInfo.getPortraitUri() == null || !userInfo.getName().equals(newName) || !userInfo.getPortraitUri().toString().equals(newIcon)) {
                userInfo.setName(newName);
                userInfo.setPortraitUri(StringUtils.isEmpty(newIcon) ? null : Uri.parse(newIcon));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        }
    }

    /**
     * 刷新融云的用户信息缓存
     *
     * @param agoraUid 用户id
     * @param newName  名称
     * @param newIcon  头像
     * @param newArea  地区
     * @param newAge   年龄
     */
    public static void refreshImUserInfoCache(final String agoraUid, String newName, String newIcon, String newArea, int newAge) {
        //刷新融云的缓存
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(agoraUid);
        // Null area becomes "" so the comparison below and the stored JSON use an empty string.
        if (newArea == null) {
            newArea = "";
        }

        /*如果userInfo已经存在*/
        String extrasMessage = "";
        // Existing extra JSON is parsed so fields not handled here, such as remark and the focus
        // flag, survive re-serialization.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getExtra()) && userInfo.getExtra().length() > 0) {
            IMUserExtraBean userExtraBean = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class);
            /*如果昵称头像年龄和地址都相等了*/
            if (userInfo.getName() != null &&
                    userInfo.getPortraitUri() != null &&
                    userExtraBean != null &&
                    userExtraBean.getArea() != null &&
                    userInfo.getName().equals(newName) &&
                    userInfo.getPortraitUri().toString().equals(newIcon) &&
                    userExtraBean.getArea().equals(newArea) &&
                    userExtraBean.getAge() == newAge) {
                //直接返回不做处理
                return;
            }
            // Reached when any of name, portrait, area or age differs; only age and area are
            // overwritten in the parsed bean.
            userExtraBean.setAge(newAge);
            userExtraBean.setArea(newArea);
            extrasMessage = new Gson().toJson(userExtraBean);
        } else {
            // Without prior extra data the new bean carries only age and area.
            IMUserExtraBean userExtraBean = new IMUserExtraBean();
            userExtraBean.setAge(newAge);
            userExtraBean.setArea(newArea);
            extrasMessage = new Gson().toJson(userExtraBean);
        }
        /*如果之前没有用户信息*/
        if (userInfo == null) {
            // First SDK entry for this id, including the extra JSON built above.
            UserInfo makerUserInfo;
            if (StringUtils.isEmpty(newIcon)) {
                makerUserInfo = new UserInfo(agoraUid, newName, null);
            } else {
                makerUserInfo = new UserInfo(agoraUid, newName, Uri.parse(newIcon));
            }
            makerUserInfo.setExtra(extrasMessage);
            RongIM.getInstance().refreshUserInfoCache(makerUserInfo);
        } else {
            // The cached object is updated in place and then pushed so the SDK notices the change.
            userInfo.setName(newName);
            userInfo.setPortraitUri(StringUtils.isEmpty(newIcon) ? null : Uri.parse(newIcon));
            userInfo.setExtra(extrasMessage);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * 刷新融云的用户信息缓存的remark
     * @param agoraUid 用户id
     * @param remark 备注信息
     */
    public static void refreshImUserRemarkCache(final String agoraUid, String remark) {
        // Only an existing SDK entry is updated; an unknown id is ignored.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(agoraUid);
        //缓存是否已经存在此条数据
        if (userInfo != null) {
            // Existing extra is parsed and re-serialized so age, area and the focus flag are kept.
            // Identical remarks return early without a refresh.
            if (!TextUtils.isEmpty(userInfo.getExtra()) && userInfo.getExtra().length() > 0) {
                //解析数据
                IMUserExtraBean userExtraBean = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class);
                //判断是否需要更新缓存
                if (userExtraBean != null && userExtraBean.getRemark() != null && userExtraBean.getRemark().equals(remark)) {
                    //直接返回不做处理
                    return;
                }
                //给备注变量赋值
                userExtraBean.setRemark(remark);
                //重新赋值给extra
                userInfo.setExtra(new Gson().toJson(userExtraBean));
            } else {
                //如果没有扩展数据，这里就直接创建一个新的javabean来存储数据
                IMUserExtraBean userExtraBean = new IMUserExtraBean();
                //存入备注
                userExtraBean.setRemark(remark);
                //重新赋值给extra
                userInfo.setExtra(new Gson().toJson(userExtraBean));
            }
            // Reached on every path that changed extra, so the new remark reaches the SDK.
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * 处理取消关注的缓存数据
     *
     * @param agoraUid 用户id
     */
    public static void refreshImUserCancelFocusCache(final String agoraUid) {
        // Same flow as the remark update, but with no equality check, so the SDK is always
        // refreshed when an entry exists.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(agoraUid);
        //缓存是否已经存在此条数据
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getExtra()) && userInfo.getExtra().length() > 0) {
                //解析数据
                IMUserExtraBean userExtraBean = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class);
                /*取消关注了，那么setFocusClose为true*/
                userExtraBean.setFocusClose(true);
                //重新赋值给extra
                userInfo.setExtra(new Gson().toJson(userExtraBean));
            } else {
                //如果没有扩展数据，这里就直接创建一个新的javabean来存储数据
                IMUserExtraBean userExtraBean = new IMUserExtraBean();
                /*取消关注了，那么setFocusClose为true*/
                userExtraBean.setFocusClose(true);
                //重新赋值给extra
                userInfo.setExtra(new Gson().toJson(userExtraBean));
            }
            // The push happens even when the focus flag was already true.
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    //拿到用户的数据并存入缓存
    public void getUserInfo(String liveUserId) {

        // Null and empty ids are rejected before any lookup.
        if (TextUtils.isEmpty(liveUserId)) {
            return;
        }

        //先判断缓存
        if (mUserInfoCache != null) {
            // A local hit is pushed into the SDK, refreshing it from memory.
            UserInfo newUserInfo = mUserInfoCache.get(liveUserId);

            if (newUserInfo != null) {
                RongIM.getInstance().refreshUserInfoCache(newUserInfo);
                return;
            }
        }

        //先获取融云本地的缓存数据
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(liveUserId);

        // 本地有缓存数据，则使用缓存数据
        if (userInfo != null) {
            // An SDK hit is only copied locally. No push is needed since it came from the SDK.
            getUserInfoCache().put(liveUserId, userInfo);
        }
        //如果本地缓存为null
        else {
            // Only ids with no request already in flight trigger a network fetch.
            if (!isHaveToRequest(liveUserId)) {
                fetchUserDataByAgoraUserId(liveUserId);
            }
        }
    }

    /**
     * 判断是否是在数据请求中。
     *
     * @param liveUserId 用户id
     * @return true代表正在请求中
     */
    private boolean isHaveToRequest(String liveUserId) {
        // A linear scan over the keys, equivalent to containsKey on the map.
        for (Map.Entry<String, Subscription> entry : getCacheRequestDataList().entrySet()) {
            if (entry.getKey().equals(liveUserId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据用户id对用户信息进行获取
     *
     * @param liveUserId 用户id
     */
    private void fetchUserDataByAgoraUserId(final String liveUserId) {
        if (liveUserId == null) {
            return;
        }

        // Empty ids are skipped so no request is sent with a blank user id.
        if (liveUserId.length() == 0) {
            return;
        }

        // Sent as "1" for MARK_USER accounts and "0" otherwise.
        int isMarkUser = 1;
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            isMarkUser = 1;
        } else {
            isMarkUser = 0;
        }

        /*自己的用户id*/
        String uid = UserStorage.getInstance().getUid() + "";

        //判断是否是女神
        int isGirl = 0;
        //真实的用户id
        String showUid = "";
        // For example, "girl_123" gives isGirl 1 and showUid "123"; substring(5) drops the
        // five-character prefix.
        if (liveUserId.contains("girl_")) {
            isGirl = 1;
            showUid = liveUserId.substring(5);
        } else {
            isGirl = 0;
            showUid = liveUserId;
        }

        //user_前缀的id按普通用户处理
        if (liveUserId.contains("user_")) {
            // This runs after the check above, so an id containing both markers ends as isGirl 0.
            // For example, "user_77" becomes showUid "77".
            isGirl = 0;
            showUid = liveUserId.substring(5);
        }

        try {
            Subscription requestData = requestDateNoLog(NetService.getInstance().getUserCardInfo(isMarkUser + "", isGirl + "", uid, showUid),
                    new BaseCallBack() {
                        @Override
                        public void onSuccess(Object oj) {
                            // The success payload is cast to UserCardBean; its data supplies name,
                            // portrait, age and region.
                            UserCardBean userCardBean = (UserCardBean) oj;
                            String headImg = userCardBean.getData().getHeadimg();
                            UserInfo userInfo = new UserInfo(liveUserId, userCardBean.getData().getName(), StringUtils.isEmpty(headImg) ? null : Uri.parse(headImg));
                            // Only age and area go into extra; remark and the focus flag start at
                            // their defaults.
                            IMUserExtraBean userExtraBean = new IMUserExtraBean();
                            userExtraBean.setAge(userCardBean.getData().getAge());
                            userExtraBean.setArea(userCardBean.getData().getRegion());
                            userInfo.setExtra(new Gson().toJson(userExtraBean));
                            //接口成功后，将数据存入缓存中，并移除请求缓存
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            // A guard against the map having been nulled by releaseData while the
                            // request was in flight.
                            if (mUserInfoCache != null) {
                                mUserInfoCache.put(liveUserId, userInfo);
                            }
                            // Clearing the entry lets a later getUserInfo request this id again if
                            // needed.
                            getCacheRequestDataList().remove(liveUserId);
                        }

                        @Override
                        public void onFaild(Object oj) {
                            UserCardBean userCardBean = (UserCardBean) oj;
                            // The entry is cleared before the null check, so a failed id can be
                            // requested again.
                            getCacheRequestDataList().remove(liveUserId);
                            //请求失败时移除该会话
                            if (liveUserId == null || userCardBean == null) {
                                return;
                            }
                            // When a failure response came back, the private conversation with
                            // this id is removed from the conversation list.
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, liveUserId, (RongIMClient.ResultCallback) null);
                        }

                        @Override
                        public void onNetWorkError(String desc) {
                            // A network error only clears the in-flight entry, allowing a retry on
                            // the next getUserInfo.
                            getCacheRequestDataList().remove(liveUserId);
                        }

                    });

            //不为null
            if (requestData != null) {
                // The id is marked in flight only when a subscription was returned; otherwise
                // later calls will request it again.
                getCacheRequestDataList().put(liveUserId, requestData);
            }
        } catch (OpensnsException e) {
            // The failure is only printed, and no in-flight entry was added for this id.
            e.printStackTrace();
        }
    }

    /**
     * 获取融云缓存的用户信息
     * @param toUserId 用户id
     * @return 名称和头像都有效时返回用户信息，否则返回null
     */
    public static UserInfo getUserInfoFromCache(String toUserId) {
        // Reads the SDK context's cache directly and does not touch mUserInfoCache.
        UserInfo newUserInfo = RongContext.getInstance().getUserInfoFromCache(toUserId);
        // An entry counts only when both a non-empty name and a portrait Uri exist; otherwise null
        // is returned.
        if (newUserInfo != null && StringUtils.isNotEmpty(newUserInfo.getName())
                && newUserInfo.getPortraitUri() != null && newUserInfo.getPortraitUri().toString() != null) {
            return newUserInfo;
        }
        return null;
    }
}
