/*
 * Holds the signed-in account and a set of app flags in one shared, lazily created instance,
 * backed by AppSPUtils key-value storage. The LoginBean is persisted under the key
 * sp_login_object_2. Most getters reload it from storage before reading, and the save methods edit
 * it and write the whole bean back under that key. Name, avatar, token and balance accessors pick
 * the user record or the girl record through getUserType. Around this sit in-memory like and
 * comment count caches, review-period checks and many small persisted preferences that are read
 * straight from storage on each call.
 */
package com.garsatix.manager.user;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.GetTimeUtil;
import com.orhanobut.logger.Logger;
import com.garsatix.manager.im.datamanager.dynamic.IMRecentDynamicManager;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.melrivel.common.entity.MasterActionBean;
import com.melrivel.common.entity.person.JobBean;
import com.melrivel.common.entity.user.LoginBean;
import com.melrivel.common.util.AppSPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Shared through getInstance. The public constructor also registers the new object with EventBus,
 * so each extra instance made with new is registered as well.
 */
public class UserStorage {

    /**
     * Null means signed out. Most getters replace it with the stored bean whenever one exists, so
     * a bean set only in memory survives only while nothing is stored.
     */
    private LoginBean user;
    /**
     * Assigned only inside getInstance, so reading this field directly before the first
     * getInstance call gives null.
     */
    public static UserStorage instance;
    //点赞相关的缓存
    private Map<String, Map<String, String>> zanMap = new HashMap<>();
    //评价相关的缓存
    private Map<String, Map<String, String>> pingMap = new HashMap<>();
    //是否在审核期
    private boolean isReview = false;
    private String clientid;
    private String oppoToken;
    //性别是否发过修改
    private boolean sexChange = false;
    /**
     * Mirror of the IS_PAIR storage key. getIsPair overwrites it from storage on every read, so
     * the field alone is never the source of truth.
     */
    private int isPair = 0;
    private int isMaker = 0;
    //个推推送是否开启
    private int isGetui = 1;
    private int receiveVideo = 0;
    private boolean isVip = false;
    /**
     * Filled lazily from the stored map sp_alert_object by getAlertMsgIdList, and only while it is
     * still empty.
     */
    private Map<String, String> alertMsgIdList = new HashMap<>();
    /**
     * Once false it stays false for the life of this instance. It is also turned off by a stored
     * "1" under sp_alert_bool.
     */
    private boolean isShowAlert = true;
    private boolean isFirstRegister = false;
    /**
     * Overwritten in the constructor from the stored app_login_first flag.
     */
    private boolean isFirstLogin = true;
    private boolean isStopTimer = false;
    private boolean isMainInitFinish = false;
    private boolean isHomeDay = true;
    /**
     * Recomputed by login: for MARK_USER accounts it comes from storage, and for all other
     * accounts it is false.
     */
    private boolean isResident = true;
    private JobBean jobBean;
    private String jpPhoneNum;//极光取号
    private String jpOperator;
    private String OAID = "";

    /**
     * Lists of girl ids keyed by the current RongYun user id, so each account keeps its own list.
     * The map is persisted under girl_detail_ids.
     */
    private Map<String, List<String>> girlDetailIds;

    /**
     * Locking on the class object makes the first creation happen only once across threads. The
     * return reads the static field after the lock is released.
     */
    public static UserStorage getInstance() {
        synchronized (UserStorage.class) {
            if (null == instance) {
                instance = new UserStorage();
            }
        }
        return instance;
    }

