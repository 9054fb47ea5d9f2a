package com.android.baselibrary.bean;

import java.io.Serializable;

/**
 * A notification channel the app posts to: its id and the name the user sees.
 */
public class NotificationBean implements Serializable {

    private String channelId;
    private String channelName;

    public NotificationBean(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
