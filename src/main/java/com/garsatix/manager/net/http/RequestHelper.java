/*
 * Builds the shared parameter map for API requests and signs it. getHttpRequestMap starts each map
 * with a millisecond timestamp and an app id and, when login is needed, adds the stored token as
 * usertoken or girltoken according to the user type. getSig passes such a map with a fixed key to
 * SnsSigCheck.makeSig.
 */
package com.garsatix.manager.net.http;

import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.sign.SnsSigCheck;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {
    private UserStorage mUserStorage;

    public RequestHelper(UserStorage mUserStorage) {
        this.mUserStorage = mUserStorage;
    }

    public Map<String, String> getHttpRequestMap(Boolean needLogin) {
        Map<String, String> map = new HashMap<>();
        map.put("create_time", String.valueOf(System.currentTimeMillis()));
        map.put("appid", "YOUR_APP_ID");
        if (needLogin) {
            //请求需要携带token
            mUserStorage = UserStorage.getInstance();
            try {
                if (mUserStorage.isLogin()) {
                    if (mUserStorage.getUserType() == UserType.NOMAL_USER && mUserStorage.getToken() != null) {
                        map.put("usertoken", mUserStorage.getToken());
                    }
                    if (mUserStorage.getUserType() == UserType.MARK_USER && mUserStorage.getToken() != null) {
                        map.put("girltoken", mUserStorage.getToken());
                    }
                }
            } catch (Exception e) {
                // A storage failure is only printed, and the map is returned without a token.
                e.printStackTrace();
            }
        }
        return map;
    }

    public String getSig(Map<String, String> mSignMap) throws OpensnsException {
        // The cast needs a real HashMap, such as the one getHttpRequestMap returns; any other Map
        // type throws ClassCastException.
        HashMap<String, String> map = (HashMap<String, String>) mSignMap;
        return SnsSigCheck.makeSig(map, "YOUR_APP_KEY&");
    }

}
