/*
 * Holds per-room state for the video live mode on top of the shared base data context. That state
 * is the linked room id, group and first-room info, a few Gson-mapped fields, and four managers
 * for roles, seats, cross-connection and messages. Each manager and the control object are built
 * lazily on first get, so callers must go through the getters. reaset clears room data and drops
 * the role, seat and cross managers, so the next getter call builds empty ones. The message
 * manager, control, firstRoomInfo, autoInvite and isFinishPage survive it.
 */
package com.melrivel.match.livekit.mode.video.context;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.livekit.mode.video.context.control.LiveVideoContextControl;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMatchCrossManager;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMatchRoleManager;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMatchWheatManager;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMessageManager;
import com.melrivel.match.livekit.mode.video.impview.LiveVideoImpView;
import com.melrivel.match.livekit.mode.video.interaction.LiveVideoInteraction;
import com.melrivel.match.livekit.mode.video.presenter.LiveVideoPresenter;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;

public class LiveVideoContext extends LiveBaseDataContext<LiveVideoImpView, LiveVideoPresenter, LiveVideoInteraction> {


    private String linkRoomId;
    private GroupInfo groupInfo;
    private MatchRoomInfo firstRoomInfo;

    private LiveVideoMatchRoleManager roleManager; //角色管理类
    private LiveVideoMatchWheatManager wheatManager; //麦位管理类
    private LiveVideoMatchCrossManager crossManager; // 链接管理类
    private LiveVideoMessageManager messageManager;

    /**
     * The SerializedName keys fix the JSON names that these public fields use when the object goes
     * through Gson.
     */
    @SerializedName("isOperation")
    public boolean isOperation = false;
    @SerializedName("price") //单价
    public int price = 0;

    private LiveVideoContextControl control;


    @SerializedName("auto_invite")
    public int autoInvite = 0;

    @SerializedName("isFinishPage") //退出直播间的时候，是否需要跳转结束页面
    public boolean isFinishPage = false;


    public LiveVideoContext(Context context) {
        super(context);

    }


    /**
     * Created on the first call and reused afterwards; reaset leaves it in place.
     */
    public LiveVideoContextControl getControl() {
        if(control == null){
            control = new LiveVideoContextControl();
        }
        return control;
    }

    /**
     * Returns an empty string instead of null, so callers can compare or measure it without a null
     * check.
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

    public GroupInfo getGroupInfo(){
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public MatchRoomInfo getFirstRoomInfo() {
        return firstRoomInfo;
    }

    public void setFirstRoomInfo(MatchRoomInfo firstRoomInfo) {
        this.firstRoomInfo = firstRoomInfo;
    }

    public LiveVideoMatchRoleManager getRoleManager() {
        if(roleManager == null){
            roleManager = new LiveVideoMatchRoleManager();
        }
        return roleManager;
    }

    public LiveVideoMatchWheatManager getWheatManager() {
        if(wheatManager == null){
            wheatManager = new LiveVideoMatchWheatManager();
        }
        return wheatManager;
    }

    public LiveVideoMatchCrossManager getCrossManager() {
        if(crossManager == null){
            crossManager = new LiveVideoMatchCrossManager();
        }
        return crossManager;
    }

    public LiveVideoMessageManager getMessageManager() {
        if(messageManager == null){
            // The manager is bound to this context once, when it is built, and that bound instance
            // is what every later call receives.
            messageManager = new LiveVideoMessageManager<>().bindDataContext(this,null);
        }
        return messageManager;
    }

    /**
     * 重置房间相关的数据和管理类
     */
    public void reaset(){
        // Goes through the setter, leaving the id empty rather than null.
        setLinkRoomId("");
        isOperation = false;
        price = 0;
        groupInfo = null;
        // Nulling the managers, rather than clearing them, means a reference that a caller kept
        // from before still holds the old room's data.
        roleManager = null;
        wheatManager = null;
        crossManager = null;
    }
}
