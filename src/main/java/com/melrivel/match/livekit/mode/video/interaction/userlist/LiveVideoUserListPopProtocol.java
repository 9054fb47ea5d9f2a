/*
 * Declares a single popup call that shows a match activity dialog for the given sex value.
 */
package com.melrivel.match.livekit.mode.video.interaction.userlist;

public interface LiveVideoUserListPopProtocol {

    void popShowMatchActiveDialog(int sex);

}
