/*
 * Per-session container for the voice room. It holds the room's group info and hands out one
 * shared instance each of the control object and the user, agree and message managers. Each is
 * created on first request, so every caller of the same context sees the same state.
 */
package com.melrivel.match.livekit.mode.audio.context;

import android.content.Context;

import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.match.livekit.mode.audio.context.control.LiveAudioControl;
import com.melrivel.match.livekit.mode.audio.context.manager.LiveAudioAgreeManager;
import com.melrivel.match.livekit.mode.audio.context.manager.LiveAudioMessageManager;
import com.melrivel.match.livekit.mode.audio.context.manager.LiveAudioUserManager;
import com.melrivel.match.livekit.mode.audio.impview.LiveAudioMatchImpView;
import com.melrivel.match.livekit.mode.audio.interaction.LiveAudioInteraction;
import com.melrivel.match.livekit.mode.audio.presenter.LiveAudioPresenter;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;

public class LiveAudioContext  extends LiveBaseDataContext<LiveAudioMatchImpView,LiveAudioPresenter,LiveAudioInteraction> {

    private LiveAudioUserManager userManager;

    private LiveAudioAgreeManager agreeManager;

    private LiveAudioMessageManager messageManager;

    public LiveAudioContext(Context context) {
        super(context);
    }

    private LiveAudioControl control;

    private GroupInfo groupInfo;

    /**
     * Created on the first call and then reused; the three manager getters below follow the same
     * pattern.
     */
    public LiveAudioControl getControl() {
        if(control == null){
            control = new LiveAudioControl();
        }
        return control;
    }

    /**
     * Null until setGroupInfo is called, because nothing in this class fills it in.
     */
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Everyone holding this context shares this manager and its lists, so a membership change made
     * through it is visible to every other holder.
     */
    public LiveAudioUserManager getUserManager() {
        if(userManager == null){
            userManager = new LiveAudioUserManager();
        }
        return userManager;
    }

    public LiveAudioAgreeManager getAgreeManager() {
        if(agreeManager == null){
            agreeManager = new LiveAudioAgreeManager();
        }
        return agreeManager;
    }

    public LiveAudioMessageManager getMessageManager() {
        if(messageManager == null){
            messageManager = new LiveAudioMessageManager();
        }
        return messageManager;
    }
}
