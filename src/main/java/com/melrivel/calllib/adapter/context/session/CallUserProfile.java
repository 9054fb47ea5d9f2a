/*
 * Participant record holding a user id, channel name, call status and media type, made Parcelable
 * so it can cross Android process or component boundaries. It writes the two strings first and
 * then the enum integer values, and the Parcel constructor reads them back in that same order.
 * Changing the order in one method without the other corrupts every profile read back.
 */
package com.melrivel.calllib.adapter.context.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrivel.calllib.config.CallEnums;

import io.rong.common.ParcelUtils;

public class CallUserProfile implements Parcelable {
    private String userId;
    private String channelName;
    private CallEnums.CallStatus callStatus;
    private CallEnums.CallMediaType mediaType;


    /**
     * Used by CallSession.updateUserProfile, which fills the fields through setters.
     */
    public CallUserProfile() {
    }



    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CallEnums.CallStatus getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(CallEnums.CallStatus callStatus) {
        this.callStatus = callStatus;
    }

    public CallEnums.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(CallEnums.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, channelName);
        // mediaType and callStatus must be non-null here, because both are written as their
        // integer values.
        ParcelUtils.writeToParcel(dest, mediaType.getValue());
        ParcelUtils.writeToParcel(dest, callStatus.getValue());
    }


    /**
     * Android requires this static CREATOR so it can rebuild profiles and arrays of them from a
     * Parcel.
     */
    public static final Creator<CallUserProfile> CREATOR = new Creator<CallUserProfile>() {

        @Override
        public CallUserProfile createFromParcel(Parcel source) {
            return new CallUserProfile(source);
        }

        @Override
        public CallUserProfile[] newArray(int size) {
            return new CallUserProfile[size];
        }
    };


    /**
     * Reads the fields in write order: userId, channelName, media type, status. The enums are
     * rebuilt from their integers through CallEnums' valueOf(int).
     */
    public CallUserProfile(Parcel in) {
        this.userId = ParcelUtils.readFromParcel(in);
        this.channelName = ParcelUtils.readFromParcel(in);
        this.mediaType = CallEnums.CallMediaType.valueOf(ParcelUtils.readIntFromParcel(in));
        this.callStatus = CallEnums.CallStatus.valueOf(ParcelUtils.readIntFromParcel(in));
    }
}
