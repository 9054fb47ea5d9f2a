// Stand-in for the RongIM SDK (not served by any registry): the contact notification type "RC:ContactNtf".
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends MessageContent {
    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;
    private String extra;

    protected ContactNotificationMessage() {
    }

    /**
     * Reads only the five text fields, so a "user" object in the JSON is not loaded into the user
     * info in this stub; the RongIM SDK's constructor sets the user info from that key.
     */
    public ContactNotificationMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            operation = json.has("operation") ? json.optString("operation") : null;
            sourceUserId = json.has("sourceUserId") ? json.optString("sourceUserId") : null;
            targetUserId = json.has("targetUserId") ? json.optString("targetUserId") : null;
            message = json.has("message") ? json.optString("message") : null;
            extra = json.has("extra") ? json.optString("extra") : null;
        } catch (JSONException ignored) {
        }
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (operation != null) {
                json.put("operation", operation);
            }
            if (sourceUserId != null) {
                json.put("sourceUserId", sourceUserId);
            }
            if (targetUserId != null) {
                json.put("targetUserId", targetUserId);
            }
            if (message != null) {
                json.put("message", message);
            }
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ContactNotificationMessage> CREATOR = new Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel source) {
            return new ContactNotificationMessage(source.createByteArray());
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
