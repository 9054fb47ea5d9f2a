/*
 * Carries an incoming-call notice as a Rong message made of a channel type, a media type and the
 * inherited sender UserInfo. Two round trips must agree with each other. encode and the byte-array
 * constructor turn the fields into UTF-8 JSON with the keys channelType and mediaType plus a
 * nested user object. writeToParcel and the Parcel constructor, reached through CREATOR, copy the
 * same fields in a fixed order. Null fields are left out of the JSON and read back as null.
 */
package com.melrivel.calllib.bean.message;

import android.net.Uri;
import android.os.Parcel;

import com.melrivel.calllib.config.CallEnums;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 发起通话时推给对方的来电提醒（融云消息），对方据此唤醒并登录信令
 */
@MessageTag(value = "app:CallNewInviteMsg", flag = MessageTag.ISPERSISTED)
public class CallNewInviteMessage extends MessageContent {

    private CallEnums.CallChannelType callChannelType;
    private CallEnums.CallMediaType mediaType;

    public CallNewInviteMessage() {
    }

    public CallNewInviteMessage(byte[] data) {
        // Each key is optional, and a missing key leaves its field null. A JSONException, caused
        // by bad text or a user value that is not an object, is only printed, so fields parsed
        // before it stay set and the rest stay null.
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("channelType")) {
                callChannelType = CallEnums.CallChannelType.typeOf(json.optString("channelType"));
            }
            if (json.has("mediaType")) {
                mediaType = CallEnums.CallMediaType.valueOf(json.optInt("mediaType"));
            }
            if (json.has("user")) {
                JSONObject user = json.getJSONObject("user");
                // When there is no portrait key, the user gets a null portrait Uri.
                String portrait = user.optString("portrait", null);
                setUserInfo(new UserInfo(user.optString("id", null), user.optString("name", null),
                        portrait == null ? null : Uri.parse(portrait)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (callChannelType != null) {
                json.put("channelType", callChannelType.getType());
            }
            if (mediaType != null) {
                json.put("mediaType", mediaType.getValue());
            }
            if (getUserInfo() != null) {
                JSONObject user = new JSONObject();
                user.put("id", getUserInfo().getUserId());
                user.put("name", getUserInfo().getName());
                if (getUserInfo().getPortraitUri() != null) {
                    user.put("portrait", getUserInfo().getPortraitUri().toString());
                }
                json.put("user", user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The bytes are returned even if a put failed, and they hold whatever keys were added
        // before the failure.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (channel type string, media type int, user info) must match the reads in
        // the Parcel constructor; -1 is written when the media type is null.
        ParcelUtils.writeToParcel(dest, callChannelType == null ? null : callChannelType.getType());
        ParcelUtils.writeToParcel(dest, mediaType == null ? -1 : mediaType.getValue());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected CallNewInviteMessage(Parcel in) {
        callChannelType = CallEnums.CallChannelType.typeOf(ParcelUtils.readFromParcel(in));
        // The -1 written for a null media type is passed straight to CallMediaType.valueOf.
        mediaType = CallEnums.CallMediaType.valueOf(ParcelUtils.readIntFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Creator<CallNewInviteMessage> CREATOR = new Creator<CallNewInviteMessage>() {
        @Override
        public CallNewInviteMessage createFromParcel(Parcel source) {
            return new CallNewInviteMessage(source);
        }

        @Override
        public CallNewInviteMessage[] newArray(int size) {
            return new CallNewInviteMessage[size];
        }
    };

    public CallEnums.CallChannelType getCallChannelType() {
        return callChannelType;
    }

    public void setCallChannelType(CallEnums.CallChannelType callChannelType) {
        this.callChannelType = callChannelType;
    }

    public CallEnums.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(CallEnums.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }
}
