/*
 * Process-wide singleton that holds the current login identity: IM account id, service token, user
 * type and RTM token, plus two boolean flags. The account id, service token and user type are
 * written both to memory and to AppSPUtils so they survive a restart. Each getter looks in memory
 * first, then in AppSPUtils, then in UserStorage, and keeps whatever it found in the field.
 * loginAgoraRtmOut(true) wipes both layers, so later reads fall through to UserStorage.
 */
package com.melrivel.calllib.adapter.iim.rtm;

import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.util.AppSPUtils;

public class AgoraLoginManager {

    /**
     * Created lazily by getInstance under a lock on the class object.
     */
    private static AgoraLoginManager instance;

    /**
     * Keys for the persisted values. Renaming one makes values already stored under the old key
     * unreachable.
     */
    private final static String K_SERVICE_TOKEN = "K_SERVICE_TOKEN_2";
    private final static String K_AGORA_ACCOUT = "K_AGORA_ACCOUT_2";
    private final static String K_USER_TYPE = "K_USER_TYPE_2";

    private boolean isRTMLogin = false;
    private String mServiceToken;
    private String myAgoraId;
    /**
     * A value of -1 means unknown and forces getUserType to reload from storage.
     */
    private int mUserType = -1;
    private String mRtmToken;

    /**
     * A plain flag that callers set and read. It is independent of isRTMLogin and is not reset on
     * logout.
     */
    private boolean rtmState = false;

    public static AgoraLoginManager getInstance() {
        synchronized (AgoraLoginManager.class) {
            if (instance == null) {
                instance = new AgoraLoginManager();
            }
        }
        return instance;
    }

    public void rtmLogin(){
        isRTMLogin = true;
    }


    public boolean isRTMLogin(){
        return isRTMLogin;
    }

    public String getmRtmToken() {
        return mRtmToken;
    }

    public void setmRtmToken(String mRtmToken) {
        this.mRtmToken = mRtmToken;
    }

    /**
     * Writes both layers, so getServiceToken still finds the token after the in-memory copy is
     * lost.
     */
    public void saveServiceToken(String mServiceToken) {
        this.mServiceToken = mServiceToken;
        AppSPUtils.put(K_SERVICE_TOKEN,mServiceToken);
    }

    public void saveUserType(int mUserType) {
        this.mUserType = mUserType;
        AppSPUtils.put(K_USER_TYPE,String.valueOf(mUserType));
    }

    public void saveMyAgoraId(String myAgoraId) {
        this.myAgoraId = myAgoraId;
        AppSPUtils.put(K_AGORA_ACCOUT,myAgoraId);
    }

    public String getMyAgoraId() {
        /**
         * 首先获取内存中的，没有新内存重0启需要到sp中获取，如果没有到UserStorage中去获取
         */
        if(StringUtils.isNotEmpty(myAgoraId)){
            return myAgoraId;
        }
        // The default "" makes an absent key look empty, which sends the lookup on to UserStorage.
        // A value found there is cached in the field only and not written back to AppSPUtils.
        myAgoraId = (String)AppSPUtils.get(K_AGORA_ACCOUT,"");
        if(StringUtils.isEmpty(myAgoraId)){
            myAgoraId = UserStorage.getInstance().getRongYunUserId();
        }


        return myAgoraId;
    }

    /**
     * Uses the same memory, AppSPUtils, UserStorage order as getMyAgoraId. The token found is kept
     * in mServiceToken only, not persisted.
     */
    public String getServiceToken() {
        if(StringUtils.isNotEmpty(mServiceToken)){
            return mServiceToken;
        }
        mServiceToken = (String)AppSPUtils.get(K_SERVICE_TOKEN,"");
        if(StringUtils.isEmpty(mServiceToken)){
            mServiceToken = UserStorage.getInstance().getToken();
        }

        return mServiceToken;
    }

    /**
     * The int maps to the enum by one rule: 1 gives MARK_USER and any other value gives
     * NOMAL_USER.
     */
    public UserType getUserType() {
        /**
         * 首先获取内存中的，没有新内存重0启需要到sp中获取，如果没有到UserStorage中去获取
         */

        if(mUserType != -1){

            if(mUserType == 1)return UserType.MARK_USER;
            return UserType.NOMAL_USER;
        }
        // The stored value is a string from String.valueOf, so it parses back. For example, "1"
        // gives MARK_USER and "0" gives NOMAL_USER. A missing key yields the default "-1", which
        // triggers the UserStorage fallback.
        mUserType = Integer.parseInt((String)AppSPUtils.get(K_USER_TYPE,"-1"));
        if(mUserType == -1){
            mUserType = UserStorage.getInstance().getUserType().getType();
        }

        if(mUserType == 1)return UserType.MARK_USER;
        return UserType.NOMAL_USER;
    }


    public boolean isRtmState() {
        return rtmState;
    }

    public void setRtmState(boolean rtmState) {
        this.rtmState = rtmState;
    }

    /**
     * With logut true, the cached id, token and type are cleared and their persisted keys removed.
     * With false, only the login flag is reset. mRtmToken and rtmState are left as they are in
     * both cases.
     */
    public void loginAgoraRtmOut(boolean logut){
        if(logut){
            myAgoraId = "";
            mServiceToken = "";
            mUserType = -1;

            AppSPUtils.remove(K_USER_TYPE);
            AppSPUtils.remove(K_SERVICE_TOKEN);
            AppSPUtils.remove(K_AGORA_ACCOUT);
        }
        isRTMLogin = false;
    }
}
