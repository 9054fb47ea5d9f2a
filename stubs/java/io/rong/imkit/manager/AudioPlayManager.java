// Stand-in for the RongIM SDK (not served by any registry): voice message playback; no sound is
// played here, it keeps the VoIP flag that blocks playback during a call.
package io.rong.imkit.manager;

import android.content.Context;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private boolean inVoipMode;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void setInVoipMode(boolean inVoipMode) {
        this.inVoipMode = inVoipMode;
    }

    public boolean isInVOIPMode(Context context) {
        return inVoipMode;
    }

    public void stopPlay() {
    }
}