    /**
     * Runs on first getInstance. A missing app_login_first value defaults to "1", so a fresh
     * install counts as a first login. The saved account is restored before EventBus registration,
     * and the detail-id map falls back to an empty map when nothing is stored.
     */
    public UserStorage() {
        //判断是否首次登录
        String firstLogin = (String) AppSPUtils.get("app_login_first", "1");
        if (null != firstLogin && firstLogin.equals("1")) {
            isFirstLogin = true;
        } else {
            isFirstLogin = false;
        }
        initUserInfo();
        //初始化数据
        EventBus.getDefault().register(this);
        girlDetailIds = AppSPUtils.getObject("girl_detail_ids", HashMap.class);
        if (null == girlDetailIds) {
            girlDetailIds = new HashMap<>();
        }
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getOppoToken() {
        return oppoToken;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public String getJpPhoneNum() {
        return jpPhoneNum;
    }

    public void setJpPhoneNum(String jpPhoneNum) {
        this.jpPhoneNum = jpPhoneNum;
    }

    public String getJpOperator() {
        return jpOperator;
    }

    public void setJpOperator(String jpOperator) {
        this.jpOperator = jpOperator;
    }

    /**
     * Sets empty strings rather than null, so callers that read these values after clearing get ""
     * and not null.
     */
    public void clearJpInfo() {
        jpPhoneNum = "";
        jpOperator = "";
    }

    /**
     * 是否需要进行审核适配，已登录的MARK_USER不参与
     *
     * @return
     */
    public boolean isCodeReview() {
        // A signed-in MARK_USER gets false at once. Anyone else gets false once the review period
        // is over, and the isReview flag while it lasts. Example: signed out, isReview true, still
        // before the cutoff, so the result is true. getUserType reloads the stored bean along the
        // way.
        if (!isLogin() || getUserType() != UserType.MARK_USER) {
            if (!getInstance().isReviewTime()) return false;
        } else {
            return false;
        }
        return isReview;
    }

    public void setIsReview(boolean isReview) {
        this.isReview = isReview;
    }

    /**
     * 不区分用户类型的审核判断
     *
     * @return
     */
    public boolean isCodeReviewByAll() {
        // Same review-period gate as isCodeReview but without the account-type exemption. Example:
        // a signed-in MARK_USER during the period gets isReview here, while isCodeReview gives
        // that user false.
        if (!getInstance().isReviewTime()) return false;
        return isReview;
    }

    /**
     * 是否需要华为商店适配
     *
     * @return
     */
    public boolean isHuaWei() {
        // Reads the channel string from the application's manifest meta-data. The result is true
        // only when it equals one specific channel value and the review period is still running.
        // Any exception, such as absent meta-data or an absent channel entry, is swallowed and
        // yields false.
        try {
            String channelName = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            if (channelName.equals("huawei") && isReviewTime())
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same channel lookup as isHuaWei, but it accepts either of two channel values and ignores the
     * review period entirely. Any exception gives false.
     */
    public boolean isHuaWeiShop() {
        try {
            String channelName = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            if (channelName.equals("huawei") || channelName.equals("Fast_huawei"))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Cutoff compared by isReviewTime. It must keep the yyyy-MM-dd form used by the formatter
     * there.
     */
    private static final String CHECK_TIME = "2021-10-18";

    /**
     * Formats today's date as yyyy-MM-dd in the device's default time zone, passes it and
     * CHECK_TIME to GetTimeUtil.isDateBeforLast, logs the comparison, and returns the answer. A
     * new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads. Any exception leaves the false default, which every review check treats as outside
     * the period.
     */
    public boolean isReviewTime() {
        boolean nowIsRight = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String nowDate = simpleDateFormat.format(new Date());
            nowIsRight = GetTimeUtil.isDateBeforLast(nowDate, CHECK_TIME);
            AsyncBaseLogs.makeELog(getClass(), "CHECK_TIME--->now:" + nowDate + "===last:" + CHECK_TIME + "===" + nowIsRight);
        } catch (Exception e) {
        }
        return nowIsRight;
    }

    public LoginBean getUser() {
        return user;
    }

    /**
     * Persists the bean before calling getUserType, which re-reads sp_login_object_2, so the type
     * check sees this new account and not the previous one. Only MARK_USER accounts take the
     * stored app_resident flag, where a missing value counts as "1". Every other account gets
     * false in memory only.
     */
    public void login(LoginBean user) {
        this.user = user;
        sexChange = false;
        AppSPUtils.putObject("sp_login_object_2", user);
        if (getUserType() == UserType.MARK_USER) {
            String isresident = (String) AppSPUtils.get("app_resident", "1");
            if (null != isresident && isresident.equals("1")) {
                isResident = true;
            } else {
                isResident = false;
            }
        } else {
            isResident = false;
        }
    }

    /**
     * Sets the account in memory only and writes nothing to storage. When a stored bean exists,
     * the next reloading getter replaces this one with it. With no stored bean, this one stays in
     * use.
     */
    public void tempLogin(LoginBean user) {
        this.user = user;
        sexChange = false;
    }

    /**
     * Clears stored login data, releases the recent-dynamic and group IM managers, then posts
     * LogoutEvent with the tag "LogoutEvent". The field is nulled only after the post.
     */
    public void systemLogout(boolean is_kick_out, boolean is_show_tip) {
        Logger.e("*********userage logout***********");
        AppSPUtils.loginOutClear();
        IMRecentDynamicManager.getInstance().releaseData();
        GroupManager.getInstance().releaseData();
        EventBus.getDefault().post(new LogoutEvent(is_kick_out, is_show_tip), "LogoutEvent");
        user = null;
    }

    /**
     * Checks only the in-memory field and does not reload from storage, unlike most getters below.
     */
    public boolean isLogin() {
        return user != null && user.getData() != null;
    }

    /**
     * 判断是否修改了性别
     */
    public boolean getIsChoicSex() {
        // Reads the choice flag from the loaded bean. This is separate from the in-memory
        // sexChange flag. With no bean it returns false.
        if (getInstance().getUser() != null) {
            return getInstance().getUser().getIsChoicSex();
        }
        return false;
    }

    /**
     * Replaces the field with the stored bean, or null when nothing is stored. When a bean exists,
     * login re-saves it and recomputes isResident.
     */
    public void initUserInfo() {
        this.user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null) {
            login(user);
            sexChange = false;
        }
    }

    /**
     * 获取用户基本信息的用户唯一信息，主要是为了区分设备信息
     *
     * @return
     */
    public String getRegisterUserToken() {
        // Uses the in-memory bean without reloading. It returns "default" whenever any link in the
        // chain is null or the token is empty.
        if (user != null && user.getData() != null && user.getData().getUser() != null && user.getData().getUser().getUserToken() != null && user.getData().getUser().getUserToken().length() > 0)
            return user.getData().getUser().getUserToken();
        return "default";
    }

    /**
     * NOMAL_USER accounts, which include signed-out state, get the user-record token. MARK_USER
     * accounts get the girl-record token.
     */
    public String getToken() {
        if (getUserType() == UserType.NOMAL_USER)
            return getUserToken();
        else
            return getGirlToken();
    }

    /**
     * Reload pattern used throughout: when a stored bean exists it replaces the field, so values
     * saved through AppSPUtils are seen. When none is stored, the in-memory bean is kept. Each
     * check reads storage twice, once to test and once to assign.
     */
    public String getAgoraToken() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getAgoraToken() != null)
            return user.getAgoraToken();
        return "";
    }

    /**
     * Private helper for getToken. It returns "" when signed out or when data is missing.
     */
    private String getUserToken() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null)
            return user.getData().getUser().getUserToken();
        else
            return "";
    }

