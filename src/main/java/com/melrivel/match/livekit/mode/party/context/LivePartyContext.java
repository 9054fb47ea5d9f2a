/*
 * Holds the per-screen state of a party call, extending the base data context typed to its view,
 * presenter and interaction. The control object and the role, wheat and message managers are built
 * lazily on their first getter call. reaset clears only part of this state. Public fields carry
 * Gson SerializedName keys for JSON mapping.
 */
package com.melrivel.match.livekit.mode.party.context;

import android.content.Context;
import android.media.projection.MediaProjectionManager;

import com.google.gson.annotations.SerializedName;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.match.livekit.mode.party.context.control.LivePartyContextControl;
import com.melrivel.match.livekit.mode.party.context.manager.LivePartyMatchRoleManager;
import com.melrivel.match.livekit.mode.party.context.manager.LivePartyMatchWheatManager;
import com.melrivel.match.livekit.mode.party.context.manager.LivePartyMessageManager;
import com.melrivel.match.livekit.mode.party.impview.LivePartyImpView;
import com.melrivel.match.livekit.mode.party.interaction.LivePartyInteraction;
import com.melrivel.match.livekit.mode.party.presenter.LivePartyPresenter;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;

public class LivePartyContext extends LiveBaseDataContext<LivePartyImpView,LivePartyPresenter,LivePartyInteraction> {
    /**
     * Built on first getControl call; reaset leaves it in place.
     */
    private LivePartyContextControl control;
    public LivePartyContextControl getControl() {
        if(control == null){
            control = new LivePartyContextControl();
        }
        return control;
    }
    private String linkRoomId;
    /**
     * Returns "" instead of null, so callers need no null check; setLinkRoomId(null) still reads
     * back as "".
     */
    public String getLinkRoomId() {
        if(linkRoomId == null){
            return "";
        }
        return linkRoomId;
    }
    public void setLinkRoomId(String linkRoomId) {
        this.linkRoomId = linkRoomId;
    }
    //上一次打赏该主播的人
    private String lastSendGiftUser = "";
    private String lastSendGiftUserName = "";
    private String lastSendGiftUserHead = "";
    public String getLastSendGiftUser() {
        return lastSendGiftUser;
    }
    public void setLastSendGiftUser(String lastSendGiftUser) {
        this.lastSendGiftUser = lastSendGiftUser;
    }
    public String getLastSendGiftUserName() {
        return lastSendGiftUserName;
    }
    public void setLastSendGiftUserName(String lastSendGiftUserName) {
        this.lastSendGiftUserName = lastSendGiftUserName;
    }
    public String getLastSendGiftUserHead() {
        return lastSendGiftUserHead;
    }
    public void setLastSendGiftUserHead(String lastSendGiftUserHead) {
        this.lastSendGiftUserHead = lastSendGiftUserHead;
    }

    /**
     * Set true by the activity in onPause and cleared by reaset.
     */
    @SerializedName("isOperation")
    public boolean isOperation = false;

    @SerializedName("price")
    public int price = 0;
    @SerializedName("auto_invite")
    public int autoInvite = 0;
    @SerializedName("isFinishPage")
    public boolean isFinishPage = false;
    /**
     * Defaults to "party_list" and is not touched by reaset.
     */
    @SerializedName("attribute_key")
    public String attributeKey = "party_list";
    @SerializedName("abnormal")
    public boolean abnormal = false;
    private GroupInfo groupInfo;
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }
    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
    private LivePartyMatchRoleManager roleManager;
    public LivePartyMatchRoleManager getRoleManager() {
        if(roleManager == null){
            roleManager = new LivePartyMatchRoleManager();
        }
        return roleManager;
    }
    private LivePartyMatchWheatManager wheatManager;
    public LivePartyMatchWheatManager getWheatManager() {
        if(wheatManager == null){
            wheatManager = new LivePartyMatchWheatManager();
        }
        return wheatManager;
    }
    private LivePartyMessageManager messageManager;
    /**
     * Bound to this context on creation with a null second argument. Unlike the role and wheat
     * managers, reaset does not drop it, so one instance lasts for the context's life.
     */
    public LivePartyMessageManager getMessageManager() {
        if(messageManager == null){
            messageManager = new LivePartyMessageManager();
            messageManager.bindDataContext(this,null);
        }
        return messageManager;
    }
    private MediaProjectionManager mediaProjectionManager = null;

    public MediaProjectionManager getMediaProjectionManager() {
        return mediaProjectionManager;
    }

    public LivePartyContext(Context context) {
        super(context);
    }
    /**
     * Restores the link room, operation flag, price and group, and drops the role and wheat
     * managers so their next getter call builds fresh ones. control, messageManager, the
     * gift-sender fields, autoInvite, isFinishPage, abnormal and attributeKey keep their values.
     */
    public void reaset(){
        setLinkRoomId("");
        isOperation = false;
        price = 0;
        groupInfo = null;
        roleManager = null;
        wheatManager = null;
    }
}
