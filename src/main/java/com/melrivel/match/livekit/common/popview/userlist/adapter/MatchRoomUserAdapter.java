package com.melrivel.match.livekit.common.popview.userlist.adapter;



public class MatchRoomUserAdapter {
    //SKELETON
}
