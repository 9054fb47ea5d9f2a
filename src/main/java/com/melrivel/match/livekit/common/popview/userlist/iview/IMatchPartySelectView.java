package com.melrivel.match.livekit.common.popview.userlist.iview;



public interface IMatchPartySelectView {
    //SKELETON
}
