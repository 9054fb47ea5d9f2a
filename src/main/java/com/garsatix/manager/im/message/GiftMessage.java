/*
 * Gift-message content holding content, extra and the gift data string, plus optional sender info.
 * encode and the byte-array constructor convert it to and from a UTF-8 JSON object, and
 * writeToParcel and the Parcel constructor move the same four values in one fixed order. The
 * ISCOUNTED tag has the library store each message and count it as unread.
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
 * 礼物消息, jsonString为礼物数据
 */
@MessageTag(value = "app:GiftMsg", flag = MessageTag.ISCOUNTED)
public class GiftMessage extends MessageContent {

    private String content;
    private String extra;
    /**
     * Kept as a plain string: in encoded JSON it appears as an escaped string value, not a nested
     * object, and it is never parsed here.
     */
    private String jsonString;

    public GiftMessage() {
    }

    public GiftMessage(byte[] data) {
        // A parse failure is only logged; keys read before it keep their values, so a non-object
        // "user" still leaves all three strings set.
        try {
            // Null data throws NullPointerException here, which this catch does not handle.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.has("content") ? json.optString("content") : null;
            extra = json.has("extra") ? json.optString("extra") : null;
            jsonString = json.has("jsonString") ? json.optString("jsonString") : null;
            if (json.has("user")) {
                setUserInfo(MessageUserInfo.parse(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Null fields are skipped, so a missing key on decode maps back to null; an empty instance
        // encodes to "{}".
        JSONObject json = new JSONObject();
        try {
            if (content != null) {
                json.put("content", content);
            }
            if (extra != null) {
                json.put("extra", extra);
            }
            if (jsonString != null) {
                json.put("jsonString", jsonString);
            }
            if (getUserInfo() != null) {
                json.put("user", MessageUserInfo.toJson(getUserInfo()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, jsonString);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected GiftMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        jsonString = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<GiftMessage> CREATOR = new Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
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

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Null removes the "jsonString" key from the next encode output.
     */
    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
