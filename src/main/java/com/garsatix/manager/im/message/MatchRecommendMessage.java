/*
 * Message content flagged ISCOUNTED, so it is stored and counted as unread. It holds optional
 * content and extra strings plus the inherited sender info. The byte[] constructor reads the UTF-8
 * JSON that encode emits, with "content", "extra" and a "user" object converted by
 * MessageUserInfo. CREATOR rebuilds instances through the Parcel constructor from what
 * writeToParcel wrote.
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
 * 相亲推荐消息
 */
@MessageTag(value = "app:MatchRecommendMsg", flag = MessageTag.ISCOUNTED)
public class MatchRecommendMessage extends MessageContent {

    /**
     * Null marks a key that was absent, and it stays distinct from an empty string through both
     * encode and decode.
     */
    private String content;
    private String extra;

    public MatchRecommendMessage() {
    }

    public MatchRecommendMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.has("content") ? json.optString("content") : null;
            // A non-string value is stored in its text form, so 5 becomes "5".
            extra = json.has("extra") ? json.optString("extra") : null;
            if (json.has("user")) {
                setUserInfo(MessageUserInfo.parse(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the object is still built with whatever was read
            // before the error.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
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
        // The byte[] constructor decodes with UTF-8; a message with no fields set gives "{}".
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        // This is the third and last value, and the Parcel constructor reads it back last.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected MatchRecommendMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<MatchRecommendMessage> CREATOR = new Creator<MatchRecommendMessage>() {
        @Override
        public MatchRecommendMessage createFromParcel(Parcel source) {
            return new MatchRecommendMessage(source);
        }

        @Override
        public MatchRecommendMessage[] newArray(int size) {
            return new MatchRecommendMessage[size];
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
