/*
 * Declares the callbacks a single video call module receives for camera, skin, hangup, chat,
 * connection and gift actions.
 */
package com.melrivel.callkit.module.video;

public interface ISingleVideoModule {
    void onVideoModuleChangeCamera();
    void onVideoModuleOpenSkin(int skinType);
    void onVideoModuleSingleOnHangup();
    void onVideoModuleVideoChat();
    boolean onVideoModuleConnected();
    void onVideoModuleSingleShowGift();
}
