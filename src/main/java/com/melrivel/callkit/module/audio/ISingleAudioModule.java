/*
 * Callbacks from the audio call screen for hanging up, toggling hands-free and opening gifts.
 */
package com.melrivel.callkit.module.audio;

import android.view.View;

public interface ISingleAudioModule {

    void onAudioModuleHangUp();
    void onAudioModuleChangeHandFree(View v);
    void onAudioModuleShowGiftView();

}
