/*
 * Converts a sender's id, name and portrait URI to and from the nested "user" JSON object used by
 * the message classes.
 */
package com.garsatix.manager.im.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.UserInfo;

/**
 * 消息中携带的发送者信息与JSON的转换
 */
class MessageUserInfo {

    static JSONObject toJson(UserInfo userInfo) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("id", userInfo.getUserId());
        user.put("name", userInfo.getName());
        if (userInfo.getPortraitUri() != null) {
            user.put("portrait", userInfo.getPortraitUri().toString());
        }
        return user;
    }

    static UserInfo parse(JSONObject user) {
        // The null fallback makes a missing key come back as null, so an absent portrait yields no
        // Uri.
        String portrait = user.optString("portrait", null);
        return new UserInfo(user.optString("id", null), user.optString("name", null),
                portrait == null ? null : Uri.parse(portrait));
    }
}
