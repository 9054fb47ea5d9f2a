/*
 * Callbacks the audio component uses to report clicks and report requests, and to pull the user
 * lists it displays through its adapter data source.
 */
package com.melrivel.match.livekit.common.component.audios;

import java.util.List;

public interface LiveAudioComponentListener {
    //点击麦霸事件
    void onAudioComponentClickVoice(String uid, String userNick, String userAvatar, boolean isMy);

    //点击用户事件
    void onAudioComponentClickUserHead(String uid, String userNick, String userAvatar, boolean isMy);

    List<String> audioComponentGetVoiceUserList();

    List<String> audioComponentGetNormalUserList();

    List<String> audioComponentGetMuteUserList();

    List<String> audioComponentGetAnimationUserList();

    void onAudioComponentReportView();
}
