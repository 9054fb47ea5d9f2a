/*
 * Keeps the current user's IM id, service token and user type in memory, backed by AppSPUtils
 * preferences, and tracks two login flags. Each save method writes both the field and its
 * preference key. Each getter returns the cached field when it is set; otherwise it reloads the
 * value from preferences and, if that is empty too, falls back to UserStorage. loginIMOut always
 * clears isIMLogin. Only when switching accounts does it also wipe the cached values and remove
 * their keys, so the next read goes to UserStorage. getInstance hands out one shared instance.
 */
package com.melrivel.calllib.adapter.iim.tim;

import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.util.AppSPUtils;

public class TencentIMLoginManager {
    private boolean isIMLogin = false;
    private String myIMId;
    private static TencentIMLoginManager instance;

    /**
     * The null check and the assignment run under the class lock, so concurrent first calls still
     * end up sharing one instance.
     */
    public static TencentIMLoginManager getInstance() {
        synchronized (TencentIMLoginManager.class) {
            if (instance == null) {
                instance = new TencentIMLoginManager();
            }
        }
        return instance;
    }

    public void imLogin() {
        isIMLogin = true;
    }

    public boolean isIMLogin() {
        return isIMLogin;
    }

    private static final String K_SERVICE_TOKEN = "K_SERVICE_TOKEN_IM";
    private static final String K_USER_TYPE = "K_USER_TYPE_IM";
    private static final String K_AGORA_ACCOUT = "K_AGORA_ACCOUT_IM";
    private String mServiceToken;
    /**
     * -1 marks the type as not loaded yet; getUserType treats any other value as already cached.
     */
    private int mUserType = -1;

    public void saveServiceToken(String str) {
        mServiceToken = str;
        AppSPUtils.put(K_SERVICE_TOKEN, str);
    }

    public void saveUserType(int str) {
        mUserType = str;
        AppSPUtils.put(K_USER_TYPE, String.valueOf(str));
    }

    public void saveImId(String str) {
        myIMId = str;
        AppSPUtils.put(K_AGORA_ACCOUT, str);
    }

    public String getMyIMId() {
        if (StringUtils.isNotEmpty(myIMId)) {
            return myIMId;
        }
        myIMId = (String) AppSPUtils.get(K_AGORA_ACCOUT, "");
        if (StringUtils.isEmpty(myIMId)) {
            myIMId = UserStorage.getInstance().getRongYunUserId();
        }
        return myIMId;
    }

    public String getServiceToken() {
        if (StringUtils.isNotEmpty(mServiceToken)) {
            return mServiceToken;
        }
        mServiceToken = (String) AppSPUtils.get(K_SERVICE_TOKEN, "");
        if (StringUtils.isEmpty(mServiceToken)) {
            mServiceToken = UserStorage.getInstance().getToken();
        }
        return mServiceToken;
    }

    /**
     * Only a stored type of 1 maps to MARK_USER; every other value, including one still -1 after
     * both fallbacks, maps to NOMAL_USER. Example: the preference holds "1", mUserType becomes 1
     * and MARK_USER is returned, and later calls skip the preference read.
     */
    public UserType getUserType() {
        if (mUserType != -1) {
            if (mUserType == 1) {
                return UserType.MARK_USER;
            } else {
                return UserType.NOMAL_USER;
            }
        }
        // The preference stores the type as text, so it is parsed here; the default "-1" keeps the
        // not-loaded marker when the key is absent.
        mUserType = Integer.parseInt((String) AppSPUtils.get(K_USER_TYPE, "-1"));
        if (mUserType == -1) {
            mUserType = UserStorage.getInstance().getUserType().getType();
        }

        if (mUserType == 1) {
            return UserType.MARK_USER;
        } else {
            return UserType.NOMAL_USER;
        }
    }

    /**
     * imState is separate from isIMLogin: only setImState changes it, and loginIMOut leaves it as
     * it is.
     */
    private boolean imState = false;

    public boolean isImState() {
        return imState;
    }

    public void setImState(boolean imState) {
        this.imState = imState;
    }

    public void loginIMOut(boolean isSwitch) {
        if (isSwitch) {
            // Resetting to empty strings and -1 makes each getter miss its cache and reload on the
            // next call.
            myIMId = "";
            mServiceToken = "";
            mUserType = -1;
            AppSPUtils.remove(K_USER_TYPE);
            AppSPUtils.remove(K_SERVICE_TOKEN);
            AppSPUtils.remove(K_AGORA_ACCOUT);
        }
        isIMLogin = false;
    }
}
