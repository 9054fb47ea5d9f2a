/*
 * Holds the adapter-level state for one call: media and IM platform ids, a front-camera flag, a
 * destroying flag and a lazily created CallSession. Its two reset methods also reset the timing
 * and disconnect reason held in the CallSingleManager singleton. That singleton outlives any
 * single session, so resetting the session alone would leave those values from the previous call
 * in place.
 */
package com.melrivel.calllib.adapter.context;

import com.melrivel.calllib.adapter.context.manager.CallSingleManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.config.CallEnums;

public class CallAdapterContext {
    private int mediaPlatForm = 0;
    private int imPlatForm = 0;
    private CallSession mCallSession;
    private boolean isCameraFont = true;
    private boolean isDestroying = false;

    public int getMediaPlatForm() {
        return mediaPlatForm;
    }

    public void setMediaPlatForm(int mediaPlatForm) {
        this.mediaPlatForm = mediaPlatForm;
    }

    public int getImPlatForm() {
        return imPlatForm;
    }

    public void setImPlatForm(int imPlatForm) {
        this.imPlatForm = imPlatForm;
    }

    /**
     * Creates the session on first access, so callers never get null even before clearSession has
     * run.
     */
    public CallSession getCallSession() {
        if (mCallSession == null) {
            mCallSession = new CallSession();
        }
        return mCallSession;
    }

    public boolean isCameraFont() {
        return isCameraFont;
    }

    public void setCameraFont(boolean cameraFont) {
        isCameraFont = cameraFont;
    }

    public boolean isDestroying() {
        return isDestroying;
    }

    public void setDestroying(boolean destroying) {
        isDestroying = destroying;
    }

    /**
     * Discards the whole session, including user ids, media type, join flags and the participant
     * list, and puts a fresh CallSession in its place.
     */
    public void clearSession() {
        CallSingleManager.getInstance().setTimeDifference(0);
        CallSingleManager.getInstance().setDisconnectedReason(CallEnums.CallDisconnectedReason.DEFULTS);
        mCallSession = null;
        mCallSession = new CallSession();
    }


    /**
     * Unlike clearSession, this keeps the same session object along with its user ids, media type
     * and join flags. It clears only the mode flags, the participant list and the channel name.
     * Going through getCallSession means it still works if no session was ever created.
     */
    public void reSetSessionUserProflieAndChannel() {
        CallSingleManager.getInstance().setTimeDifference(0);
        CallSingleManager.getInstance().setDisconnectedReason(CallEnums.CallDisconnectedReason.DEFULTS);
        getCallSession().setIsContainOtherMode(false);
        getCallSession().setWheat(false);
        getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
        getCallSession().getParticipantProfileList().clear();
        getCallSession().setChannelName(null);
    }



}
