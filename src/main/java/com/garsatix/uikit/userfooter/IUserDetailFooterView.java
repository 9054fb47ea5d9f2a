/*
 * Callbacks for the five footer buttons of the user detail screen, one method per button.
 */
package com.garsatix.uikit.userfooter;

/**
 * 个人详情页底栏按钮的点击
 */
public interface IUserDetailFooterView {

    void onUserDetailFooterToChat();

    void onUserDetailFooterToAudio();

    void onUserDetailFooterToVideo();

    void onUserDetailFooterToGift();

    void onUserDetailFooterToFocus();
}
