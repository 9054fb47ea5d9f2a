/*
 * Message content flagged ISCOUNTED that adds an int count and a long time to the optional content
 * and extra strings and the inherited sender info. encode and the byte[] constructor map all five
 * to UTF-8 JSON, with the user object going through MessageUserInfo. writeToParcel and the Parcel
 * constructor copy them in one fixed order for CREATOR. count and time have getters but no
 * setters, so this class fills them only from JSON or a Parcel.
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
 * 最近访客通知
 */
@MessageTag(value = "app:VisitMessage", flag = MessageTag.ISCOUNTED)
public class RecentVisitorMessage extends MessageContent {

    private String content;
    private String extra;
    private int count;
    private long time;

    public RecentVisitorMessage() {
    }

    public RecentVisitorMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.has("content") ? json.optString("content") : null;
            extra = json.has("extra") ? json.optString("extra") : null;
            // optInt and optLong return 0 when the key is missing or cannot be read as a number,
            // so absence cannot be told apart from a real 0.
            count = json.optInt("count");
            time = json.optLong("time");
            if (json.has("user")) {
                setUserInfo(MessageUserInfo.parse(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // Malformed text leaves the strings null and count and time at 0.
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
            // Always written, unlike the strings. A decoded message with no count therefore
            // encodes as "count":0.
            json.put("count", count);
            json.put("time", time);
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
        // Written between extra and user info. The Parcel constructor must read int and then long
        // at the same point, or every later value shifts.
        dest.writeInt(count);
        dest.writeLong(time);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected RecentVisitorMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        count = in.readInt();
        time = in.readLong();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<RecentVisitorMessage> CREATOR = new Creator<RecentVisitorMessage>() {
        @Override
        public RecentVisitorMessage createFromParcel(Parcel source) {
            return new RecentVisitorMessage(source);
        }

        @Override
        public RecentVisitorMessage[] newArray(int size) {
            return new RecentVisitorMessage[size];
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

    public int getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }
}
