/*
 * Contract with one entry, popShowMatchActiveDialog, taking the logged-in user's role.
 */
package com.melrivel.match.livekit.mode.party.interaction.userlist;

public interface LivePartyUserListPopProtocol {

    void popShowMatchActiveDialog(int loginUserRole);

}
