package com.melrivel.match.livekit.common.popview.userlist.presenter;

import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;

public class MatchPartySelectPresenter extends LiveBaseComponentPresenter {
    //SKELETON
}
