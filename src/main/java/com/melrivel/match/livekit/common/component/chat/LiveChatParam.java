/*
 * Holds what the chat component reads at creation: whether the user owns the room, and the input
 * component whose keyboard listener is suspended during conversations.
 */
package com.melrivel.match.livekit.common.component.chat;

import com.melrivel.match.livekit.common.component.LiveBaseParam;
import com.melrivel.match.livekit.common.component.input.LiveInputComponent;

public class LiveChatParam extends LiveBaseParam {
    // 是否是 房主
    private boolean isMaster;
    /**
     * May be null; the chat component checks it before each use.
     */
    private LiveInputComponent inputComponent;
    public LiveInputComponent getInputComponent() {
        return inputComponent;
    }

    public LiveChatParam(boolean isMaster, LiveInputComponent inputComponent) {
        this.inputComponent = inputComponent;
        this.isMaster = isMaster;
    }

    public boolean isMaster() {
        return isMaster;
    }
}
