/*
 * Records how a call ended as a Rong message: the disconnect reason, the media type, a direction
 * string and a free-form extra string. encode and the byte-array constructor round-trip these
 * through UTF-8 JSON. They write only non-null fields and read absent keys back as null.
 * writeToParcel and the Parcel constructor, used by CREATOR, copy the same four values in one
 * fixed order, with both enums travelling as their int values.
 */
package com.melrivel.calllib.bean.message;

import android.os.Parcel;

import com.melrivel.calllib.config.CallEnums;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 通话结束记录（插入会话）：结束原因、媒体类型、方向（MO 发起 / MT 接收）与附加信息（时长等）
 */
@MessageTag(value = "app:CallSTerminateMsg", flag = MessageTag.ISCOUNTED)
public class CallSTerminateMessage extends MessageContent {

    private CallEnums.CallDisconnectedReason reason;
    private CallEnums.CallMediaType mediaType;
    private String direction;
    private String extra;

    public CallSTerminateMessage() {
    }

    /**
     * The only shown call that can throw JSONException is the parse itself, so malformed text
     * leaves all four fields null and the error is just printed.
     */
    public CallSTerminateMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("reason")) {
                reason = CallEnums.CallDisconnectedReason.valueOf(json.optInt("reason"));
            }
            if (json.has("mediaType")) {
                mediaType = CallEnums.CallMediaType.valueOf(json.optInt("mediaType"));
            }
            // has is checked first, so an absent key gives null rather than optString's default.
            direction = json.has("direction") ? json.optString("direction") : null;
            extra = json.has("extra") ? json.optString("extra") : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null fields are skipped, so a message with nothing set encodes as an empty JSON object.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (reason != null) {
                json.put("reason", reason.getValue());
            }
            if (mediaType != null) {
                json.put("mediaType", mediaType.getValue());
            }
            if (direction != null) {
                json.put("direction", direction);
            }
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order reason, media type, direction, extra must match the Parcel constructor; a null
        // enum is written as -1 and read back through valueOf(-1).
        ParcelUtils.writeToParcel(dest, reason == null ? -1 : reason.getValue());
        ParcelUtils.writeToParcel(dest, mediaType == null ? -1 : mediaType.getValue());
        ParcelUtils.writeToParcel(dest, direction);
        ParcelUtils.writeToParcel(dest, extra);
    }

    protected CallSTerminateMessage(Parcel in) {
        reason = CallEnums.CallDisconnectedReason.valueOf(ParcelUtils.readIntFromParcel(in));
        mediaType = CallEnums.CallMediaType.valueOf(ParcelUtils.readIntFromParcel(in));
        direction = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<CallSTerminateMessage> CREATOR = new Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel source) {
            return new CallSTerminateMessage(source);
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };

    public CallEnums.CallDisconnectedReason getReason() {
        return reason;
    }

    public void setReason(CallEnums.CallDisconnectedReason reason) {
        this.reason = reason;
    }

    public CallEnums.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(CallEnums.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
