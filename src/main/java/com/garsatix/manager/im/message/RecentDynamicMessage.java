/*
 * Message content flagged ISPERSISTED, so it is stored but not counted as unread. It holds
 * optional content and extra strings with the inherited sender info. encode writes UTF-8 JSON with
 * "content", "extra" and, via MessageUserInfo, "user", and the byte[] constructor parses that
 * back. writeToParcel and the Parcel constructor, used by CREATOR, copy the same three values by
 * position.
 */
package com.garsatix.manager.im.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 对方最近动态(本地插入), extra为动态数据
 */
@MessageTag(value = "app:RecentDynamicMsg", flag = MessageTag.ISPERSISTED)
public class RecentDynamicMessage extends MessageContent {

    private String content;
    private String extra;

    public RecentDynamicMessage() {
    }

    public RecentDynamicMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // has() comes first so a missing key stays null; optString alone would give "".
            content = json.has("content") ? json.optString("content") : null;
            extra = json.has("extra") ? json.optString("extra") : null;
            if (json.has("user")) {
                // User info is set only when "user" holds an object. Any other value throws and is
                // caught below, with content and extra already kept.
                setUserInfo(MessageUserInfo.parse(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Skipping nulls keeps those keys out of the JSON, so the byte[] constructor restores
            // them as null.
            if (content != null) {
                json.put("content", content);
            }
            if (extra != null) {
                json.put("extra", extra);
            }
            if (getUserInfo() != null) {
                json.put("user", MessageUserInfo.toJson(getUserInfo()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // UTF-8 matches the decoding in the byte[] constructor.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must equal the reads in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected RecentDynamicMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<RecentDynamicMessage> CREATOR = new Creator<RecentDynamicMessage>() {
        @Override
        public RecentDynamicMessage createFromParcel(Parcel source) {
            return new RecentDynamicMessage(source);
        }

        @Override
        public RecentDynamicMessage[] newArray(int size) {
            return new RecentDynamicMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
