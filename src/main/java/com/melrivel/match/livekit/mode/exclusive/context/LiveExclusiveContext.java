/*
 * Holds the shared state of an exclusive-mode room: group info, the price and page-finish flag
 * with Gson names, two enter-status ints, and the control flags and managers. The control object
 * and the role, wheat and message managers are each created on the first call to their getter and
 * the same instance is returned afterwards, so callers of these getters never get null.
 */
package com.melrivel.match.livekit.mode.exclusive.context;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.match.livekit.mode.exclusive.context.control.LiveExclusiveControl;
import com.melrivel.match.livekit.mode.exclusive.context.manager.LiveExclusiveMatchRoleManager;
import com.melrivel.match.livekit.mode.exclusive.context.manager.LiveExclusiveMatchWheatManager;
import com.melrivel.match.livekit.mode.exclusive.context.manager.LiveExclusiveMessageManager;
import com.melrivel.match.livekit.mode.exclusive.impview.LiveExclusiveMatchImpView;
import com.melrivel.match.livekit.mode.exclusive.interaction.LiveExclusiveInteraction;
import com.melrivel.match.livekit.mode.exclusive.presenter.LiveExclusiveMatchPresenter;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;

public class LiveExclusiveContext extends LiveBaseDataContext<LiveExclusiveMatchImpView, LiveExclusiveMatchPresenter, LiveExclusiveInteraction> {


    /**
     * Group info stays null until setGroupInfo is called, since its getter does not create one.
     */
    private GroupInfo groupInfo;

    private LiveExclusiveControl control;

    private LiveExclusiveMatchWheatManager wheatManager;
    private LiveExclusiveMatchRoleManager roleManager;
    private LiveExclusiveMessageManager messageManager;

    /**
     * Price starts at 0 until set, and each SerializedName key matches its field name.
     */
    @SerializedName("price")
    public int price = 0;//价格
    @SerializedName("isFinishPage")
    public boolean isFinishPage = false;

    public int user_enter_status;
    public int girl_enter_status;

    public LiveExclusiveContext(Context context) {
        super(context);
    }

    public LiveExclusiveControl getControl() {
        if (control == null) {
            control = new LiveExclusiveControl();
        }
        return control;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public LiveExclusiveMatchRoleManager getRoleManager() {
        if (roleManager == null) {
            roleManager = new LiveExclusiveMatchRoleManager();
        }
        return roleManager;
    }

    public LiveExclusiveMatchWheatManager getWheatManager() {
        if (wheatManager == null) {
            wheatManager = new LiveExclusiveMatchWheatManager();
        }
        return wheatManager;
    }


    /**
     * The message manager is bound to this context right after it is built, with null as the
     * second argument, so it can reach the room state from its first use.
     */
    public LiveExclusiveMessageManager getMessageManager() {
        if (messageManager == null) {
            messageManager = new LiveExclusiveMessageManager();
            messageManager.bindDataContext(this, null);
        }
        return messageManager;
    }
}