    /**
     * Private helper for getToken on MARK_USER accounts. It returns "" when signed out or when
     * data is missing.
     */
    private String getGirlToken() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null)
            return user.getData().getGirl().getGirlToken();
        else
            return "";
    }

    /**
     * Type 0 picks the user-record id and any other type picks the girl-record id. This differs
     * from getUserType, where only type 1 means MARK_USER, so a type such as 2 gets the girl id
     * here but NOMAL_USER there. The result is 0 when signed out or when the chosen record is
     * absent.
     */
    public int getUid() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null)
            if (user.getData().getType() == 0) {
                if (user.getData().getUser() != null) {
                    return user.getData().getUser().getId();
                }
            } else {
                if (user.getData().getGirl() != null) {
                    return user.getData().getGirl().getId();
                }
            }
        return 0;
    }

    /**
     * Girl-record id whatever the account type, and 0 when there is no girl record.
     */
    public int getGirlId() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null && user.getData().getGirl() != null)
            return user.getData().getGirl().getId();
        return 0;
    }

    /**
     * Only type 1 maps to MARK_USER. Signed out, missing data or any other type all give
     * NOMAL_USER.
     */
    public UserType getUserType() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null)
            if (user.getData().getType() == 1) {
                return UserType.MARK_USER;
            } else {
                return UserType.NOMAL_USER;
            }
        else
            return UserType.NOMAL_USER;
    }

    /**
     * Reloads the bean, and getUserType reloads it again before the record is chosen. The result
     * is "" when the chosen record is missing.
     */
    public String getNickName() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (getUserType() == UserType.NOMAL_USER) {
            if (user != null && user.getData() != null && user.getData().getUser() != null) {
                return user.getData().getUser().getUsername();
            } else {
                return "";
            }
        } else {
            if (user != null && user.getData() != null && user.getData().getGirl() != null) {
                return user.getData().getGirl().getUsername();
            } else {
                return "";
            }
        }
    }

    /**
     * Same record choice and "" fallback as getNickName, applied to the avatar image.
     */
    public String getHeaderImg() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (getUserType() == UserType.NOMAL_USER) {
            if (user != null && user.getData() != null && user.getData().getUser() != null) {
                return user.getData().getUser().getHeadImg();
            } else {
                return "";
            }
        } else {
            if (user != null && user.getData() != null && user.getData().getGirl() != null) {
                return user.getData().getGirl().getHeadImg();
            } else {
                return "";
            }
        }
    }

    /**
     * Audit image sits on the data object, not on either record, so it is read the same way for
     * both account types.
     */
    public String getAuditImage() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null && user.getData().getAuditImage() != null) {
            return user.getData().getAuditImage();
        } else {
            return "";
        }
    }

    /**
     * Does nothing when signed out. Otherwise it sets the audit image and re-persists the whole
     * bean, so other unsaved in-memory edits on the bean are saved too.
     */
    public void saveAuditAvatar(String auditImage) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null) {
            user.getData().setAuditImage(auditImage);
            AppSPUtils.putObject("sp_login_object_2", user);
        }
    }

    /**
     * Writes to whichever record getUserType selects. If that record is null nothing is changed or
     * saved.
     */
    public void saveAvatar(String headImg) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (getUserType() == UserType.NOMAL_USER) {
            if (user != null && user.getData() != null && user.getData().getUser() != null) {
                user.getData().getUser().setHeadImg(headImg);
                AppSPUtils.putObject("sp_login_object_2", user);
            }
        } else {
            if (user != null && user.getData() != null && user.getData().getGirl() != null) {
                user.getData().getGirl().setHeadImg(headImg);
                AppSPUtils.putObject("sp_login_object_2", user);
            }
        }
    }

    /**
     * Same record choice as saveAvatar, applied to the username that getNickName reads back.
     */
    public void saveNickName(String nickName) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (getUserType() == UserType.NOMAL_USER) {
            if (user != null && user.getData() != null && user.getData().getUser() != null) {
                user.getData().getUser().setUsername(nickName);
                AppSPUtils.putObject("sp_login_object_2", user);
            }
        } else {
            if (user != null && user.getData() != null && user.getData().getGirl() != null) {
                user.getData().getGirl().setUsername(nickName);
                AppSPUtils.putObject("sp_login_object_2", user);
            }
        }
    }

    /**
     * Stores the binding flag on the data object and re-persists the bean. It does nothing when
     * signed out.
     */
    public void bindWeichat(boolean bindWeichat) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null) {
            user.getData().setIsbindWechat(bindWeichat);
            AppSPUtils.putObject("sp_login_object_2", user);
        }
    }

    /**
     * Empty or missing token gives "" rather than null.
     */
    public String getRongYunToken() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getRongYunToken() != null && user.getRongYunToken().length() > 0)
            return user.getRongYunToken();
        return "";
    }

    /**
     * Also feeds the keys of girlDetailIds, so signed-out state maps to the "" key there.
     */
    public String getRongYunUserId() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getRongYunUserId() != null && user.getRongYunUserId().length() > 0)
            return user.getRongYunUserId();
        return "";
    }

    /**
     * Needs only the bean itself, not its data object, so it works as soon as any bean is stored.
     */
    public void saveRongYunUserId(String rongYunUserId) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null) {
            user.setRongYunUserId(rongYunUserId);
            AppSPUtils.putObject("sp_login_object_2", user);
        }
    }

    /**
     * Balance comes from the record selected by account type. The result is 0 when signed out or
     * when that record is missing.
     */
    public int getBlance() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (getInstance().getUserType() == UserType.NOMAL_USER) {
            if (user != null && user.getData().getUser() != null)
                return user.getData().getUser().getBalance();
            else
                return 0;
        } else {
            if (user != null && user.getData().getGirl() != null)
                return user.getData().getGirl().getBalance();
            else
                return 0;
        }
    }

    /**
     * Negative values are ignored, so nothing below zero is stored through this method. Zero is
     * accepted.
     */
    public void saveBlance(int blance) {
        if (blance < 0) return;
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (getInstance().getUserType() == UserType.NOMAL_USER) {
            if (user != null && user.getData().getUser() != null) {
                user.getData().getUser().setBalance(blance);
                AppSPUtils.putObject("sp_login_object_2", user);
            }
        } else {
            if (user != null && user.getData().getGirl() != null) {
                user.getData().getGirl().setBalance(blance);
                AppSPUtils.putObject("sp_login_object_2", user);
            }
        }
    }

    /**
     * "-2" stands for no state, returned when signed out or when the stored state is null or
     * empty.
     */
    public String getAuditState() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getState() != null && user.getState().length() > 0)
            return user.getState();
        return "-2";
    }

    /**
     * Stores the int as its decimal string, e.g. 3 becomes "3", which getAuditState returns as is.
     */
    public void saveAuditState(int state) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null) {
            user.setState(String.valueOf(state));
            AppSPUtils.putObject("sp_login_object_2", user);
        }
    }

    /**
     * Status 0 and 20 are rejected first, then only 1 counts as true. So 1 gives true, while 0, 20
     * or 5 give false.
     */
    public boolean getGirlStatus() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null && user.getData().getGirl() != null) {
            if (user.getData().getGirl().getStatus() == 0 || user.getData().getGirl().getStatus() == 20) {
                return false;
            }
            return user.getData().getGirl().getStatus() == 1;
        } else {
            return false;
        }
    }

    /**
     * Status is changed only when a girl record exists. It is then persisted with the whole bean.
     */
    public void saveGirlStatus(int status) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user != null && user.getData() != null && user.getData().getGirl() != null) {
            user.getData().getGirl().setStatus(status);
            AppSPUtils.putObject("sp_login_object_2", user);
        }
    }

    /**
     * Reads the user record whatever the account type, and returns false when signed out or when
     * there is no user record.
     */
    public boolean isPay() {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user == null || user.getData().getUser() == null) return false;
        return user.getData().getUser().isPay();
    }

    /**
     * Same user-record requirement as isPay. When it is not met the call returns without saving.
     */
    public void savePay(boolean isPay) {
        if (AppSPUtils.getObject("sp_login_object_2", LoginBean.class) != null)
            user = AppSPUtils.getObject("sp_login_object_2", LoginBean.class);
        if (user == null || user.getData().getUser() == null) return;
        user.getData().getUser().setPay(isPay);
        AppSPUtils.putObject("sp_login_object_2", user);
    }

    /**
     * Replaces the cache reference, so later updateZan calls mutate the map that was passed in.
     */
    public void setZanMap(Map<String, Map<String, String>> zanMap) {
        this.zanMap = zanMap;
    }

    public Map<String, Map<String, String>> getZanMap() {
        return zanMap;
    }

    /**
     * isZan 0-没赞  1-已赞
     * zanCount  大于0是正常  其他 不显示
     *
     * @param zanId
     * @param isZan
     */
    public void updateZan(String zanId, boolean isZan, int count) {
        // Each call replaces the whole entry for zanId with a new map holding isZan "1" or "0" and
        // the count as a decimal string. For example, updateZan("a", true, 5) stores {isZan:"1",
        // count:"5"}. The count is stored as given, even when negative.
        if (isZan) {
            Map<String, String> map = new HashMap<>();
            map.put("isZan", "1");
            map.put("count", "" + count);
            zanMap.put(zanId, map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("isZan", "0");
            map.put("count", "" + count);
            zanMap.put(zanId, map);
        }
    }

    /**
     * An unknown id counts as not liked. A known id is liked only when its isZan value is "1".
     */
    public boolean isZan(String zanId) {
        if (zanMap.containsKey(zanId)) {
            Map<String, String> map = zanMap.get(zanId);
            if (map.get("isZan").equals("1")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Parses the stored count. Zero or below shows as "0", so a count of -1 gives "0" and a count
     * of 7 gives "7". An unknown id also gives "0".
     */
    public String zanCount(String zanId) {
        if (zanMap.containsKey(zanId)) {
            Map<String, String> map = zanMap.get(zanId);
            if (Integer.parseInt(map.get("count")) <= 0) {
                return "0";
            } else {
                return map.get("count");
            }
        } else {
            return "0";
        }
    }

    /**
     * Comment-count cache. It lives only in memory and starts empty for each new instance.
     */
    public Map<String, Map<String, String>> getPingMap() {
        return pingMap;
    }

    public void setPingMap(Map<String, Map<String, String>> pingMap) {
        this.pingMap = pingMap;
    }

    /**
     * The parameter is the comment id. It replaces the entry with a single count key, stored as
     * given.
     */
    public void updatePing(String zanId, int count) {
        Map<String, String> map = new HashMap<>();
        map.put("count", "" + count);
        pingMap.put(zanId, map);
    }

    /**
     * Same display rule as zanCount: zero, a negative value or an unknown id all give "0".
     */
    public String pingCount(String pingId) {
        if (pingMap.containsKey(pingId)) {
            Map<String, String> map = pingMap.get(pingId);
            if (Integer.parseInt(map.get("count")) <= 0) {
                return "0";
            } else {
                return map.get("count");
            }
        } else {
            return "0";
        }
    }

    /**
     * In review mode, or when the stored SET_AUDIO flag is true, quiet hours start at midnight and
     * last 1439 minutes, one short of a full day. Otherwise any quiet hours are removed. The
     * callbacks ignore both success and error, so a failed call goes unnoticed here.
     */
    public void notificationQuiet() {
        if (isCodeReview()) {
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else if ((boolean) AppSPUtils.get("SET_AUDIO", false)) {
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * Reads storage on every call with a default of 0, and copies the value into the field.
     */
    public int getIsPair() {
        isPair = (int) AppSPUtils.get("IS_PAIR", 0);
        return isPair;
    }

    /**
     * Updates both the field and storage, so the next getIsPair returns the same value.
     */
    public void setIsPair(int isPair) {
        this.isPair = isPair;
        AppSPUtils.put("IS_PAIR", isPair);
    }

    /**
     * Same read-through pattern as getIsPair, under the IS_MAKER key.
     */
    public int getIsMaker() {
        isMaker = (int) AppSPUtils.get("IS_MAKER", 0);
        return isMaker;
    }

    public void setIsMaker(int isMaker) {
        this.isMaker = isMaker;
        AppSPUtils.put("IS_MAKER", isMaker);
    }

    /**
     * Defaults to 1 when nothing is stored, unlike the other flags here, which default to 0.
     */
    public int getIsGetui() {
        isGetui = (int) AppSPUtils.get("IS_GETUI", 1);
        return isGetui;
    }

    public void setIsGetui(int isGetui) {
        this.isGetui = isGetui;
        AppSPUtils.put("IS_GETUI", isGetui);
    }

    /**
     * Read-through with a default of 0, under the IS_REVICE_VIDEO key.
     */
    public int getReceiveVideo() {
        receiveVideo = (int) AppSPUtils.get("IS_REVICE_VIDEO", 0);
        return receiveVideo;
    }

    public void setReceiveVideo(int receiveVideo) {
        this.receiveVideo = receiveVideo;
        AppSPUtils.put("IS_REVICE_VIDEO", receiveVideo);
    }

    /**
     * In memory only. It is reset to false by login and tempLogin.
     */
    public boolean isSexChange() {
        return sexChange;
    }

    public void setSexChange(boolean sexChange) {
        this.sexChange = sexChange;
    }

    /**
     * In memory only and never persisted, so it is false for every new instance until setVip is
     * called.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * In-memory job data, null until set.
     */
    public JobBean getJobBean() {
        return jobBean;
    }

    public void setJobBean(JobBean jobBean) {
        this.jobBean = jobBean;
    }

    /**
     * Goes through getAlertMsgIdList first, so stored entries are loaded before the new one is
     * added. Persisting right after a restart would otherwise overwrite the stored map with only
     * the new entry.
     */
    public void addAlertIds(String key, String alertMessageId) {
        getAlertMsgIdList().put(key, alertMessageId);
        AppSPUtils.putObject("sp_alert_object", getAlertMsgIdList());
    }

    /**
     * The containsKey call through the loader fills the map if needed, so the direct field read
     * that follows sees the same data. A missing key gives "".
     */
    public String getAlertMessageId(String key) {
        if (getAlertMsgIdList().containsKey(key))
            return this.alertMsgIdList.get(key);
        else
            return "";
    }

    /**
     * Reads storage only while the in-memory map is empty. Once it holds an entry, later storage
     * writes by other code are not picked up by this instance.
     */
    private Map<String, String> getAlertMsgIdList() {
        if (alertMsgIdList.size() > 0) {
            return alertMsgIdList;
        } else {
            Map map = AppSPUtils.getMap("sp_alert_object");
            if (null != map && map.size() > 0) {
                alertMsgIdList.putAll(map);
            }
            return alertMsgIdList;
        }
    }

    /**
     * When the field is already false it returns at once without reading storage. A stored "1"
     * turns the field off for good in this instance.
     */
    public boolean isShowAlert() {
        if (!isShowAlert) return false;
        if (null != AppSPUtils.get("sp_alert_bool", "0") && AppSPUtils.get("sp_alert_bool", "0").equals("1")) {
            isShowAlert = false;
            return isShowAlert;
        } else {
            return isShowAlert;
        }
    }

    /**
     * Turns the alert off in memory and in storage, so a new instance also reads it as off.
     */
    public void hiddenShowAlert() {
        isShowAlert = false;
        AppSPUtils.put("sp_alert_bool", "1");
    }

    public void setVideoShareTime(String videoShareTime) {
        AppSPUtils.put("sp_video_share_time_long", videoShareTime);
    }

    /**
     * The time is stored as a string. Empty text gives 0, and text that is not a number makes
     * Long.valueOf throw NumberFormatException.
     */
    public long getVideoShareTime() {
        String time = (String) AppSPUtils.get("sp_video_share_time_long", "0");
        if (TextUtils.isEmpty(time)) return 0;
        return Long.valueOf(time);
    }

    public void setCheckNotificationTime(String checkNotificationTime) {
        AppSPUtils.put("sp_check_notification_time_long", checkNotificationTime);
    }

    /**
     * Same string-to-long rule as getVideoShareTime, under its own key.
     */
    public long getCheckNotificationTime() {
        String time = (String) AppSPUtils.get("sp_check_notification_time_long", "0");
        if (TextUtils.isEmpty(time)) return 0;
        return Long.valueOf(time);
    }

    public void setAudioShareTime(String videoShareTime) {
        AppSPUtils.put("sp_audio_share_time_long", videoShareTime);
    }

    /**
     * Same string-to-long rule, under the audio share key.
     */
    public long getAudioShareTime() {
        String time = (String) AppSPUtils.get("sp_audio_share_time_long", "0");
        if (TextUtils.isEmpty(time)) return 0;
        return Long.valueOf(time);
    }


    public void setUserPhone(String phone) {
        AppSPUtils.put("sp_user_phone_object", phone);
    }

    public String getUserPhone() {
        return (String) AppSPUtils.get("sp_user_phone_object", "");
    }

    public void setUserGreenTip(Boolean tip) {
        AppSPUtils.put("sp_user_single_tip_object", tip);
    }

    public Boolean getUserGreenTip() {
        return (Boolean) AppSPUtils.get("sp_user_single_tip_object", false);
    }

    //融云消息已读标记，默认true
    public void setRongMsgReadTip(boolean tip) {
        AppSPUtils.put("sp_rongyun_msg_read", tip);
    }

    public boolean getRongMsgReadTip() {
        return (boolean) AppSPUtils.get("sp_rongyun_msg_read", true);
    }

    /**
     * 缓存房间名称
     */
    public void setMatchVideoName(String name) {
        AppSPUtils.put("sp_video_room_name", name);
    }

    /**
     * Falls back to the nickname only when no name is stored and the nickname has 1 to 7
     * characters. For example, an 8-character nickname leaves "" as the result. getNickName may
     * run three times here, and each run reloads storage.
     */
    public String getMatchVideoName() {
        String name = (String) AppSPUtils.get("sp_video_room_name", "");
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(getNickName()) && getNickName().length() <= 7) {
                name = getNickName();
            }
        }
        return name;
    }

    public void setMatchExclusiveName(String name) {
        AppSPUtils.put("sp_exclusive_room_name", name);
    }

    /**
     * Same nickname fallback as getMatchVideoName, read from sp_exclusive_room_name.
     */
    public String getMatchExclusiveName() {
        String name = (String) AppSPUtils.get("sp_exclusive_room_name", "");
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(getNickName()) && getNickName().length() <= 7) {
                name = getNickName();
            }
        }
        return name;
    }

    public void setMatchAudioName(String name) {
        AppSPUtils.put("sp_audio_room_name", name);
    }

    /**
     * Same nickname fallback, read from sp_audio_room_name.
     */
    public String getMatchAudioName() {
        String name = (String) AppSPUtils.get("sp_audio_room_name", "");
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(getNickName()) && getNickName().length() <= 7) {
                name = getNickName();
            }
        }
        return name;
    }

    public void setMatchPartyName(String name) {
        AppSPUtils.put("sp_party_room_name", name);
    }

    /**
     * Same nickname fallback, read from sp_party_room_name.
     */
    public String getMatchPartyName() {
        String name = (String) AppSPUtils.get("sp_party_room_name", "");
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(getNickName()) && getNickName().length() <= 7) {
                name = getNickName();
            }
        }
        return name;
    }

    public boolean isFirstRegister() {
        return isFirstRegister;
    }

    /**
     * In memory only, false for each new instance.
     */
    public void setFirstRegister(boolean firstRegister) {
        isFirstRegister = firstRegister;
    }

    /**
     * 服务端的最新时间
     *
     * @param ntpTime
     */
    public void setServeceTime(String ntpTime) {
        AppSPUtils.put("sp_user_time_object", ntpTime);
    }

    /**
     * Same string-to-long rule as the share times. An empty stored value gives 0.
     */
    public long getServeceTime() {
        String time = (String) AppSPUtils.get("sp_user_time_object", "0");
        if (TextUtils.isEmpty(time)) return 0;
        return Long.valueOf(time);
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    /**
     * Persists "1" or "0", which the constructor turns back into the flag on the next start.
     */
    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
        if (firstLogin)
            AppSPUtils.put("app_login_first", "1");
        else
            AppSPUtils.put("app_login_first", "0");
    }

    /**
     * Adds the id to the list for the current RongYun user id, skipping duplicates, then
     * re-persists the whole map. Saving "12" twice leaves ["12"]. Signed-out calls file under the
     * "" key.
     */
    public void saveGirlDetailId(String girlId) {
        List<String> ids = null;
        if (girlDetailIds.size() > 0)
            ids = girlDetailIds.get(getRongYunUserId());
        if (null == ids) ids = new ArrayList<>();
        if (!ids.contains(girlId)) ids.add(girlId);
        girlDetailIds.put(getRongYunUserId(), ids);
        AppSPUtils.putObject("girl_detail_ids", girlDetailIds);
    }

    /**
     * Looks only at the current account's list. An id saved under another RongYun user id is not
     * found.
     */
    public boolean isHasGirlDetailId(String girlId) {
        List<String> ids = null;
        if (girlDetailIds.size() > 0)
            ids = girlDetailIds.get(getRongYunUserId());
        if (null == ids || ids.size() <= 0) return false;
        return ids.contains(girlId);
    }

    public void setStopTimer(boolean stopTimer) {
        isStopTimer = stopTimer;
    }

    public boolean isStopTimer() {
        return isStopTimer;
    }

    public boolean isMainInitFinish() {
        return isMainInitFinish;
    }

    public void setMainInitFinish(boolean mainInitFinish) {
        isMainInitFinish = mainInitFinish;
    }

    /**
     * In-memory flag. The persisted setting is the separate one behind isShowDayGirl.
     */
    public boolean isHomeDay() {
        return isHomeDay;
    }

    public void setHomeDay(boolean homeDay) {
        isHomeDay = homeDay;
    }

    /**
     * Read from storage on each call, defaulting to true when unset.
     */
    public boolean isShowDayGirl() {
        return (boolean) AppSPUtils.get("app_home_day", true);
    }

    public void setShowDayGirl(boolean showDayGirl) {
        AppSPUtils.put("app_home_day", showDayGirl);
    }

    /**
     * 用户是否同意了隐私协议
     *
     * @return
     */
    public boolean isAgreePrivacy() {
        return (boolean) AppSPUtils.get("app_agree_privacy", false);
    }

    public void setAgreePrivacy(boolean isAgree) {
        AppSPUtils.put("app_agree_privacy", isAgree);
    }

    /**
     * Stored consent matters only in review mode. Otherwise the result is true even if the user
     * never agreed.
     */
    public boolean isAgreePrivacyLogin() {
        boolean isLogin = (boolean) AppSPUtils.get("app_agree_login_privacy", false);
        if (getInstance().isCodeReview())
            return isLogin;
        else
            return true;
    }

    public void setAgreePrivacyLogin(boolean isAgree) {
        AppSPUtils.put("app_agree_login_privacy", isAgree);
    }

    /**
     * Returns "" for both null and empty, so callers never get null even after setOAID(null).
     */
    public String getOAID() {
        if (TextUtils.isEmpty(OAID)) return "";
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public boolean isRongBlocked() {
        return (boolean) AppSPUtils.get("app_rong_blocked", false);
    }

    public void setRongBlocked(boolean islock) {
        AppSPUtils.put("app_rong_blocked", islock);
    }

    /**
     * True only when the counter equals exactly 2. The count starts at 0, so this holds after the
     * second addMatchJoinNum call and turns false again after the third.
     */
    public boolean isScrollSvga() {
        int joinNum = (int) AppSPUtils.get("app_join_match_num", 0);
        return joinNum == 2;
    }

    /**
     * Read-modify-write on storage, so two calls running at the same time can both read the same
     * value and lose one increment.
     */
    public void addMatchJoinNum() {
        int joinNum = (int) AppSPUtils.get("app_join_match_num", 0);
        AppSPUtils.put("app_join_match_num", joinNum + 1);
    }

    /**
     * In-memory value set by login or setResident.
     */
    public boolean isResident() {
        return isResident;
    }

    /**
     * Persists "1" or "0", which login reads back for MARK_USER accounts.
     */
    public void setResident(boolean resident) {
        isResident = resident;
        if (isResident)
            AppSPUtils.put("app_resident", "1");
        else
            AppSPUtils.put("app_resident", "0");
    }

    /**
     * 视频房间是否开启自动邀请功能
     */
    public void setMatchVideoAutoInvite(int autoInvite) {
        AppSPUtils.put("sp_video_room_auto_invite", autoInvite);
    }

    /**
     * Defaults to 0 when nothing has been stored.
     */
    public int getMatchVideoAutoInvite() {
        return (int) AppSPUtils.get("sp_video_room_auto_invite", 0);
    }

    /**
     * 历史高光时刻
     *
     * @param bean
     */
    public void setMasterActionHistory(MasterActionBean bean) {
        // A null bean is ignored, leaving any earlier history in place. Otherwise the bean is
        // stored as a JSON string.
        if (null == bean) return;
        AppSPUtils.put("app_master_history", JSON.toJSONString(bean));
    }

    /**
     * Returns null when nothing is stored or when the history was cleared to "".
     */
    public MasterActionBean getMasterActionHistory() {
        String str = (String) AppSPUtils.get("app_master_history", "");
        if (!TextUtils.isEmpty(str)) {
            return JSON.parseObject(str, MasterActionBean.class);
        }
        return null;
    }

    /**
     * 历史记录的类型与type一致时清除
     *
     * @param type
     */
    public void clearMasterActionHistory(int type) {
        // Clears only when the stored action_type equals type. It writes "", which
        // getMasterActionHistory treats as no history.
        String str = (String) AppSPUtils.get("app_master_history", "");
        if (!TextUtils.isEmpty(str)) {
            MasterActionBean bean = JSON.parseObject(str, MasterActionBean.class);
            if (null != bean && bean.getAction_type() == type)
                AppSPUtils.put("app_master_history", "");//清除
        }
    }

    /**
     * 大神接收同性别视频
     */
    public boolean getSameSexAction() {
        // Defaults to false when unset.
        return (boolean) AppSPUtils.get("app_same_sex_action", false);
    }

    public void setSameSexAction(boolean receiveSameSex) {
        AppSPUtils.put("app_same_sex_action", receiveSameSex);
    }

    /**
     * 手机号登录启动标记，默认true
     */
    public boolean getStartPhone() {
        return (boolean) AppSPUtils.get("app_start_phone", true);
    }

    public void setStartPhone(boolean start) {
        AppSPUtils.put("app_start_phone", start);
    }
}
