/*
 * Callbacks through which seat user details and a fire score reach the view.
 */
package com.melrivel.match.livekit.common.component.audios.iview;

public interface IMatchFireView {
    void onRefreshFireData(String userId, String userName, String userHead, int fireScore);
    void onRefreshGirlData(String userId, String userName, String userHead);
}
