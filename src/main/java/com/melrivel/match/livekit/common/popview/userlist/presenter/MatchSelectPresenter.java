package com.melrivel.match.livekit.common.popview.userlist.presenter;

import com.garsatix.manager.base.BasePresenter;
import com.melrivel.match.livekit.common.popview.userlist.iview.IMatchSelectView;

public class MatchSelectPresenter extends BasePresenter<IMatchSelectView> {
    //SKELETON
}
